/*
 * Shows one year of lessons as a list of month calendars. getInstance stores a yyyy-MM-dd day in
 * the arguments. initArguments parses it and moves it to the start of its year, and initView
 * registers on RxBus, sets up a one-type adapter and requests lessons up to the end of that year.
 * Each response is regrouped with groupByYear before the subscriber sees it. _onNext then stores
 * the per-day lesson map, which isChecked reads, and hands the month list to the adapter. A bus
 * event with the string "5" reloads the data, and onDestroyView unregisters from the bus.
 */
package com.melvilin.school.activity.home.course;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;
import com.melvilin.school.R;
import com.melvilin.school.activity.home.course.model.Course4Hour;
import com.melvilin.school.activity.home.course.model.Lesson4CourseBody;
import com.melvilin.school.activity.home.course.model.Lesson4CourseList;
import com.melvilin.school.activity.home.course.model.LessonItem;
import com.melvilin.school.http.HttpUtil;
import com.melvilin.school.http.model.ErrorResponse;
import com.melvilin.school.http.model.Response;
import com.melvilin.school.http.net.Api;
import com.melvilin.school.http.subscriber.ProgressDialogSubscriber;
import com.melvilin.school.http.ui.ProgressComponent;
import com.melvilin.school.manager.SessionManager;
import com.melvilin.school.widget.MonthView;

import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;

import rx.functions.Func1;

public class YearChildFragment extends ChildFragment implements ProgressComponent {

    public static YearChildFragment getInstance(String day) {
        Bundle bundle = new Bundle();
        bundle.putString("day", day);
        YearChildFragment fragment = new YearChildFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_year_child;
    }

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_view)
    SpinKitView mProgressView;

    String[] mWeekArray;
    private String mStartYear;
    private DateTime mStartYearDateTime;

    @Override
    protected void initArguments(Bundle arguments) {
        super.initArguments(arguments);

        mWeekArray = ResourceUtils.getStringArray(R.array.week_list);
        // The raw argument string is kept as given and used as start_date and as the groupByYear
        // key; only the DateTime below is moved to the start of the year, and it feeds the end
        // date.
        mStartYear = arguments.getString("day");
        mStartYearDateTime = JodaFormatUtils.parseDate(mStartYear, "yyyy-MM-dd");
        mStartYearDateTime = JodaFormatUtils.getYearStartTime(mStartYearDateTime);
    }

    SingleAdapter<Course4Hour> mSingleAdapter;
    /**
     * Keyed by epoch millis, so isChecked only finds an entry when a calendar day's DateTime is
     * exactly the same instant as the key, time of day and zone included.
     */
    HashMap<Long, List<LessonItem>> mMonthLessonMap;

    @Override
    protected void initView(View fragmentRootView) {
        // Pairs with the unregister in onDestroyView; while registered, receiveEvent can start
        // another request.
        RxBus.get().register(this);
        super.initView(fragmentRootView);

        // Starts with a null data source; rows appear only once _onNext sets the month list.
        mSingleAdapter = new SingleAdapter<Course4Hour>(getActivity(), null).append(new LayoutItemMonth());
        mRecyclerView.setAdapter(mSingleAdapter.getRecyclerAdapter());
        getLesson4Course();
    }

    class LayoutItemMonth extends AbstractLayoutItem<Course4Hour, ViewHolder> implements View.OnClickListener, MonthView.ItemClickListener {

        public LayoutItemMonth() {
        }

        @Override
        public void onItemClick(int position, DateTime day) {

        }

        @Override
        public boolean isChecked(DateTime day) {
            // A day counts as checked only when the map holds a non-null lesson list for its exact
            // millis.
            return mMonthLessonMap.get(day.getMillis()) != null;
        }

        @Override
        public ViewHolder createViewHolder(View view, int position) {
            ViewHolder holder = new ViewHolder(view, position);
            MonthView weekView = (MonthView) holder.getView(R.id.month_view);
            weekView.setItemClickListener(this);
            return holder;
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, Course4Hour item) {
            MonthView weekView = (MonthView) holder.getView(R.id.month_view);
            // Each row draws the month that contains the item's start date.
            weekView.bindData(item.getStartDate());
        }

        @Override
        public Class<Course4Hour> getDataClass() {
            return Course4Hour.class;
        }

        @Override
        public int declareItemType() {
            // One item type, and isDeclareItemType accepts every Course4Hour, so every row uses
            // this layout.
            return 1;
        }


        @Override
        public int getLayoutId(int type) {
            return R.layout.item_course_year_group;
        }

        @Override
        public boolean isDeclareItemType(Course4Hour data) {
            return true;
        }

        @Override
        public void onClick(View v) {
            LessonItem item = (LessonItem) v.getTag();
        }
    }

    private void getLesson4Course() {
        ProgressDialogSubscriber<Response<Lesson4CourseList>> subscriber = new ProgressDialogSubscriber<Response<Lesson4CourseList>>(this) {
            @Override
            protected void _onError(ErrorResponse response) {
                super._onError(response);
                // After the base error handling, the response message is shown in a snackbar on
                // the activity's content view.
                showSnackbar(getActivity().findViewById(android.R.id.content), response.getMessage(), 0);
            }

            @Override
            protected void _onNext(Response<Lesson4CourseList> response) {
                // The day map is replaced before the data source changes, so rows bound from the
                // new month list look days up in the new map.
                mMonthLessonMap = response.getData().getMonthLessonMap();
                mSingleAdapter.setDataSource(response.getData().getMonthList());
            }
        };

        Lesson4CourseBody body = new Lesson4CourseBody();
        body.setOrg_id(SessionManager.getInstance().getReadAccount().getOrg_id());
        body.setStart_date(mStartYear);
        // The range ends at the end of the year that holds mStartYearDateTime, so one request
        // covers one calendar year.
        body.setEnd_date(JodaFormatUtils.formatDate(JodaFormatUtils.getYearEndTime(mStartYearDateTime), "yyyy-MM-dd"));

        HttpUtil.request(Api.getLesson4Course(body)
                .map(new Func1<Response<Lesson4CourseList>, Response<Lesson4CourseList>>() {
                    @Override
                    public Response<Lesson4CourseList> call(Response<Lesson4CourseList> lesson4CourseListResponse) {
                        // groupByYear changes the response data in place; the same object goes on
                        // to _onNext.
                        lesson4CourseListResponse.getData().groupByYear(mStartYear);
                        return lesson4CourseListResponse;
                    }
                }), subscriber, mLifecycleSubject);
    }

    @Override
    public void setRequestControll(RequestControll requestControll) {

    }

    @Override
    public void onStartProgress() {
        // Progress callbacks can arrive after the views are unbound or the fragment has no
        // manager; the spinner is then left alone.
        if (mProgressView == null || getFragmentManager() == null) return;
        mProgressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEndProgress() {
        if (mProgressView == null || getFragmentManager() == null) return;
        mProgressView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the base teardown, so a "5" event can no longer start a request once
        // the view is being destroyed.
        RxBus.get().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void receiveEvent(String action) {
        // Only the exact string "5" triggers a reload; any other string event is ignored.
        if (action.equals("5")) {
            getLesson4Course();
        }
    }
}
