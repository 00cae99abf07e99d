/*
 * Shows one day's lessons in a RecyclerView, grouped into one row per hour. initView registers on
 * RxBus, sets up a one-type adapter and asks the server for the org's lessons with the given day
 * as both start and end date. A map step groups the result with groupByDay before _onNext shows
 * getHourList. Each hour row fills its lesson container through a RecyclerList; tapping a lesson
 * opens a detail dialog whose confirm opens an edit dialog. A "5" event reloads only while the
 * view exists, because onDestroyView unregisters.
 */
package com.melvilin.school.activity.home.course;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.melvilin.school.activity.home.course.model.LessonDetail;
import com.melvilin.school.activity.home.course.model.LessonItem;
import com.melvilin.school.dialog.TipDialog;
import com.melvilin.school.http.HttpUtil;
import com.melvilin.school.http.model.ErrorResponse;
import com.melvilin.school.http.model.Response;
import com.melvilin.school.http.net.Api;
import com.melvilin.school.http.subscriber.ProgressDialogSubscriber;
import com.melvilin.school.http.ui.ProgressComponent;
import com.melvilin.school.manager.SessionManager;

import rx.functions.Func1;

public class DayChildFragment extends ChildFragment implements ProgressComponent {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_view)
    SpinKitView mProgressView;

    SingleAdapter<Course4Hour> mSingleAdapter;

    private String mDay;

    /**
     * The day string is stored under "day" and is used unchanged as start date, end date and the
     * groupByDay argument.
     */
    public static DayChildFragment getInstance(String day) {
        Bundle bundle = new Bundle();
        bundle.putString("day", day);
        DayChildFragment fragment = new DayChildFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle args) {
        super.initArguments(args);
        this.mDay = args.getString("day");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_day_child;
    }

    @Override
    protected void initView(View view) {
        // Registered in initView and unregistered in onDestroyView, so events only reach this
        // fragment while its view exists.
        RxBus.get().register(this);
        super.initView(view);
        // Starts with no data; LayoutItemDay is the only item type, so every Course4Hour row uses
        // it.
        this.mSingleAdapter = new SingleAdapter<>(getActivity(), null)
                .append(new LayoutItemDay());
        mRecyclerView.setAdapter(mSingleAdapter.getRecyclerAdapter());
        getLesson4Course();
    }

    private void getLesson4Course() {
        // Passing this as the ProgressComponent lets the request show and hide the spinner.
        ProgressDialogSubscriber<Response<Lesson4CourseList>> subscriber = new ProgressDialogSubscriber<Response<Lesson4CourseList>>(this) {

            @Override
            protected void _onNext(Response<Lesson4CourseList> listResponse) {
                // Shows the hour groups that groupByDay built in the map step.
                mSingleAdapter.setDataSource(listResponse.getData().getHourList());
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                super._onError(errorResponse);
                showSnackbar(getActivity().findViewById(android.R.id.content), errorResponse.getMessage(), 0);
            }
        };

        Lesson4CourseBody lessonBody = new Lesson4CourseBody();
        lessonBody.setOrg_id(SessionManager.getInstance().getReadAccount().getOrg_id());
        // Equal start and end dates request a range of just that one day.
        lessonBody.setStart_date(mDay);
        lessonBody.setEnd_date(mDay);
        HttpUtil.request(Api.getLesson4Course(lessonBody).map(new Func1<Response<Lesson4CourseList>, Response<Lesson4CourseList>>() {

            @Override
            public Response<Lesson4CourseList> call(Response<Lesson4CourseList> listResponse) {
                Lesson4CourseList data = listResponse.getData();
                // Groups the lessons by hour for mDay in place before the subscriber runs.
                data.groupByDay(mDay);
                return listResponse;
            }
        }), subscriber, mLifecycleSubject);
    }

    @Override
    public void onStartProgress() {
        // Skips the update when views are unbound or the fragment is detached.
        if (mProgressView == null || getFragmentManager() == null) {
            return;
        }
        mProgressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEndProgress() {
        if (mProgressView == null || getFragmentManager() == null) {
            return;
        }
        mProgressView.setVisibility(View.GONE);
    }

    /**
     * Empty; nothing is done with the request controller.
     */
    @Override
    public void setRequestControll(RequestControll requestControll) {
    }

    @Override
    public void onDestroyView() {
        RxBus.get().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void receiveEvent(String object) {
        // Reloads at once; there is no deferred refresh flag as in the course view.
        if (object.equals("5")) {
            getLesson4Course();
        }
    }

    /***
     *
     * 定一个ITEM 操作
     *
     */
    class LayoutItemDay
            extends AbstractLayoutItem<Course4Hour, ViewHolder>
            implements View.OnClickListener, RecyclerList.FillListener<LessonItem> {

        /**
         * One RecyclerList is shared by all hour rows; it inflates item_course4day per lesson and
         * calls back fillData2View.
         */
        RecyclerList<LessonItem> mRecyclerList;

        public LayoutItemDay() {
            this.mRecyclerList = new RecyclerList<>(getActivity(), R.layout.item_course4day);
            mRecyclerList.setFillListener(this);
        }

        @Override
        public ViewHolder createViewHolder(View view, int viewType) {
            return new ViewHolder(view, viewType);
        }

        @Override
        public void onClick(View v) {
            // A text view without a lesson tag is ignored.
            final LessonItem lessonItem = (LessonItem) v.getTag();
            if (lessonItem == null){
                return;
            }

            // The detail dialog loads by course and lesson id; on confirm its first argument is
            // the LessonDetail to edit.
            showDialog(LessonDetailDialog.getInstange(lessonItem.getCourse_id(), lessonItem.getLesson_id()).setTipListener(new TipDialog.TipDialogListener() {
                @Override
                public void _onConfirm(Object... obj) {
                    // The edit dialog opens at the parent's show point with the parent's course
                    // list.
                    Point point = mParent.getShowPoint();
                    showDialog(LessonEditDialog.getInstance((LessonDetail) obj[0], mParent.getCourseList(), point.x, point.y));
                }

                @Override
                public void _onCancel(Object... obj) {
                }
            }));
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, Course4Hour hour) {
            // Hour rows are labelled with the group's start time in the pattern "aaa HH:mm".
            holder.setText(R.id.tv_date, JodaFormatUtils.formatDate(hour.getStartDate(), "aaa HH:mm"));
            LinearLayout layout = (LinearLayout) holder.getView(R.id.layout_lesson_container);
            mRecyclerList.dynamicFill(layout, hour.getTimeList());
        }

        @Override
        public Class<Course4Hour> getDataClass() {
            return Course4Hour.class;
        }

        @Override
        public int declareItemType() {
            return 1;
        }

        @Override
        public int getLayoutId(int itemType) {
            return R.layout.item_course_day_group;
        }

        @Override
        public boolean isDeclareItemType(Course4Hour hour) {
            return true;
        }

        /**
         * 填充课程信息的回调
         */
        @Override
        public void fillData2View(int pos, ViewHolder holder, LessonItem lessonItem, Object... obj) {
            TextView textView = (TextView) holder.getView(R.id.tv_class);
            // Label built from string t227 with the lesson name and its start time in "aaa HH:mm".
            textView.setText(ResourceUtils.getString(R.string.t227, lessonItem.getLesson_name(), JodaFormatUtils.formatDate(lessonItem.getStart_time(), "aaa HH:mm")));
            // Lesson color is used directly as the background color.
            textView.setBackgroundColor(lessonItem.getColor());
            // Listener and tag both sit on the text view itself, so onClick reads the lesson from
            // the tapped view.
            textView.setOnClickListener(this);
            textView.setTag(lessonItem);
        }

    }
}
