/*
 * Loads the course list and pages one CourseChildFragment per course in a ViewPager, keeping the
 * parent's title on the current course's name. The adapter is attached empty in initView and
 * reports zero pages until getCourse's _onNext builds the fragment list and notifies it. Page
 * changes then update the title from the same course list, whose order matches the pages.
 */
package com.melvilin.school.activity.home.course;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.melvilin.school.R;
import com.melvilin.school.activity.home.snyc.model.CourseList;
import com.melvilin.school.db.Course;
import com.melvilin.school.http.HttpUtil;
import com.melvilin.school.http.model.ErrorResponse;
import com.melvilin.school.http.model.Response;
import com.melvilin.school.http.net.Api;
import com.melvilin.school.http.subscriber.ProgressDialogSubscriber;
import com.melvilin.school.http.ui.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class CourseGroupFragment extends ClassFragment {

    @BindView(R.id.viewpager)
    ViewPager mViewpager;

    private List<CourseChildFragment> mFragmentList;

    private List<Course> mCourseList;

    public static CourseGroupFragment getInstance() {
        return new CourseGroupFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_group;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Created before any data arrives; getCount returns 0 while mFragmentList is null.
        final CoursePagerAdapter adapter = new CoursePagerAdapter(getCurrentFragmentManager());
        mViewpager.setAdapter(adapter);

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions line up with mCourseList because fragments are built in the same
                // order; page 2 shows course 2's name.
                mParent.changeTitle(setTitle(mCourseList.get(position).getCourse_name()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        getCourse();
    }

    /***
     * 获取要显示的课程
     */
    private void getCourse() {
        // A LoadingDialog serves as the progress display for this request.
        ProgressDialogSubscriber<Response<CourseList>> subscriber = new ProgressDialogSubscriber<Response<CourseList>>(new LoadingDialog(getActivity(), true)) {
            @Override
            protected void _onCompleted() {
                super._onCompleted();
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                super._onError(errorResponse);
                showSnackbar(getActivity().findViewById(android.R.id.content), errorResponse.getMessage(), 0);
            }

            @Override
            protected void _onNext(Response<CourseList> listResponse) {
                // The parent receives the course list before the empty check, so it also gets a
                // null or empty list.
                mParent.setCourseList(listResponse.getData().getCourse_list());

                mCourseList = listResponse.getData().getCourse_list();

                // With no courses no pages are built and the title is left unchanged.
                if (mCourseList == null || mCourseList.size() <= 0) return;
                // Page 0 is current after loading, so the title starts as the first course's name.
                mParent.changeTitle(setTitle(mCourseList.get(0).getCourse_name()));
                mFragmentList = new ArrayList<>();
                for (Course course : mCourseList) {
                    // Each page gets its course id and the same parent.
                    mFragmentList.add(CourseChildFragment.getInstance(course.getCourse_id()).setParent(mParent));
                }
                // Tells the ViewPager to re-read getCount and build the new pages.
                mViewpager.getAdapter().notifyDataSetChanged();
            }

        };
        HttpUtil.request(Api.getCourse(), subscriber, mLifecycleSubject);
    }

    private class CoursePagerAdapter extends FragmentPagerAdapter {

        public CoursePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragmentList == null ? 0 : mFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }
    }
}
