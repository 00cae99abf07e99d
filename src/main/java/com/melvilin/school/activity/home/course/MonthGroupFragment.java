/*
 * Pages through months in a ViewPager whose page 500 is the current month; each page is a
 * MonthChildFragment for the month at offset position minus 500. initData fixes mMonthStart, and
 * initView, the page listener and the adapter all count from it, so it must be set before initView
 * runs. initView also sets the parent's title to the current month and fetches the course list for
 * the parent. restoreToday scrolls back to page 500.
 */
package com.melvilin.school.activity.home.course;

import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.melvilin.school.R;
import com.melvilin.school.activity.home.snyc.model.CourseList;
import com.melvilin.school.http.HttpUtil;
import com.melvilin.school.http.model.ErrorResponse;
import com.melvilin.school.http.model.Response;
import com.melvilin.school.http.net.Api;
import com.melvilin.school.http.subscriber.ProgressDialogSubscriber;

import org.joda.time.DateTime;

public class MonthGroupFragment extends ClassFragment {
    /**
     * Start of the current month; every page position is an offset in months from it.
     */
    DateTime mMonthStart;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;

    public MonthGroupFragment() {
    }

    public static MonthGroupFragment getInstance() {
        return new MonthGroupFragment();
    }

    @Override
    protected void initData(Intent data) {
        super.initData(data);
        mMonthStart = JodaFormatUtils.getMonthStartTime(DateTime.now());
    }
    @Override
    protected void initView(View view) {
        super.initView(view);

        MonthPagerAdapter adapter = new MonthPagerAdapter(getCurrentFragmentManager());
        mViewpager.setAdapter(adapter);
        // Starts in the middle of the 1000 pages, leaving 500 earlier and 499 later months to
        // swipe to.
        mViewpager.setCurrentItem(500);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // For example, selecting page 498 gives mMonthStart minus two months, and the
                // title shows that month's year and month number.
                DateTime begin = mMonthStart.plusMonths(i - 500);
                if (mParent != null) {
                    mParent.changeTitle(setTitle(ResourceUtils.getString(R.string.t229, begin.getYear(), begin.getMonthOfYear())));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Without a parent, the title update and the course fetch are skipped, but the pager still
        // works.
        if (mParent == null) {
            return;
        }
        mParent.changeTitle(setTitle(ResourceUtils.getString(R.string.t229, mMonthStart.getYear(), mMonthStart.getMonthOfYear())));
        getCourse();
    }



    /**
     * 获取课程
     */
    private void getCourse() {
        ProgressDialogSubscriber<Response<CourseList>> subscriber = new ProgressDialogSubscriber<Response<CourseList>>(null) {
            @Override
            protected void _onCompleted() {
                super._onCompleted();
            }

            @Override
            protected void _onError(ErrorResponse error) {
                super._onError(error);
                showSnackbar(getActivity().findViewById(android.R.id.content), error.getMessage(), Snackbar.LENGTH_LONG);
            }

            @Override
            protected void _onNext(Response<CourseList> data) {
                // The fetched course list is stored on mParent, not in this fragment. mParent is
                // not null-checked here; getCourse is reached only after initView's early return
                // has ruled out null.
                mParent.setCourseList(data.getData().getCourse_list());
            }
        };
        HttpUtil.request(Api.getCourse(), subscriber, mLifecycleSubject);
    }


    @Override
    public void restoreToday() {
        super.restoreToday();
        // Skipped when the fragment is hidden, so the pager does not move while it is not shown.
        if (!isVisible()) {
            return;
        }
        mViewpager.setCurrentItem(500, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_month_group;
    }

    /**
     * FragmentStatePagerAdapter builds pages on demand and drops off-screen ones, so only nearby
     * months exist at a time despite the 1000 positions.
     */
    private class MonthPagerAdapter extends FragmentStatePagerAdapter {

        public MonthPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The child receives its month start as a yyyy-MM-dd string and the same mParent as
            // this fragment.
            MonthChildFragment instance = MonthChildFragment.getInstance(JodaFormatUtils.formatDate(mMonthStart.plusMonths(position - 500), "yyyy-MM-dd"));
            instance.setParent(mParent);
            return instance;
        }

        @Override
        public int getCount() {
            return 1000;
        }
    }
}
