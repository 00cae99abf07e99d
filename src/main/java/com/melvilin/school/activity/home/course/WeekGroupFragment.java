/*
 * Shows a paged course view by week: a ViewPager of 1000 pages where page 500 is the current week,
 * and each page is a WeekChildFragment for the week a multiple of seven days away from mWeekStart.
 * initData must run before initView, because the adapter and the page listener both offset from
 * mWeekStart. Selecting a page, and the first setup, send mParent a title built from a year and a
 * week-of-weekyear number. restoreToday scrolls back to page 500.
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

public class WeekGroupFragment extends ClassFragment {

    public static WeekGroupFragment getInstance() {
        return new WeekGroupFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_week_group;
    }


    @BindView(R.id.viewpager)
    ViewPager mViewpager;

    DateTime mWeekStart;

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        // Anchor for all paging arithmetic; page 500 maps to exactly this instant.
        mWeekStart = JodaFormatUtils.getWeekStartTime(DateTime.now());
    }

    @Override
    protected void initView(View fragmentRootView) {
        super.initView(fragmentRootView);

        final WeekPagerAdapter pagerAdapter = new WeekPagerAdapter(getCurrentFragmentManager());
        mViewpager.setAdapter(pagerAdapter);
        // Starting in the middle of 1000 pages leaves about 500 weeks to scroll in each direction.
        mViewpager.setCurrentItem(500);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Takes the year and week number from the day three days into the week rather than
                // its first day; e.g. position 502 gives (2 * 7) + 3 = 17 days after mWeekStart.
                DateTime dateTime = mWeekStart.plusDays((position - 500) * 7 + 3);
                mParent.changeTitle(setTitle(ResourceUtils.getString(R.string.t228, dateTime.getYear(), dateTime.weekOfWeekyear().get())));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The listener was added after setCurrentItem(500), so it does not fire for the first
        // page; the title for page 500 is set here with the same +3 day rule.
        mParent.changeTitle(setTitle(ResourceUtils.getString(R.string.t228, mWeekStart.plusDays(3).getYear(), mWeekStart.plusDays(3).weekOfWeekyear().get())));
    }

    @Override
    public void restoreToday() {
        super.restoreToday();
        // When the fragment is not visible, only the base class handling runs and the pager keeps
        // its page.
        if (!isVisible()) return;

        mViewpager.setCurrentItem(500, true);
    }

    private class WeekPagerAdapter extends FragmentStatePagerAdapter {

        public WeekPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Week start for the page, e.g. position 499 gives 7 days before mWeekStart; it is
            // passed on as a yyyy-MM-dd string.
            DateTime day = mWeekStart.plusDays((position - 500) * 7);
            return WeekChildFragment.getInstance(JodaFormatUtils.formatDate(day, "yyyy-MM-dd")).setParent(mParent);
        }

        @Override
        public int getCount() {
            return 1000;
        }
    }
}
