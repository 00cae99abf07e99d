/*
 * Shows a paged course view by year: a ViewPager of 1000 pages where page 500 is the current year,
 * and each page is a YearChildFragment for the year that many years away. initData must run before
 * initView, since the adapter and the page listener both offset from mMonthStart. Page changes and
 * the first setup send mParent a title built from the year, and restoreToday scrolls back to page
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

public class YearGroupFragment extends ClassFragment {

    public static YearGroupFragment getInstance() {
        return new YearGroupFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_year_group;
    }

    @BindView(R.id.viewpager)
    ViewPager mViewpager;

    DateTime mMonthStart;

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        // Despite the field name, this holds the start of the current year, and every page offset
        // is counted in years from it.
        mMonthStart = JodaFormatUtils.getYearStartTime(DateTime.now());
    }

    @Override
    protected void initView(View fragmentRootView) {
        super.initView(fragmentRootView);

        final YearPagerAdapter pagerAdapter = new YearPagerAdapter(getCurrentFragmentManager());
        mViewpager.setAdapter(pagerAdapter);
        // Starting in the middle leaves about 500 years of paging in each direction.
        mViewpager.setCurrentItem(500);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // E.g. position 498 gives mMonthStart minus two years, and only its year goes into
                // the title.
                DateTime dateTime = mMonthStart.plusYears(position - 500);
                mParent.changeTitle(setTitle(ResourceUtils.getString(R.string.t232, dateTime.getYear())));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The listener was added after setCurrentItem(500), so the title for the first page is set
        // here directly.
        mParent.changeTitle(setTitle(ResourceUtils.getString(R.string.t232, mMonthStart.getYear())));
    }

    @Override
    public void restoreToday() {
        super.restoreToday();
        // When the fragment is not visible, only the base class handling runs and the pager keeps
        // its page.
        if (!isVisible()) return;

        mViewpager.setCurrentItem(500, true);
    }

    private class YearPagerAdapter extends FragmentStatePagerAdapter {

        public YearPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The year start for the page, formatted as yyyy-MM-dd, becomes the child's "day"
            // argument and so its request start_date.
            DateTime day = mMonthStart.plusYears((position - 500));
            return YearChildFragment.getInstance(JodaFormatUtils.formatDate(day, "yyyy-MM-dd")).setParent(mParent);
        }

        @Override
        public int getCount() {
            return 1000;
        }
    }
}
