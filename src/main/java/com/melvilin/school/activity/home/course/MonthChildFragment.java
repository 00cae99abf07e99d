/*
 * Shows one month of lessons as a list of day rows. The month arrives as a yyyy-MM-dd string
 * argument, and initArguments turns it into the start of that month. initView labels the weekday
 * header, builds the adapter and calls getLesson4Course. That method requests lessons from the
 * argument day to the month end, groups them by day and hands the day list to the adapter. Each
 * day row then fills its own lesson views through a shared RecyclerList, and tapping a lesson
 * opens its detail dialog. The fragment stays registered on RxBus from initView until
 * onDestroyView, so a "5" event can reload the month.
 */
package com.melvilin.school.activity.home.course;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.RecyclerList;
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

import org.joda.time.DateTime;

import rx.Observable;
import rx.functions.Func1;

/**
 * Acts as its own ProgressComponent, so the month request can toggle mProgressView instead of a
 * separate dialog.
 */
public class MonthChildFragment extends ChildFragment implements ProgressComponent {
    @BindView(R.id.recycler_view)
    RecyclerView                                    mRecyclerView;
    @BindView(R.id.progress_view)
    SpinKitView                                     mProgressView;
    @BindView(R.id.layout_week_label_container)
    LinearLayout                                    mLayoutWeekLabelContainer;
    /**
     * Holds a single layout item, LayoutItemMonth, so every Course4Hour in the day list renders as
     * one day row.
     */
    SingleAdapter<Course4Hour>                      mSingleAdapter;
    /**
     * Raw "day" argument; it is sent unchanged as start_date and passed to groupByMonth, so it
     * must be in yyyy-MM-dd form.
     */
    private String                                  mStartMonth;
    /**
     * Start of the month that contains mStartMonth; it is used to derive the request's end date
     * and to gray out earlier days.
     */
    private DateTime                                mStartMonthDateTime;
    /**
     * Weekday label texts, consumed in order by the TextView children of the header container.
     */
    String[] mWeekArray;

    public MonthChildFragment() {
    }

    /**
     * Stores the date under "day" in the arguments, which initArguments reads back, so a fragment
     * re-created from its arguments keeps its month.
     */
    public static MonthChildFragment getInstance(String day) {
        Bundle data = new Bundle();
        data.putString("day", day);
        MonthChildFragment fragment = new MonthChildFragment();
        fragment.setArguments(data);
        return fragment;
    }


    @Override
    protected void initArguments(Bundle bundle) {
        super.initArguments(bundle);
        mWeekArray = ResourceUtils.getStringArray(R.array.week_list);
        mStartMonth = bundle.getString("day");
        // A day argument in the middle of a month yields the first moment of that month, while
        // mStartMonth keeps the original day string.
        mStartMonthDateTime = JodaFormatUtils.getMonthStartTime(JodaFormatUtils.parseDate(mStartMonth,"yyyy-MM-dd"));
    }



    @Override
    protected void initView(View view) {
        // Paired with the unregister in onDestroyView; while registered, receiveEvent can trigger
        // reloads.
        RxBus.get().register(this);
        super.initView(view);
        // index advances only on TextView children, so non-text views in the container consume no
        // label; the container must hold no more TextViews than mWeekArray has entries, or the
        // array lookup throws.
        int index = 0;
        for (int i = 0; i < mLayoutWeekLabelContainer.getChildCount(); i++) {
            View child = mLayoutWeekLabelContainer.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setText(mWeekArray[index++]);
            }
        }

        // Created without data; getLesson4Course fills it later through setDataSource.
        mSingleAdapter = new SingleAdapter<>(getActivity(), null);
        mSingleAdapter.append(new LayoutItemMonth());
        mRecyclerView.setAdapter(mSingleAdapter.getRecyclerAdapter());

