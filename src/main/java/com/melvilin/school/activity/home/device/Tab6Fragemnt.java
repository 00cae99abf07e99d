/*
 * Shows the organisation's devices in a paged, locally sorted list. A keyword field expands out of
 * a search icon, and each device's availability can be toggled after a confirmation dialog.
 * initView wires the header controls and the list, then loads page 1. loadMoreHttp appends later
 * pages when the container asks for more. Every page, and every change of segment or sort icon,
 * re-sorts the rows on the client through getSortEnum. pageIndex and mPagedKeyWord are shared
 * between the first-page and later-page requests, so all pages of one search use the same keyword.
 */
package com.melvilin.school.activity.home.device;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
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

import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.android.SoftKeyboardUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;
import com.melvilin.school.R;
import com.melvilin.school.activity.BaseActivity;
import com.melvilin.school.activity.home.HomeFragment;
import com.melvilin.school.activity.home.snyc.model.DeviceList;
import com.melvilin.school.db.Device;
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
import com.melvilin.school.widget.SegmentedRadioGroup;
import com.melvilin.school.widget.loadmore.LoadMoreContainer;
import com.melvilin.school.widget.loadmore.LoadMoreEventListener;
import com.melvilin.school.widget.loadmore.LoadMoreRecyclerViewContainer;
import com.melvilin.school.widget.recycler_view.LLMDivider;

public class Tab6Fragemnt extends HomeFragment {

