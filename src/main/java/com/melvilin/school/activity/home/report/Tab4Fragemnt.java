/*
 * Shows a paged, searchable list of lessons for reports, and opens a lesson's report when its row
 * is tapped. initView wires the widgets and starts the first-page request. requestFirstHttp resets
 * paging and snapshots the search keyword, and loadMoreHttp fetches later pages with that same
 * keyword. Each server page is merged and re-sorted by getSortEnum, which derives the order from
 * the checked segment and the sort icon's activated state; changing either of these re-sorts the
 * loaded rows locally without a request. An RxBus string event "4" reloads the first page without
 * a dialog.
 */
package com.melvilin.school.activity.home.report;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.android.SoftKeyboardUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.BaseAdapter;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;
import com.melvilin.school.R;
import com.melvilin.school.activity.BaseActivity;
import com.melvilin.school.activity.home.HomeFragment;
import com.melvilin.school.activity.home.snyc.model.LessonList;
import com.melvilin.school.activity.report.ReportActivity;
import com.melvilin.school.constant.Constant;
import com.melvilin.school.db.Lesson;
import com.melvilin.school.db.User;
import com.melvilin.school.http.HttpUtil;
import com.melvilin.school.http.model.ErrorResponse;
import com.melvilin.school.http.model.Response;
import com.melvilin.school.http.net.Api;
import com.melvilin.school.http.subscriber.BaseSubscriber;
import com.melvilin.school.http.subscriber.ProgressDialogSubscriber;
import com.melvilin.school.http.ui.LoadingDialog;
import com.melvilin.school.http.ui.ProgressComponent;
import com.melvilin.school.manager.SessionManager;
import com.melvilin.school.utils.SortEnum;
import com.melvilin.school.utils.SortUtils;
import com.melvilin.school.widget.SegmentedRadioGroup;
import com.melvilin.school.widget.loadmore.LoadMoreContainer;
import com.melvilin.school.widget.loadmore.LoadMoreEventListener;
import com.melvilin.school.widget.loadmore.LoadMoreRecyclerViewContainer;
import com.melvilin.school.widget.recycler_view.LLMDivider;

public class Tab4Fragemnt extends HomeFragment implements BaseAdapter.OnItemClickListener {

