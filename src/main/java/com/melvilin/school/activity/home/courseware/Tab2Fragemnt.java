/*
 * Shows the courseware list as a paged, searchable and sortable RecyclerView, with a button on
 * each row that switches the item's status on the server after a confirm dialog. initView wires
 * the search box, the sort controls and the load-more container, then requestFirstHttp loads page
 * 1 for the current keyword. Reaching the bottom calls loadMoreHttp for later pages, using the
 * keyword that page 1 was loaded with. Both requests share pageIndex and the keyword fields, and
 * every list update is sorted locally by the order getSortEnum derives from the segment and the
 * sort icon.
 */
package com.melvilin.school.activity.home.courseware;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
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

import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.android.SoftKeyboardUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.BaseAdapter;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;
import com.melvilin.school.R;
import com.melvilin.school.activity.BaseActivity;
import com.melvilin.school.activity.home.HomeFragment;
import com.melvilin.school.activity.home.courseware.model.Courseware;
import com.melvilin.school.activity.home.courseware.model.CoursewareList;
import com.melvilin.school.db.User;
import com.melvilin.school.dialog.TipDialog;
import com.melvilin.school.dialog.TipMsgDilaog;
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
import com.melvilin.school.utils.StringFormatUtils;
import com.melvilin.school.utils.TempUtils;
import com.melvilin.school.widget.SegmentedRadioGroup;
import com.melvilin.school.widget.loadmore.LoadMoreContainer;
import com.melvilin.school.widget.loadmore.LoadMoreEventListener;
import com.melvilin.school.widget.loadmore.LoadMoreRecyclerViewContainer;
import com.melvilin.school.widget.recycler_view.LLMDivider;

public class Tab2Fragemnt extends HomeFragment implements BaseAdapter.OnItemClickListener{

    @BindView(R.id.recycler_view)
    RecyclerView  mRecyclerView;

    @BindView(R.id.edit_search)
    EditText      mEditSearch;

    @BindView(R.id.iv_search)
    ImageView     mIvSearch;

    @BindView(R.id.iv_sort)
    ImageView     mIvSort;

    @BindView(R.id.loadmore_container)
    LoadMoreRecyclerViewContainer   mLoadmoreContainer;

    @BindView(R.id.segment_container)
    SegmentedRadioGroup   mSegmentContainer;

    @BindView(R.id.segment_device_id)
    RadioButton   mSegmentDeviceId;

    @BindView(R.id.segment_device_number)
    RadioButton   mSegmentDeviceNumber;

    LoadingDialog               mLoadingDialog;

    SingleAdapter<Courseware>   mSingleAdapter;

    /**
     * Set to 1 by requestFirstHttp and raised by loadMoreHttp before its request. It is lowered
     * again if that request fails, so the next attempt asks for the same page.
     */
    private int                         pageIndex;//当前页码

    /**
     * Updated on every keystroke with the trimmed text, so it can differ from the keyword of the
     * list on screen until the search is submitted.
     */
    private String                      mKeyWord;
    private String                      mPagedKeyWord;//the keyword page 1 was loaded with

    /**
     * Written by getSortEnum each time it runs, so it holds the last order computed.
     */
    SortEnum                    mCurrentSort;

    User mAccount;