    @BindView(R.id.segment_device_id)
    RadioButton mSegmentDeviceId;
    @BindView(R.id.segment_device_number)
    RadioButton mSegmentDeviceNumber;
    @BindView(R.id.segment_container)
    SegmentedRadioGroup mSegmentContainer;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.loadmore_container)
    LoadMoreRecyclerViewContainer mLoadmoreContainer;
    @BindView(R.id.iv_sort)
    ImageView mIvSort;
    @BindView(R.id.iv_search)
    ImageView mIvSearch;
    @BindView(R.id.edit_search)
    EditText mEditSearch;

    /**
     * Latest width animation of the search field. createAnimator cancels it if it is still
     * running, so an expand and a collapse never fight over the width.
     */
    ValueAnimator lastAnimator;
    /**
     * Built in initView. It is the progress component for the keyboard-triggered reload and for
     * status changes. Load-more requests do not use it.
     */
    LoadingDialog mLoadingDialog;
    SingleAdapter<Device> mSingleAdapter;
    /**
     * Holds the last value computed by getSortEnum, which reassigns it on every call.
     */
    SortEnum mCurrentSort;
    /**
     * Its org id goes into every request, so initData must run before initView fires the first
     * request.
     */
    User mAccount;
    /**
     * Trimmed text of the search field, updated on each keystroke. Typing alone sends no request.
     */
    private String mKeyWord;
    /**
     * Set only by requestFirstHttp. Later edits to the field leave it unchanged until the next
     * search is submitted.
     */
    private String mPagedKeyWord;

    /**
     * One-based index of the last requested page. It is reset to 1 by requestFirstHttp, increased
     * before each load-more and decreased again if that request fails.
     */
    private int pageIndex;

    public static Tab6Fragemnt getInstance() {
        return new Tab6Fragemnt();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab6;
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);

        mAccount = SessionManager.getInstance().getReadAccount();

    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        /**
         * 标题区域
         */
        mIvSort.setActivated(true);
        // The sort icon is activated just before this call, so the first order is ascending on
        // whichever segment is checked.
        mCurrentSort = getSortEnum();
        mSegmentContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Switching segment re-sorts the rows already loaded. No request is sent.
                mSingleAdapter.setDataSource(SortUtils.sort(mSingleAdapter.getDataSource(), getSortEnum()));
            }
        });
        mIvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getSortEnum reads the icon's activated state, so the state must be flipped
                // before sorting. Activated means ascending.
                mIvSort.setActivated(!mIvSort.isActivated());

                mSingleAdapter.setDataSource(SortUtils.sort(mSingleAdapter.getDataSource(), getSortEnum()));
            }
        });
        mEditSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The field collapses to width 0 only when it loses focus while empty. A field
                // holding text stays open.
                if (!hasFocus && TextUtils.isEmpty(mEditSearch.getText())) {
                    lastAnimator = createAnimator(mEditSearch, 0);
                    lastAnimator.start();
                }
            }
        });
        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mKeyWord = charSequence == null ? null : charSequence.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the Done action starts a search, and that action is consumed by returning
                // true. Other actions return false and fall through to default handling.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    requestFirstHttp(mLoadingDialog);
                    ((BaseActivity) (getActivity())).shiftFocus2FocusPoint();
                    return true;
                }
                return false;
            }
        });

        /**
         * 列表区域
         */
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        LLMDivider lLMDivider = new LLMDivider(getActivity(), 1);
        // No divider is drawn after the last row.
        lLMDivider.setEnableLastItemDivider(false);
        lLMDivider.setDivider(ResourceUtils.getDrawable(R.drawable.shape_line));
        mRecyclerView.addItemDecoration(lLMDivider);
        // The adapter starts without data and has one row type, LayoutItemDevice.
        mSingleAdapter = new SingleAdapter<>(getActivity(), null)
                .append(new LayoutItemDevice());
        mLoadmoreContainer.useDefaultDecorateFooterView();
        // When the container signals the end of the list, the next page is fetched.
        mLoadmoreContainer.setEventListenerListenner(new LoadMoreEventListener() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadMoreHttp();
            }
        });
        // The container gets the wrapper adapter, while the RecyclerView gets the plain
        // RecyclerView.Adapter exposed by it.
        mLoadmoreContainer.setAdapter(mSingleAdapter);
        mRecyclerView.setAdapter(mSingleAdapter.getRecyclerAdapter());

        mLoadingDialog = new LoadingDialog(getActivity(), true);
        // The first page loads with the blocking loading dialog as progress.
        requestFirstHttp(mLoadingDialog);

    }

    /**
     * Maps the checked segment and the sort icon to one of four orders. For example, the number
     * segment with the icon deactivated gives DEVICE_NUMBER_DESC. Any checked id other than
     * segment_device_id, including no checked button, falls into the number branch. The result is
     * also stored in mCurrentSort.
     */
    private SortEnum getSortEnum() {
        if (mSegmentContainer.getCheckedRadioButtonId() == R.id.segment_device_id) {
            if (mIvSort.isActivated()) {
                mCurrentSort = SortEnum.DEVICE_ID_ASC;
            } else {
                mCurrentSort = SortEnum.DEVICE_ID_DESC;
            }
        } else {
            if (mIvSort.isActivated()) {
                mCurrentSort = SortEnum.DEVICE_NUMBER_ASC;
            } else {
                mCurrentSort = SortEnum.DEVICE_NUMBER_DESC;
            }
        }
        return mCurrentSort;
    }

    /**
     * Asks for confirmation with a message that depends on current availability. Confirming sends
     * status 0 for an available device and 1 for an unavailable one, so the request toggles the
     * state. Cancelling does nothing.
     */
    private void changeDeviceStatus(Device device) {
        if (device.isAvailable()) {
            showDialog(TipMsgDilaog.Builder.create()
                    .setContent(ResourceUtils.getString(R.string.t138))
                    .setLeftBtnText(ResourceUtils.getString(R.string.t30))
                    .setRightBtnText(ResourceUtils.getString(R.string.t31))
                    .setTipListener(new TipDialog.TipDialogListener() {
                        @Override
                        public void _onConfirm(Object... e) {
                            changeDeviceStatusHttp(device, 0);
                        }

                        @Override
                        public void _onCancel(Object... e) {

                        }
                    }).build());
        } else {
            showDialog(TipMsgDilaog.Builder.create()
                    .setContent(ResourceUtils.getString(R.string.t139))
                    .setLeftBtnText(ResourceUtils.getString(R.string.t30))
                    .setRightBtnText(ResourceUtils.getString(R.string.t31))
                    .setTipListener(new TipDialog.TipDialogListener() {
                        @Override
                        public void _onConfirm(Object... e) {
                            changeDeviceStatusHttp(device, 1);
                        }

                        @Override
                        public void _onCancel(Object... e) {

                        }
                    }).build());
        }
    }

    /**
     * On success the list is only redrawn. No row is replaced with the returned Device, so the
     * display shows whatever state the listed Device objects hold.
     */
    private void changeDeviceStatusHttp(Device device, int status) {
        ProgressDialogSubscriber<Device> subscriber = new ProgressDialogSubscriber<Device>(mLoadingDialog) {
            @Override
            protected void _onNext(Device device) {
                mSingleAdapter.notifyDataSetChanged();
            }

            @Override
            protected void _onError(ErrorResponse error) {
                super._onError(error);
                // After the base error handling, the message appears as a snackbar on the
                // activity's content view.
                showSnackbar(getActivity().findViewById(android.R.id.content), error.getMessage(), 0);
            }
        };
        HttpUtil.request(Api.changeDeviceStatus(mAccount.getOrg_id(), device, status), subscriber, mLifecycleSubject);
    }

    @OnClick(R.id.iv_search)
    public void onViewClicked() {
        // Expands only from fully collapsed. A tap while the field is open, or part-way through
        // collapsing, has a width above 0 and is ignored.
        if (mEditSearch.getWidth() == 0) {
            lastAnimator = createAnimator(mEditSearch, DensityUtils.dip2px(200F));
            lastAnimator.start();
        }
    }

    /**
     * Animates the layout width from the current width to targetWidth over 500 ms, writing the
     * layout params and requesting layout on each frame. Any running animation is cancelled first.
     * Only expanding animations, with a non-zero target, show the soft keyboard when they finish.
     */
    private ValueAnimator createAnimator(final View view, int targetWidth) {
        if (lastAnimator != null && lastAnimator.isRunning()) {
            lastAnimator.cancel();
        }
        // A negative width is clamped to 0 so the animation starts from a valid size.
        int currentWidth = view.getWidth() < 0 ? 0 : view.getWidth();
        ValueAnimator animator = ValueAnimator.ofInt(currentWidth, targetWidth);
        animator.setDuration(500L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                view.getLayoutParams().width = (int) valueAnimator.getAnimatedValue();
                view.requestLayout();
            }
        });
        // Collapsing gets no listener, so the keyboard is left alone when the field closes.
        if (targetWidth != 0) {
            animator.addListener(new Animator.AnimatorListener() {
                // Android calls onAnimationEnd after onAnimationCancel as well, so this flag stops
                // the keyboard from appearing when an expand is cut short.
                private boolean mCanceled;

                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (!mCanceled) {
                        SoftKeyboardUtils.showDelay(view, getActivity());
                    }
                }


                @Override
                public void onAnimationCancel(Animator animator) {
                    mCanceled = true;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        return animator;
    }

    /**
     * The only row type. It accepts every Device and binds the name, factory id and code. Text
     * colours, button background and button text follow availability. A button click resolves the
     * row's Device from the button's tag and passes it to changeDeviceStatus.
     */
    class LayoutItemDevice extends AbstractLayoutItem<Device, ViewHolder> implements View.OnClickListener {

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_device;
        }

        @Override
        public boolean isDeclareItemType(Device device) {
            return true;
        }

        @Override
        public Class<Device> getDataClass() {
            return Device.class;
        }

        @Override
        public ViewHolder createViewHolder(View view, int viewType) {
            ViewHolder holder = new ViewHolder(view, viewType);
            // A single listener, this item, serves every row. It tells rows apart by the Device
            // stored in the button's tag.
            holder.setOnClickListener(R.id.btn_delete, this);
            return holder;
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder viewHolder, Device feTeachPlanUnit) {
            viewHolder.setText(R.id.tv_device_name, feTeachPlanUnit.getDevice_name());
            viewHolder.setText(R.id.tv_device_id, ResourceUtils.getString(R.string.t254, feTeachPlanUnit.getDevice_factory_id()));
            viewHolder.setText(R.id.tv_device_number, ResourceUtils.getString(R.string.t255, feTeachPlanUnit.getDevice_code()));
            // The tag is rewritten on every bind, so a recycled holder's button always refers to
            // the device it now shows.
            viewHolder.setTag(R.id.btn_delete, feTeachPlanUnit);

            // Available devices get dark text and an orange button. Unavailable ones get grey text
            // and a green button, each with its own label.
            if (feTeachPlanUnit.isAvailable()) {
                viewHolder.getView(R.id.tv_device_name).setActivated(true);
                viewHolder.setTextColorRes(R.id.tv_device_name, R.color.gray_4A4A4A);
                viewHolder.setTextColorRes(R.id.tv_device_id, R.color.gray_4A4A4A);
                viewHolder.setTextColorRes(R.id.tv_device_number, R.color.gray_4A4A4A);
                viewHolder.getView(R.id.btn_delete).setBackground(ResourceUtils.getDrawable(R.drawable.selector_btn_orange));
                viewHolder.setText(R.id.btn_delete, ResourceUtils.getString(R.string.t140));
            } else {
                viewHolder.getView(R.id.tv_device_name).setActivated(false);
                viewHolder.setTextColorRes(R.id.tv_device_name, R.color.gray_9B9B9B);
                viewHolder.setTextColorRes(R.id.tv_device_id, R.color.gray_9B9B9B);
                viewHolder.setTextColorRes(R.id.tv_device_number, R.color.gray_9B9B9B);
                viewHolder.getView(R.id.btn_delete).setBackground(ResourceUtils.getDrawable(R.drawable.selector_btn_green));
                viewHolder.setText(R.id.btn_delete, ResourceUtils.getString(R.string.t141));
            }
        }

        @Override
        public void onClick(View view) {
            // Reads the Device that bindItemData2ViewHolder stored on this button.
            Device device = (Device) view.getTag();
            changeDeviceStatus(device);
        }

        @Override
        public int declareItemType() {
            return 1;
        }
    }


    /**
     * Starts a new search from page 1 with the current keyword and replaces the whole list,
     * sorted. An empty result hides the container. Otherwise paging is finished once total_count
     * is no more than the rows held. For example, a total of 45 with 20 rows keeps load-more
     * enabled and notifies the container that the bottom is reached, while a total of 20 with 20
     * rows finishes it.
     */
    private void requestFirstHttp(ProgressComponent progressComponent) {
        pageIndex = 1;
        mPagedKeyWord = mKeyWord;
        ProgressDialogSubscriber<Response<DeviceList>> subscriber = new ProgressDialogSubscriber<Response<DeviceList>>(progressComponent) {

            @Override
            protected void _onNext(Response<DeviceList> listResponse) {
                mSingleAdapter.setDataSource(SortUtils.sort(listResponse.getData().getDevice_list(), getSortEnum()));
                if (mSingleAdapter.getCount() == 0) {
                    mLoadmoreContainer.setVisibility(View.GONE);
                } else {
                    mLoadmoreContainer.setVisibility(View.VISIBLE);
                    if (listResponse.getData().getTotal_count() <= mSingleAdapter.getCount()) {
                        mLoadmoreContainer.loadMoreFinish(false);
                    } else {
                        mLoadmoreContainer.loadMoreFinish(true);
                        mLoadmoreContainer.onReachBottom();
                    }
                }
            }

            @Override
            protected void _onError(ErrorResponse error) {
                super._onError(error);
                showSnackbar(getActivity().findViewById(android.R.id.content),error.getMessage(),0);
            }
        };
        // mKeyWord equals mPagedKeyWord here, since it was copied at the top of this method.
        HttpUtil.request(Api.getDevice(pageIndex, mAccount.getOrg_id(), mKeyWord), subscriber, mLifecycleSubject);
    }


    /**
     * The page number is raised before the request and lowered again on failure. After page 1, a
     * failed load goes 2 then back to 1, so the retry asks for page 2 again.
     */
    private void loadMoreHttp() {
        pageIndex++;
        BaseSubscriber<Response<DeviceList>> subscriber = new BaseSubscriber<Response<DeviceList>>() {

            @Override
            protected void _onNext(Response<DeviceList> listResponse) {
                // The rows held and the new page are both passed to SortUtils.sort with the
                // current order. The result replaces the data source.
                mSingleAdapter.setDataSource(SortUtils.sort(mSingleAdapter.getDataSource(), listResponse.getData().getDevice_list(), getSortEnum()));
                // When the held rows reach total_count, the no-more tip is shown and paging stops.
                if (listResponse.getData().getTotal_count() <= mSingleAdapter.getCount()) {
                    mLoadmoreContainer.setTipsNoMore(true);
                    mLoadmoreContainer.loadMoreFinish(false);
                } else {
                    mLoadmoreContainer.loadMoreFinish(true);
                }
            }

            @Override
            protected void _onError(ErrorResponse error) {
                pageIndex--;
                // The container is told that loading failed, carrying the server message, and a
                // snackbar shows the same message.
                mLoadmoreContainer.loadMoreError(1, error.getMessage());
                showSnackbar(getActivity().findViewById(android.R.id.content), error.getMessage(),0);
            }

            @Override
            protected void _onCompleted() {

            }
        };
        // Sends the keyword page 1 used, not the text typed since then.
        HttpUtil.request(Api.getDevice(pageIndex, mAccount.getOrg_id(), mPagedKeyWord), subscriber, mLifecycleSubject);
    }
}
