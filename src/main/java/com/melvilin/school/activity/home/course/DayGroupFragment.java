/*
 * Shows lessons one day per page in a pager of 1000 pages with today at page 500, so a page's date
 * is today plus (position - 500) days. initData fixes mToday at the start of the current day.
 * initView needs mToday already set: it builds the adapter, whose getItem creates a
 * DayChildFragment for each page's date, and it writes the first title. Selecting a page
 * recomputes that date and pushes it to the parent's title, and restoreToday scrolls back to page
 * 500.
 */
package com.melvilin.school.activity.home.course;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.melvilin.school.R;

import org.joda.time.DateTime;

public class DayGroupFragment extends ClassFragment {


    @BindView(R.id.viewpager)
    ViewPager mViewpager;

    DateTime mToday;

    public static DayGroupFragment getInstance() {
        return new DayGroupFragment();
    }

    @Override
    public void restoreToday() {
        super.restoreToday();
        // Skips the scroll when the fragment is not on screen; the base class still runs its own
        // restore first.
        if (!isVisible()) return;
        mViewpager.setCurrentItem(500, true);
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        mToday = JodaFormatUtils.getDayStartTime(DateTime.now());
    }

    @Override
    protected void initView(final View view) {
        super.initView(view);
        DayPagerAdapter adapter = new DayPagerAdapter(getCurrentFragmentManager());
        mViewpager.setAdapter(adapter);
        // Set before the listener is added, so this first selection fires no onPageSelected; the
        // title for today is written explicitly below instead.
        mViewpager.setCurrentItem(500);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: position 503 gives today plus 3 days and position 498 gives today minus
                // 2, so the whole range runs from 500 days back to 499 days ahead.
                DateTime date = mToday.plusDays(position - 500);
                mParent.changeTitle(setTitle(ResourceUtils.getString(R.string.t230,
                        date.getYear(), date.getMonthOfYear(), date.getDayOfMonth())));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mParent.changeTitle(setTitle(ResourceUtils.getString(R.string.t230,
                mToday.getYear(), mToday.getMonthOfYear(), mToday.getDayOfMonth())));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_day_group;
    }

    private class DayPagerAdapter extends FragmentStatePagerAdapter {

        public DayPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return DayChildFragment.getInstance(JodaFormatUtils.formatDate(mToday
                    .plusDays(position - 500), "yyyy-MM-dd"))
                    .setParent(mParent);
        }

        @Override
        public int getCount() {
            return 1000;
        }
    }
}
