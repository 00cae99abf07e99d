/*
 * Shows one week of lessons as a grid: a row of day labels across the top and a list of time
 * slots, each with seven day columns. The week start comes from the "day" argument and is snapped
 * to its week start. That date drives the labels and the date range of the lesson request. The
 * response is regrouped by week before it reaches the adapter, and each slot row fills its columns
 * from the grouped lists. The fragment is registered on RxBus between initView and onDestroyView,
 * and an event string of "5" in that span triggers a reload. Tapping a lesson opens its detail
 * dialog, which can lead to an edit dialog.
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

import org.joda.time.DateTime;

import rx.functions.Func1;

public class WeekChildFragment extends ChildFragment implements ProgressComponent {

    @BindView(R.id.layout_week_label_container)
    LinearLayout mLayoutWeekLabelContainer;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_view)
    SpinKitView mProgressView;


    /**
     * mStartWeek is the argument text exactly as passed, and mStartWeekDateTime is that date moved
     * to its week start. The request sends the raw text as start_date but computes end_date from
     * the snapped value.
     */
    private String mStartWeek;
    private DateTime mStartWeekDateTime;
    String[] mWeekArray;
    SingleAdapter<Course4Hour> mSingleAdapter;

    /**
     * The date travels under the key "day" and must be in yyyy-MM-dd form, since initArguments
     * parses it with that pattern.
     */
    public static WeekChildFragment getInstance(String startWeek){
        Bundle args = new Bundle();
        args.putString("day", startWeek);
        WeekChildFragment weekChildFragment = new WeekChildFragment();
        weekChildFragment.setArguments(args);
        return weekChildFragment;
    }

    @Override
    protected void initArguments(Bundle args) {
        super.initArguments(args);
        mWeekArray = ResourceUtils.getStringArray(R.array.week_list);
        mStartWeek = args.getString("day");
        mStartWeekDateTime = JodaFormatUtils.getWeekStartTime(JodaFormatUtils.parseDate(mStartWeek, "yyyy-MM-dd"));

    }

    @Override
    protected void initView(View source) {
        // Registering before super.initView means the subscriber is live before the first request
        // is sent from this method.
        RxBus.get().register(this);

        super.initView(source);
        // pos counts only TextView children, so other views in the label row are skipped and do
        // not use up a day. For example, the third TextView gets start plus 2 days and the weekday
        // name at mWeekArray[2]. week_list needs at least as many entries as there are TextView
        // labels.
        int pos = 0;
        for (int i = 0; i < mLayoutWeekLabelContainer.getChildCount(); i++) {
            View child = mLayoutWeekLabelContainer.getChildAt(i);
            if (child instanceof TextView){
                DateTime dateTime = mStartWeekDateTime.plusDays(pos++);
                ((TextView) child).setText(ResourceUtils.getString(R.string.t231, dateTime.getMonthOfYear(), dateTime.getDayOfMonth(), mWeekArray[pos - 1]));
            }
        }

        //开始装配区域
        mSingleAdapter = new SingleAdapter<Course4Hour>(getActivity(), null).append(new LayoutItemWeek());
        // The adapter starts with no data. Rows appear only after _onNext hands it the grouped
        // hour list.
        mRecyclerView.setAdapter(mSingleAdapter.getRecyclerAdapter());

        getLesson4Course();
    }

    private void getLesson4Course(){
        // Progress is reported to this fragment through ProgressComponent, which shows and hides
        // mProgressView.
        ProgressDialogSubscriber<Response<Lesson4CourseList>> progressDialogSubscriber = new ProgressDialogSubscriber<Response<Lesson4CourseList>>(WeekChildFragment.this) {
            @Override
            protected void _onError(ErrorResponse e) {
                super._onError(e);
                // Errors appear only as a snackbar on the activity content. The adapter keeps
                // whatever data it already had.
                showSnackbar(getActivity().findViewById(android.R.id.content), e.getMessage(), 0);
            }

            @Override
            protected void _onNext(Response<Lesson4CourseList> lessonList) {
                mSingleAdapter.setDataSource(lessonList.getData().getHourList());
            }
        };

        Lesson4CourseBody body = new Lesson4CourseBody();
        // The request covers the organization of the current read account, from mStartWeek to the
        // formatted end of that week.
        body.setOrg_id(SessionManager.getInstance().getReadAccount().getOrg_id());
        body.setStart_date(mStartWeek);
        body.setEnd_date(JodaFormatUtils.formatDate(JodaFormatUtils.getWeekEndTime(mStartWeekDateTime), "yyyy-MM-dd"));

        // groupByWeek runs inside map, before the subscriber, so _onNext always receives data
        // already split into slot rows with per-day lists.
        HttpUtil.request(Api.getLesson4Course(body).map(new Func1<Response<Lesson4CourseList>, Response<Lesson4CourseList>>() {
            @Override
            public Response<Lesson4CourseList> call(Response<Lesson4CourseList> lessonList) {
                lessonList.getData().groupByWeek(mStartWeek);

                return lessonList;
            }

        }), progressDialogSubscriber, mLifecycleSubject);
    }

    @Override
    public void setRequestControll(RequestControll requestControll) {

    }

    @Override
    public void onStartProgress() {

        // Checking getFragmentManager keeps the view untouched once the fragment is no longer
        // attached. A response can arrive after that point.
        if (mProgressView != null && getFragmentManager() != null){
            mProgressView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onEndProgress() {
        if (mProgressView != null && getFragmentManager() != null){
            mProgressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the register in initView, so events stop reloading this
        // fragment once its view is gone.
        RxBus.get().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_week_child;
    }

    @Subscribe
    public void receiveEvent(String event){
        // Any other string event is ignored. Calling equals on event means a null event would
        // throw.
        if (event.equals("5")){
            getLesson4Course();
        }
    }

    /**
     * A single row type that accepts every Course4Hour and renders one time slot. The one
     * mRecyclerList is shared by all rows, and this item acts as its fill listener, so each lesson
     * cell is drawn and made clickable by fillData2View.
     */
    class LayoutItemWeek extends AbstractLayoutItem<Course4Hour, ViewHolder> implements View.OnClickListener, RecyclerList.FillListener<LessonItem>{
        RecyclerList<LessonItem> mRecyclerList;

        public LayoutItemWeek() {
            mRecyclerList = new RecyclerList<LessonItem>(getActivity(), R.layout.item_course4week);
            mRecyclerList.setFillListener(this);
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
        public int getLayoutId(int viewType) {
            return R.layout.item_course_week_group;
        }

        @Override
        public boolean isDeclareItemType(Course4Hour t) {
            return true;
        }

        @Override
        public ViewHolder createViewHolder(View view, int viewType) {
            return new ViewHolder(view, viewType);
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder viewHolder, Course4Hour course4Hour) {
            // The slot label is the row's start time formatted with the same "aaa HH:mm" pattern
            // used for lesson cells.
            viewHolder.setText(R.id.tv_date, JodaFormatUtils.formatDate(course4Hour.getStartDate(), "aaa HH:mm"));
            LinearLayout layout_week_first = (LinearLayout) viewHolder.getView(R.id.layout_week_first);
            // Each of the seven day columns is filled from its own list in Course4Hour, in order
            // from first to seventh.
            mRecyclerList.dynamicFill(layout_week_first, course4Hour.getWeekFirstList());

            LinearLayout layout_week_second = (LinearLayout) viewHolder.getView(R.id.layout_week_second);
            mRecyclerList.dynamicFill(layout_week_second, course4Hour.getWeekSecondList());

            LinearLayout layout_week_third = (LinearLayout) viewHolder.getView(R.id.layout_week_third);
            mRecyclerList.dynamicFill(layout_week_third, course4Hour.getWeekThirdList());

            LinearLayout layout_week_four = (LinearLayout) viewHolder.getView(R.id.layout_week_four);
            mRecyclerList.dynamicFill(layout_week_four, course4Hour.getWeekFourList());

            LinearLayout layout_week_five = (LinearLayout) viewHolder.getView(R.id.layout_week_five);
            mRecyclerList.dynamicFill(layout_week_five, course4Hour.getWeekFiveList());

            LinearLayout layout_week_six = (LinearLayout) viewHolder.getView(R.id.layout_week_six);
            mRecyclerList.dynamicFill(layout_week_six, course4Hour.getWeekSixList());

            LinearLayout layout_week_seven = (LinearLayout) viewHolder.getView(R.id.layout_week_seven);
            mRecyclerList.dynamicFill(layout_week_seven, course4Hour.getWeekSevenList());
        }

        @Override
        public void fillData2View(int position, ViewHolder viewHolder, LessonItem lesson, Object... extra) {
            TextView tv_class = (TextView) viewHolder.getView(R.id.tv_class);
            tv_class.setText(ResourceUtils.getString(R.string.t227, lesson.getLesson_name(), JodaFormatUtils.formatDate(lesson.getStart_time(), "aaa HH:mm")));
            // The cell background is the lesson's own color. The lesson is stored as the tag so
            // onClick can recover it without a lookup.
            tv_class.setBackgroundColor(lesson.getColor());
            tv_class.setTag(lesson);
            tv_class.setOnClickListener(this);
        }

        /** -------------------------------------------------------- REGION: onClick ---------------------------------------------- */
        @Override
        public void onClick(View v) {
            // The tag is set in fillData2View. A view without a lesson tag is ignored.
            final LessonItem lesson = (LessonItem) v.getTag();
            if (lesson == null) {
                return;
            }

            // Confirming the detail dialog opens the edit dialog for the LessonDetail passed as
            // args[0]. It is placed at the parent's show point and given the parent's course list.
            // Cancel does nothing.
            showDialog(LessonDetailDialog.getInstange(lesson.getCourse_id(), lesson.getLesson_id())
                    .setTipListener(new TipDialog.TipDialogListener() {
                        @Override
                        public void _onConfirm(Object... args) {
                            Point point = mParent.getShowPoint();
                            showDialog(LessonEditDialog.getInstance((LessonDetail) args[0], mParent.getCourseList(), point.x, point.y));
                        }

                        @Override
                        public void _onCancel(Object... args) {
                        }
                    }));
        }
        /** -------------------------------------------------------- REGION: onClick ---------------------------------------------- */
    }


}