    public static Tab2Fragemnt getInstance(){
        Tab2Fragemnt tab2Fragemnt = new Tab2Fragemnt();
        return tab2Fragemnt;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    @Override
    protected void initData(Intent arguments) {
        super.initData(arguments);
        mAccount = SessionManager.getInstance().getReadAccount();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Activated means ascending, so the list starts ascending; this must run before
        // getSortEnum reads the state.
        mIvSort.setActivated(true);
        mCurrentSort = getSortEnum();
        // Switching between name and time re-sorts the rows already loaded, without a new request.
        mSegmentContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mSingleAdapter.setDataSource(SortUtils.sort(mSingleAdapter.getDataSource(), getSortEnum()));
            }
        });
        mIvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is flipped before sorting so that getSortEnum sees the new direction.
                mIvSort.setActivated(!mIvSort.isActivated());
                mSingleAdapter.setDataSource(SortUtils.sort(mSingleAdapter.getDataSource(), getSortEnum()));
            }
        });

        mEditSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Collapses the search box to zero width only when it loses focus while empty, so
                // a typed keyword stays visible.
                if(!hasFocus && TextUtils.isEmpty(mEditSearch.getText()))
                {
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
                mKeyWord = s == null ? null : s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Submitting from the keyboard reloads from page 1 with the current keyword and
                // moves focus away from the box.
                if(actionId ==  EditorInfo.IME_ACTION_DONE)
                {
                    requestFirstHttp(mLoadingDialog);
                    ((BaseActivity)getActivity()).shiftFocus2FocusPoint();
                    return true;
                }
                return false;
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        LLMDivider itemDecoration = new LLMDivider(getActivity(), LinearLayoutManager.VERTICAL);
        itemDecoration.setEnableLastItemDivider(false);
        itemDecoration.setDivider(ResourceUtils.getDrawable(R.drawable.shape_line));
        mRecyclerView.addItemDecoration(itemDecoration);
        // Starts with no data; the single layout item renders every Courseware row.
        mSingleAdapter = new SingleAdapter<>(getActivity(), null)
                                .append(new LayoutItemCourseware());
        mSingleAdapter.setOnItemClickListener(this);
        mLoadmoreContainer.useDefaultDecorateFooterView();
        mLoadmoreContainer.setEventListenerListenner(new LoadMoreEventListener() {
            @Override
            public void onLoadMore(LoadMoreContainer container) {
                loadMoreHttp();
            }
        });
        mLoadmoreContainer.setAdapter(mSingleAdapter);
        mRecyclerView.setAdapter(mSingleAdapter.getRecyclerAdapter());


        // The dialog must exist before the first request, which shows its progress through it.
        mLoadingDialog = new LoadingDialog(getActivity(), true);
        requestFirstHttp(mLoadingDialog);
    }

    @OnClick(R.id.iv_search)
    public void onViewClicked() {
        // Expands the search box to 200dp only while it is collapsed; a tap on an open box does
        // nothing.
        if(mEditSearch.getWidth() == 0)
        {
            lastAnimator = createAnimator(mEditSearch, DensityUtils.dip2px(200));
            lastAnimator.start();
        }
    }

    /**
     * Kept so that a new width animation can cancel one still running, such as a collapse that
     * starts during an expansion.
     */
    ValueAnimator lastAnimator;
    private ValueAnimator createAnimator(final View view, int toWidth){
        if(lastAnimator != null && lastAnimator.isRunning())
            lastAnimator.cancel();
        // Starts from the current width, clamped at 0, so an interrupted animation continues from
        // where the box is instead of jumping.
        ValueAnimator animator = ValueAnimator.ofInt(view.getWidth() < 0 ? 0 : view.getWidth(), toWidth);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the width into the layout params and requests a new layout
                // pass.
                view.getLayoutParams().width = (int) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        // Only expansion gets an end listener, which shows the soft keyboard once the box is open.
        if(toWidth != 0)
            animator.addListener(new Animator.AnimatorListener() {
                private boolean mCanceled;

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Animator calls onAnimationEnd after onAnimationCancel as well, so the flag
                    // keeps the keyboard closed when the expansion was cut short.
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
        return animator;
    }

    /**
     * Any checked id other than segment_device_id, including none, sorts by time. For example, the
     * name segment with the icon not activated gives COURSEWARE_NAME_DESC.
     */
    private SortEnum getSortEnum(){
        if(mSegmentContainer.getCheckedRadioButtonId() == R.id.segment_device_id)
        {
            if(mIvSort.isActivated())
                mCurrentSort = SortEnum.COURSEWARE_NAME_ASC;
            else
                mCurrentSort = SortEnum.COURSEWARE_NAME_DESC;
        }
        else
        {
            if(mIvSort.isActivated())
                mCurrentSort = SortEnum.COURSEWARE_TIME_ASC;
            else
                mCurrentSort = SortEnum.COURSEWARE_TIME_DESC;
        }
        return mCurrentSort;
    }

    private void changeCoursewareStatus(final Courseware courseware){
        // Status 0 asks to switch to 1, and any other status asks to switch to 0. Cancelling
        // either dialog leaves everything unchanged.
        if(courseware.getStatus() == 0)
        {
            showDialog(TipMsgDilaog.Builder.create()
                    .setContent(ResourceUtils.getString(R.string.t351))
                    .setLeftBtnText(ResourceUtils.getString(R.string.t30))
                    .setRightBtnText(ResourceUtils.getString(R.string.t31))
                    .setTipListener(new TipDialog.TipDialogListener() {
                        @Override
                        public void _onConfirm(Object... data) {
                            changeDeviceStatusHttp(courseware, 1);
                        }

                        @Override
                        public void _onCancel(Object... data) {
                        }
                    }).build());
        }
        else
        {
            showDialog(TipMsgDilaog.Builder.create()
                    .setContent(ResourceUtils.getString(R.string.t352))
                    .setLeftBtnText(ResourceUtils.getString(R.string.t30))
                    .setRightBtnText(ResourceUtils.getString(R.string.t31))
                    .setTipListener(new TipDialog.TipDialogListener() {
                        @Override
                        public void _onConfirm(Object... data) {
                            changeDeviceStatusHttp(courseware, 0);
                        }

                        @Override
                        public void _onCancel(Object... data) {
                        }
                    }).build());
        }
    }

    /**
     * Runs behind mLoadingDialog; errors appear as a snackbar on the activity's content view.
     */
    private void changeDeviceStatusHttp(final Courseware courseware, final int status) {
        ProgressDialogSubscriber subscriber = new ProgressDialogSubscriber<Courseware>(mLoadingDialog){

            @Override
            protected void _onError(ErrorResponse error) {
                super._onError(error);
                showSnackbar(getActivity().findViewById(android.R.id.content), error.getMessage(), 0);
            }

            @Override
            protected void _onNext(Courseware s) {
                // Redraws all rows from the Courseware objects the adapter already holds; nothing
                // here writes the new status into them.
                mSingleAdapter.notifyDataSetChanged();
            }
        };

        HttpUtil.request(Api.changeCoursewareStatus(courseware, status), subscriber, mLifecycleSubject);
    }

    @Override
    public void onItemClick(View view, int position) {
        Courseware courseware = mSingleAdapter.getItem(position);
        // Rows without a URL ignore taps.
        if(courseware.getUrl() == null)
            return;
        TempUtils.openCoursewareFile(courseware.getUrl());
    }

    private void requestFirstHttp(ProgressComponent progressComponent){
        // Page numbers start at 1. The keyword is copied so that later pages keep the same query,
        // even if the box is edited without submitting.
        pageIndex = 1;
        mPagedKeyWord = mKeyWord;
        ProgressDialogSubscriber subscriber = new ProgressDialogSubscriber<Response<CoursewareList>>(progressComponent){

            @Override
            protected void _onError(ErrorResponse error) {
                super._onError(error);
                showSnackbar(getActivity().findViewById(android.R.id.content), error.getMessage(), 0);
            }

            @Override
            protected void _onNext(Response<CoursewareList> response) {
                // Replaces the whole list with this page, sorted by the current order.
                mSingleAdapter.setDataSource(SortUtils.sort(response.getData().getCourseware_list(), getSortEnum()));
                // An empty result hides the load-more container.
                if(mSingleAdapter.getCount() == 0)
                    mLoadmoreContainer.setVisibility(View.GONE);
                else{
                    mLoadmoreContainer.setVisibility(View.VISIBLE);
                    // More pages remain while total_count exceeds the rows held: a total of 25
                    // with 10 rows loaded keeps loading open, while 10 of 10 ends it.
                    if (response.getData().getTotal_count() <= mSingleAdapter.getCount()) {
                        mLoadmoreContainer.loadMoreFinish(false);
                    } else {
                        mLoadmoreContainer.loadMoreFinish(true);
                        mLoadmoreContainer.onReachBottom();
                    }
                }
            }
        };
        // Page 1 is requested with mKeyWord, which equals mPagedKeyWord at this point.
        HttpUtil.request(Api.getCoursewareList(pageIndex, mKeyWord), subscriber, mLifecycleSubject);
    }

    private void loadMoreHttp() {
        // Raised before the request so that it names the next page.
        pageIndex++;
        // A plain subscriber, so later pages load without the progress dialog and rely on the
        // container's footer.
        BaseSubscriber subscriber = new BaseSubscriber<Response<CoursewareList>>() {

            @Override
            protected void _onError(ErrorResponse error) {
                // Rolls the page back so that a retry from the container's error state asks for
                // the same page again.
                pageIndex--;
                mLoadmoreContainer.loadMoreError(1, error.getMessage());
                showSnackbar(getActivity().findViewById(android.R.id.content), error.getMessage(), 0);
            }

            @Override
            protected void _onNext(Response<CoursewareList> response) {
                // Merges the new page into the rows already shown and sorts the combined list with
                // the current order.
                mSingleAdapter.setDataSource(SortUtils.sort(mSingleAdapter.getDataSource(), response.getData().getCourseware_list(), getSortEnum()));
                // Once the rows held reach total_count, the container shows its no-more tip and
                // stops loading.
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
        };
        // Uses the keyword page 1 was loaded with, not the current text of the box.
        HttpUtil.request(Api.getCoursewareList(pageIndex, mPagedKeyWord), subscriber, mLifecycleSubject);
    }

    /**
     * Single row layout for every Courseware: the file name with its size on a second line, the
     * last-modified time and a status button.
     */
    class LayoutItemCourseware extends AbstractLayoutItem<Courseware, ViewHolder> implements View.OnClickListener {

        @Override
        public ViewHolder createViewHolder(View viewGroup, int itemType) {
            ViewHolder viewHolder = new ViewHolder(viewGroup, itemType);
            // The button listener is set once per holder; the item it acts on comes from the tag
            // refreshed at each bind.
            viewHolder.setOnClickListener(R.id.btn_delete, this);
            return viewHolder;
        }

        @Override
        public int getLayoutId(int itemType) {
            return R.layout.item_courseware;
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, Courseware courseware) {
            TextView tvName = (TextView) holder.getView(R.id.tv_file_name);

            SpannableStringBuilder fileName = new SpannableStringBuilder(courseware.getFile_name());
            fileName.append("\n")
                    .append(StringFormatUtils.getUnit(StringFormatUtils.getSize(courseware.getSize()), 18, R.color.gray_9B9B9B));
            tvName.setText(fileName);

            holder.setText(R.id.tv_time, StringFormatUtils.formatTimeDuration(System.currentTimeMillis(), courseware.getLast_modified(), "yyyy.MM.dd HH:mm"));

            holder.setTag(R.id.btn_delete, courseware);
            // Both branches set the strike-through flag explicitly, since a recycled view keeps
            // the flag of the row it showed before.
            if(courseware.getStatus() == 0)
            {
                tvName.setPaintFlags(tvName.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                holder.getView(R.id.btn_delete).setBackground(ResourceUtils.getDrawable(R.drawable.selector_btn_orange));
                holder.setText(R.id.btn_delete, ResourceUtils.getString(R.string.t140));
            }
            else
            {
                tvName.setPaintFlags(tvName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.getView(R.id.btn_delete).setBackground(ResourceUtils.getDrawable(R.drawable.selector_btn_green));
                holder.setText(R.id.btn_delete, ResourceUtils.getString(R.string.t141));
            }
        }

        @Override
        public boolean isDeclareItemType(Courseware courseware) {
            return true;
        }

        @Override
        public int declareItemType() {
            return 1;
        }

        @Override
        public Class<Courseware> getDataClass() {
            return Courseware.class;
        }

        @Override
        public void onClick(View v) {
            // The tag is the Courseware stored on the button at the last bind.
            Courseware courseware = (Courseware) v.getTag();
            changeCoursewareStatus(courseware);
        }
    }
}