        getLesson4Course();
    }

    /**
     * 获取课程下面所有的课
     */
    private void getLesson4Course() {
        // The fragment itself is the ProgressComponent, and its onStartProgress and onEndProgress
        // show and hide mProgressView.
        ProgressDialogSubscriber<Response<Lesson4CourseList>> subscriber = new ProgressDialogSubscriber<Response<Lesson4CourseList>>(MonthChildFragment.this) {
            @Override
            protected void _onError(ErrorResponse error) {
                super._onError(error);
                showSnackbar(getActivity().findViewById(android.R.id.content), error.getMessage(), Snackbar.LENGTH_LONG);
            }

            @Override
            protected void _onNext(Response<Lesson4CourseList> data) {
                // Replaces the adapter contents with the day list that groupByMonth built in the
                // map step.
                mSingleAdapter.setDataSource(data.getData().getDayList());
            }
        };
        Lesson4CourseBody body = new Lesson4CourseBody();
        body.setOrg_id(SessionManager.getInstance().getReadAccount().getOrg_id());
        body.setStart_date(mStartMonth);
        // The end date is the month's last moment formatted to a day, so the range runs from the
        // argument day to the month's final day.
        body.setEnd_date(JodaFormatUtils.formatDate(JodaFormatUtils.getMonthEndTime(mStartMonthDateTime), "yyyy-MM-dd"));
        Observable<Response<Lesson4CourseList>> observable = Api.getLesson4Course(body)
                .map(new Func1<Response<Lesson4CourseList>, Response<Lesson4CourseList>>() {
                    @Override
                    public Response<Lesson4CourseList> call(Response<Lesson4CourseList> lesson4CourseListResponse) {
                        // Grouping happens inside the observable chain before the subscriber sees
                        // the response, so _onNext only has to read getDayList.
                        lesson4CourseListResponse.getData().groupByMonth(mStartMonth);
                        return lesson4CourseListResponse;
                    }
                });
        HttpUtil.request(observable, subscriber, mLifecycleSubject);
    }

    @Override
    public void onStartProgress() {
        // A response can arrive after the view is torn down or the fragment is detached; both
        // checks turn the callback into a no-op then.
        if(mProgressView == null || getFragmentManager() == null){
            return;
        }
        mProgressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEndProgress() {
        if(mProgressView == null || getFragmentManager() == null){
            return;
        }
        mProgressView.setVisibility(View.GONE);
    }

    @Override
    public void setRequestControll(RequestControll requestControll) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_month_child;
    }

    /**
     * The one item type of the month list. It binds a Course4Hour day row and, as the FillListener
     * of its RecyclerList, binds every lesson view inside that row; it is also the click listener
     * of those lesson views.
     */
    class LayoutItemMonth extends AbstractLayoutItem<Course4Hour, ViewHolder> implements View.OnClickListener,RecyclerList.FillListener<LessonItem>{
        /**
         * One RecyclerList is shared by all day rows; dynamicFill is given each row's own
         * container.
         */
        RecyclerList<LessonItem> mRecyclerList;

        public LayoutItemMonth() {
            mRecyclerList = new RecyclerList<>(getActivity(), R.layout.item_course4month);
            mRecyclerList.setFillListener(this);
        }

        @Override
        public ViewHolder createViewHolder(View itemView, int viewType) {
            return new ViewHolder(itemView,viewType);
        }

        @Override
        public void onClick(View v) {
            // The tag is the LessonItem stored in fillData2View; a view without a tag is ignored.
            LessonItem lesson = (LessonItem) v.getTag();
            if(lesson == null){
                return;
            }
            showDialog(LessonDetailDialog.getInstange(lesson.getCourse_id(),lesson.getLesson_id()));
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder viewHolder, Course4Hour data) {
            TextView textView = viewHolder.getView(R.id.tv_date);
            textView.setText(String.valueOf(data.getStartDate().getDayOfMonth()));

            // Only days before the month start get the lighter gray. For example, when the month
            // is March, a cell for the last day of February is gray, and every March day is dark.
            if(data.getStartDate().getMillis() < mStartMonthDateTime.getMillis()){

                textView.setTextColor(ResourceUtils.getColor(R.color.gray_9B9B9B));
            }else {
                textView.setTextColor(ResourceUtils.getColor(R.color.gray_4A4A4A));
            }
            LinearLayout container = viewHolder.getView(R.id.layout_lesson_container);
            // Fills this row's container with one item_course4month view per entry of getTimeList,
            // each bound by fillData2View.
            mRecyclerList.dynamicFill(container,data.getTimeList());
        }

        @Override
        public void fillData2View(int i, ViewHolder viewHolder, LessonItem data, Object... objects) {
            ImageView iv_icon = viewHolder.getView(R.id.iv_icon);
            // The tint is built from the lesson's own color value, so each lesson icon carries
            // that lesson's color.
            iv_icon.setImageTintList(ResourceUtils.getColorStateList(ResourceUtils.ColorState.bulid(data.getColor())));
            // The text combines the lesson name with its start time, formatted as the half-day
            // marker followed by 24-hour HH:mm.
            viewHolder.setText(R.id.tv_class, ResourceUtils.getString(R.string.t227,data.getLesson_name(),JodaFormatUtils.formatDate(new DateTime(data.getStart_time()),"aaa HH:mm")));
            viewHolder.setOnClickListener(R.id.layout_lesson,this);
            viewHolder.setTag(R.id.layout_lesson,data);
        }

        @Override
        public Class<Course4Hour> getDataClass() {
            return Course4Hour.class;
        }

        @Override
        public int declareItemType() {
            // Because isDeclareItemType always returns true, this layout item claims every
            // Course4Hour under type 1.
            return 1;
        }

        @Override
        public int getLayoutId(int i) {
            return R.layout.item_course_month_group;
        }

        @Override
        public boolean isDeclareItemType(Course4Hour course4Hour) {
            return true;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the base teardown, matching the register in initView.
        RxBus.get().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void receiveEvent(String value){
        // Only the exact string "5" reloads the month; any other String posted on the bus is
        // ignored.
        if(value.equals("5")){
            getLesson4Course();
        }
    }



}
