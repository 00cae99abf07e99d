/*
 * Shows one course's lessons in a RecyclerView, grouped into one row per date. initView installs a
 * divider and a one-type adapter, then asks the server for the lessons of the course id from the
 * arguments and the current account's org. A map step groups the response with groupByCourse
 * before _onNext hands getCourseList to the adapter. Each date row fills its lesson container
 * through a RecyclerList, and tapping a lesson opens a detail dialog whose confirm opens an edit
 * dialog. RxBus registration spans onAttach to onDestroy; a "5" event reloads now and sets a flag
 * that makes every later onStart reload too.
 */
package com.melvilin.school.activity.home.course;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.melvilin.school.activity.home.course.model.CourseItem;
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
import com.melvilin.school.widget.recycler_view.LLMDivider;

import rx.functions.Func1;

public class CourseChildFragment extends ChildFragment<CourseChildFragment> implements ProgressComponent {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_view)
    SpinKitView mProgressView;
    SingleAdapter<CourseItem> mSingleAdapter;
    private String mCourseId;
    private boolean isNeedRefresh;

    /**
     * The course id travels under the "id-course" key, which initArguments reads back, so the two
     * keys must stay identical.
     */
    public static CourseChildFragment getInstance(String courseId) {
        Bundle bundle = new Bundle();
        bundle.putString("id-course", courseId);
        CourseChildFragment fragment = new CourseChildFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle args) {
        super.initArguments(args);
        this.mCourseId = args.getString("id-course");
    }

    @Override
    public void onAttach(Context context) {
        // Registered before super.onAttach and unregistered in onDestroy, so events are received
        // for the whole attach-to-destroy span, not just while the view exists.
        RxBus.get().register(this);
        super.onAttach(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_child;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        LLMDivider llmDivider = new LLMDivider(getActivity(), 1);
        // Dividers go between date rows only, with none under the last row.
        llmDivider.setEnableLastItemDivider(false);
        llmDivider.setDivider(ResourceUtils.getDrawable(R.drawable.shape_line));
        mRecyclerView.addItemDecoration(llmDivider);
        // Starts with no data; LayoutItemCourseChild is the only item type, so every CourseItem is
        // drawn by it.
        this.mSingleAdapter = new SingleAdapter<>(getActivity(), null)
                .append(new LayoutItemCourseChild());
        mRecyclerView.setAdapter(mSingleAdapter.getRecyclerAdapter());
        // First load, made once the bound views and adapter exist.
        getLesson4Course();
    }

    @Override
    public void onStart() {
        super.onStart();
        // isNeedRefresh is set only by receiveEvent and never cleared, so after the first "5"
        // event every onStart reloads.
        if (isNeedRefresh) {
            getLesson4Course();
        }
    }

    private void getLesson4Course() {
        // Passing this as the ProgressComponent makes the request drive onStartProgress and
        // onEndProgress, toggling the spinner.
        ProgressDialogSubscriber<Response<Lesson4CourseList>> subscriber = new ProgressDialogSubscriber<Response<Lesson4CourseList>>(this) {

            @Override
            protected void _onNext(Response<Lesson4CourseList> listResponse) {
                // Replaces the whole list with the date groups built by groupByCourse in the map
                // step.
                mSingleAdapter.setDataSource(listResponse.getData().getCourseList());
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                super._onError(errorResponse);
                showSnackbar(getActivity().findViewById(android.R.id.content), errorResponse.getMessage(), 0);
            }
        };

        // Only org and course id are set; no date range is sent, unlike the day view.
        Lesson4CourseBody lessonBody = new Lesson4CourseBody();
        lessonBody.setOrg_id(SessionManager.getInstance().getReadAccount().getOrg_id());
        lessonBody.setCourse_id(mCourseId);
        // The request is tied to mLifecycleSubject, and the map below runs before the subscriber
        // sees the response.
        HttpUtil.request(Api.getLesson4Course(lessonBody).map(new Func1<Response<Lesson4CourseList>, Response<Lesson4CourseList>>() {

            @Override
            public Response<Lesson4CourseList> call(Response<Lesson4CourseList> listResponse) {
                Lesson4CourseList data = listResponse.getData();
                // groupByCourse works on the response data in place; the same response object is
                // returned.
                data.groupByCourse();
                return listResponse;
            }
        }), subscriber, mLifecycleSubject);
    }

    /**
     *
     * 定一个ITEM 操作
     *
     */
    class LayoutItemCourseChild
            extends AbstractLayoutItem<CourseItem, ViewHolder>
            implements View.OnClickListener, RecyclerList.FillListener<LessonItem> {

        /**
         * One RecyclerList is shared by all date rows; it inflates item_course per lesson and
         * calls back fillData2View.
         */
        RecyclerList<LessonItem> mRecyclerList;

        public LayoutItemCourseChild() {
            this.mRecyclerList = new RecyclerList<>(getActivity(), R.layout.item_course);
            mRecyclerList.setFillListener(this);
        }

        @Override
        public ViewHolder createViewHolder(View view, int itemType) {
            return new ViewHolder(view, itemType);
        }

        @Override
        public void onClick(View v) {
            // The lesson was stored as the tag in fillData2View; a view without a tag is ignored.
            final LessonItem lessonItem = (LessonItem) v.getTag();
            if (lessonItem == null) {
                return;
            }
            // The detail dialog loads by course and lesson id; on confirm its first callback
            // argument is the LessonDetail to edit.
            showDialog(LessonDetailDialog.getInstange(lessonItem.getCourse_id(), lessonItem.getLesson_id()).setTipListener(new TipDialog.TipDialogListener() {
                @Override
                public void _onConfirm(Object... obj) {
                    // The edit dialog is placed at the parent's show point and offered the
                    // parent's course list.
                    Point point = mParent.getShowPoint();
                    showDialog(LessonEditDialog.getInstance((LessonDetail) obj[0], mParent.getCourseList(), point.x, point.y));
                }

                @Override
                public void _onCancel(Object... obj) {

                }
            }));
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, CourseItem courseItem) {
            // The date row label uses the pattern "dd/MM E", day and month then the short weekday
            // name.
            holder.setText(R.id.tv_date, JodaFormatUtils.formatDate(courseItem.getDate(), "dd/MM E"));
            LinearLayout layout = (LinearLayout) holder.getView(R.id.layout_lesson_container);
            // Refills this row's container with the lessons of that date through the shared
            // RecyclerList.
            mRecyclerList.dynamicFill(layout, courseItem.getLesson_list());
        }

        @Override
        public Class<CourseItem> getDataClass() {
            return CourseItem.class;
        }

        @Override
        public int declareItemType() {
            // One type id, matched by isDeclareItemType returning true for every item.
            return 1;
        }

        @Override
        public int getLayoutId(int itemType) {
            return R.layout.item_course_group;
        }

        @Override
        public boolean isDeclareItemType(CourseItem courseItem) {
            return true;
        }

        /**
         * 填充课程信息的回调
         */
        @Override
        public void fillData2View(int pos, ViewHolder holder, LessonItem lessonItem, Object... obj) {
            // Start time formatted as "aaa HH:mm" and end time as "HH:mm", both inserted into
            // string t235.
            holder.setText(R.id.tv_time, ResourceUtils.getString(R.string.t235, JodaFormatUtils.formatDate(lessonItem.getStart_time(), "aaa HH:mm"), JodaFormatUtils.formatDate(lessonItem.getEnd_time(), "HH:mm")));
            ImageView imageView = (ImageView) holder.getView(R.id.iv_icon);
            // Tints the icon with a one-state color list built from the lesson's color.
            ColorStateList colorStateList = ResourceUtils.getColorStateList(new ResourceUtils.ColorState[]{ResourceUtils.ColorState.bulid(lessonItem.getColor())});
            imageView.setImageTintList(colorStateList);
            holder.setText(R.id.tv_class, lessonItem.getLesson_name());
            // The click listener and the lesson tag go on the same view so onClick can recover the
            // lesson from it.
            holder.setOnClickListener(R.id.layout_lesson, this);
            holder.setTag(R.id.layout_lesson, lessonItem);
        }

    }

    @Override
    public void onStartProgress() {
        // Skips the update when views are unbound or the fragment is detached, since request
        // callbacks can arrive after either.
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

    @Override
    public void onDestroy() {
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void receiveEvent(String object) {
        // Only the string "5" triggers a reload; any other event string is ignored.
        if (object.equals("5")) {
            isNeedRefresh = true;
            getLesson4Course();
        }
    }

    @Override
    public void setRequestControll(RequestControll requestControll) {
    }
}