    @BindView(R.id.segment_lesson)
    RadioButton mSegmentLesson;
    @BindView(R.id.segment_time)
    RadioButton mSegmentTime;
    @BindView(R.id.segment_class)
    RadioButton mSegmentClass;
    @BindView(R.id.segment_container)
    SegmentedRadioGroup mSegmentContainer;
    @BindView(R.id.iv_sort)
    ImageView mIvSort;
    @BindView(R.id.toolbar)
    ConstraintLayout mToolbar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.loadmore_container)
    LoadMoreRecyclerViewContainer mLoadmoreContainer;
    @BindView(R.id.iv_search)
    ImageView mIvSearch;
    @BindView(R.id.edit_search)
    EditText mEditSearch;
    SingleAdapter<Lesson> mSingleAdapter;
    LoadingDialog mLoadingDialog;
    SortEnum mCurrentSort;
    /**
     * The animator currently driving the search field's width, kept so a new animation can cancel
     * it before starting.
     */
    ValueAnimator lastAnimator;
    User mAccount;
    /**
     * Page number of the last request, 1-based; the first-page request resets it, and a failed
     * load-more rolls it back.
     */
    private int pageIndex;
    /**
     * Tracks the field's current text. The first-page request copies it into mRequestKeyWord,
     * which load-more then reuses.
     */
    private String mKeyWord;
    /**
     * The keyword sent by the last first-page request, so load-more stays on the same search.
     */
    private String mRequestKeyWord;

    public static Tab4Fragemnt getInstance() {
        return new Tab4Fragemnt();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab4;
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        // The account is read once, when the fragment's data is initialised.
        mAccount = SessionManager.getInstance().getReadAccount();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initView so the bus no longer delivers events to a
        // destroyed fragment.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void receiveEvent(String event) {
        // Bus events can arrive after the host activity is gone, so the event is dropped then
        // instead of touching views or starting a request.
        if (CheckUtils.checkActivityIsDestory(getActivity())) {
            return;
        }
        if (event.equals("4")) {
            // A null progress component reloads silently, with no loading dialog, while still
            // using the current search keyword.
            requestFirstHttp(null);
        }
    }

    @Override
    protected void initView(View view) {
        RxBus.get().register(this);
        super.initView(view);
        // The sort icon starts activated, so the initial order is taken from the activated branch
        // of getSortEnum for the default segment.
        mIvSort.setActivated(true);
        mCurrentSort = getSortEnum();
        mSegmentContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Only re-sorts rows already loaded; no request is made when the sort segment
                // changes.
                mSingleAdapter.setDataSource(SortUtils.sort(mSingleAdapter.getDataSource(), getSortEnum()));
            }
        });

        mIvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling the activated state flips the direction that getSortEnum picks for the
                // current segment, and the loaded rows are then re-sorted in place.
                mIvSort.setActivated(!mIvSort.isActivated());
                mSingleAdapter.setDataSource(SortUtils.sort(mSingleAdapter.getDataSource(), getSortEnum()));
            }
        });
        mEditSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The field collapses back to width 0 only when it loses focus while empty, so a
                // typed keyword stays visible.
                if (!hasFocus && TextUtils.isEmpty(mEditSearch.getText())) {
                    lastAnimator = createAnimator(mEditSearch, 0);
                    lastAnimator.start();
                }
            }
        });
        mEditSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stores the trimmed text on every edit, but nothing is requested until the
                // keyboard's done action.
                mKeyWord = s == null ? null : s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Starts a new first-page search with the latest keyword, then moves focus off
                    // the field, which lets the focus listener collapse it if it is empty.
                    requestFirstHttp(mLoadingDialog);
                    ((BaseActivity) getActivity()).shiftFocus2FocusPoint();
                    return true;
                }
                return false;
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        LLMDivider divider = new LLMDivider(getActivity(), LinearLayoutManager.VERTICAL);
        // With the last-item divider turned off, no line is drawn under the final row.
        divider.setEnableLastItemDivider(false);
        divider.setDivider(ResourceUtils.getDrawable(R.drawable.shape_line));
        mRecyclerView.addItemDecoration(divider);
        // Starts with no data; one layout item type renders every Lesson row.
        mSingleAdapter = new SingleAdapter<>(getActivity(), null)
                .append(new LayoutItemReport());
        mSingleAdapter.setOnItemClickListener(this);
        mLoadmoreContainer.useDefaultDecorateFooterView();
        mLoadmoreContainer.setEventListenerListenner(new LoadMoreEventListener() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadMoreHttp();
            }
        });
        // The load-more container and the RecyclerView share this adapter, so pages appended by
        // loadMoreHttp show in the same list.
        mLoadmoreContainer.setAdapter(mSingleAdapter);
        mRecyclerView.setAdapter(mSingleAdapter.getRecyclerAdapter());
        mLoadingDialog = new LoadingDialog(getActivity(), true);
        requestFirstHttp(mLoadingDialog);
    }

    @OnClick(R.id.iv_search)
    public void onViewClicked() {
        // A width of 0 means the field is collapsed; a tap while it is already expanded does
        // nothing.
        if (mEditSearch.getWidth() == 0) {
            lastAnimator = createAnimator(mEditSearch, DensityUtils.dip2px(200.0F));
            lastAnimator.start();
        }
    }

    /**
     * Builds, but does not start, a 500 ms width animation from the view's current width to
     * targetWidth, and first cancels any running one so two animations don't fight over the layout
     * width.
     */
    private ValueAnimator createAnimator(final View view, int targetWidth) {
        if (null != lastAnimator && lastAnimator.isRunning()) {
            lastAnimator.cancel();
        }
        // The start width is clamped to 0 at least, so the int animation begins from a valid
        // layout width.
        ValueAnimator animator = ValueAnimator.ofInt(view.getWidth() < 0 ? 0 : view.getWidth(), targetWidth);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated value into the layout params and asks for a new
                // layout, which is what visibly resizes the field.
                view.getLayoutParams().width = (int) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        // Only the expanding animation brings up the soft keyboard; collapsing, with target 0,
        // adds no listener.
        if (targetWidth != 0) {
            animator.addListener(new Animator.AnimatorListener() {
                // Android calls onAnimationEnd after onAnimationCancel too, so this flag stops the
                // keyboard from opening when a collapse interrupts the expansion.
                private boolean mCanceled;

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!mCanceled) {
                        SoftKeyboardUtils.showDelay(view, getActivity());
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mCanceled = true;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        return animator;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Looks up the lesson by its adapter position and passes its course id and lesson id to
        // the report screen.
        Lesson lesson = mSingleAdapter.getItem(position);
        ReportActivity.open(getActivity(), lesson.getCourse_id(),
                lesson.getLesson_id());
    }

    class LayoutItemReport extends AbstractLayoutItem<Lesson, ViewHolder> {
        @Override
        public ViewHolder createViewHolder(View itemView, int viewType) {
            return new ViewHolder(itemView, viewType);
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder viewHolder, Lesson data) {
            // course_type is 1-based: type 1 reads index 0 of COURSE_TYPE_ARRAY and type 3 reads
            // index 2, while 0 or a negative value shows the literal "error".
            if (data.getCourse_type() > 0) {
                viewHolder.setText(R.id.tv_course_type, Constant.ApiConfig.COURSE_TYPE_ARRAY[data.getCourse_type() - 1]);
            } else {
                viewHolder.setText(R.id.tv_course_type, "error");
            }
            viewHolder.setText(R.id.tv_lesson_name, data.getLesson_name());
            viewHolder.setText(R.id.tv_time, ResourceUtils.getString(R.string.t235, data.getStartTime2(),
                    data.getEndTime2()));
            viewHolder.setText(R.id.tv_class, data.getDept_name());
            viewHolder.setText(R.id.tv_student, ResourceUtils.getString(R.string.t264, data.getLesson_member_count()));
        }

        @Override
        public boolean isDeclareItemType(Lesson data) {
            return true;
        }

        @Override
        public int declareItemType() {
            return 1;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_report_list;
        }

        @Override
        public Class<Lesson> getDataClass() {
            return Lesson.class;
        }
    }

    /**
     * Picks one of six orders from the checked segment (lesson, time, or any other id, which falls
     * to the class/dept branch) and the sort icon's activated flag. It also stores the result in
     * mCurrentSort.
     */
    private SortEnum getSortEnum() {
        if (mSegmentContainer.getCheckedRadioButtonId() == R.id.segment_lesson) {
            if (mIvSort.isActivated()) {
                mCurrentSort = SortEnum.LESSON_COURSE_ASC;
            } else {
                mCurrentSort = SortEnum.LESSON_COURSE_DESC;
            }
        } else if (mSegmentContainer.getCheckedRadioButtonId() == R.id.segment_time) {
            if (mIvSort.isActivated()) {
                mCurrentSort = SortEnum.LESSON_START_TIME_ASC;
            } else {
                mCurrentSort = SortEnum.LESSON_START_TIME_DESC;
            }
        } else {
            if (mIvSort.isActivated()) {
                mCurrentSort = SortEnum.LESSON_DEPT_DESC;
            } else {
                mCurrentSort = SortEnum.LESSON_DEPT_ASC;
            }
        }
        return mCurrentSort;
    }

    private void requestFirstHttp(ProgressComponent progressComponent) {
        // Going back to page 1 and snapshotting the keyword here means a later load-more pages
        // through the same search, even if the field has been edited since.
        pageIndex = 1;
        mRequestKeyWord = mKeyWord;

        ProgressDialogSubscriber<Response<LessonList>> subscriber = new ProgressDialogSubscriber<Response<LessonList>>(
                progressComponent) {

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                super._onError(errorResponse);
                showSnackbar(getActivity().findViewById(android.R.id.content), errorResponse.getMessage(), 0);
            }

            @Override
            protected void _onNext(Response<LessonList> response) {
                // Replaces, rather than appends to, any rows from a previous search, sorted in the
                // current order.
                mSingleAdapter.setDataSource(SortUtils.sort(response.getData().getLesson_list(),
                        getSortEnum()));
                if (mSingleAdapter.getCount() == 0) {
                    // An empty result hides the whole list container.
                    mLoadmoreContainer.setVisibility(View.GONE);
                } else {
                    mLoadmoreContainer.setVisibility(View.VISIBLE);
                    //noinspection ConstantConditions
                    if (response.getData().getTotal_count() <= mSingleAdapter.getCount()) {
                        mLoadmoreContainer.loadMoreFinish(false);
                    } else {
                        mLoadmoreContainer.loadMoreFinish(true);
                        mLoadmoreContainer.onReachBottom();
                    }
                }
            }
        };
        HttpUtil.request(Api.getLesson4Report(pageIndex, mRequestKeyWord), subscriber, mLifecycleSubject);
    }

    private void loadMoreHttp() {
        // The page is advanced before the request, so the request asks for the next page. For
        // example, after page 1 it asks for page 2.
        pageIndex++;
        BaseSubscriber<Response<LessonList>> subscriber = new BaseSubscriber<Response<LessonList>>() {
            @Override
            protected void _onNext(Response<LessonList> response) {
                // This overload of sort takes both the rows already shown and the new page, so the
                // whole list is re-sorted with the new rows rather than having them tacked on the
                // end.
                mSingleAdapter.setDataSource(SortUtils.sort(mSingleAdapter.getDataSource(), response.getData().getLesson_list(),
                        getSortEnum()));
                //noinspection ConstantConditions
                if (response.getData().getTotal_count() <= mSingleAdapter.getCount()) {
                    mLoadmoreContainer.setTipsNoMore(true);
                    mLoadmoreContainer.loadMoreFinish(false);
                } else {
                    mLoadmoreContainer.loadMoreFinish(true);
                }
            }

            @Override
            protected void _onCompleted() {

            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                // Rolling back means the next load-more retries the same page. For example, a
                // failed page 3 puts the index back to 2, so the retry asks for 3 again.
                pageIndex--;
                mLoadmoreContainer.loadMoreError(1, errorResponse.getMessage());
                showSnackbar(getActivity().findViewById(android.R.id.content), errorResponse.getMessage(), 0);
            }
        };
        HttpUtil.request(Api.getLesson4Report(pageIndex, mRequestKeyWord), subscriber, mLifecycleSubject);
    }
}
