/*
 * Shows the notification messages as a paged list in a RecyclerView, inside a container that asks
 * for more rows near the bottom. initView sets up the layout, divider and adapter, hooks the
 * load-more callback to loadMoreHttp, and then requests the first page behind a loading dialog.
 * requestFirstHttp resets the page to 1 and replaces the adapter's data. loadMoreHttp moves to the
 * next page and appends to the data, stepping the page back if the request fails. Both compare the
 * server's total_count with the adapter's row count to decide whether more pages remain. Their
 * callbacks return early once the fragment has lost its FragmentManager or its views are unbound.
 */
package com.melvilin.school.activity.home.message;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.BaseAdapter;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;
import com.melvilin.school.R;
import com.melvilin.school.activity.home.HomeFragment;
import com.melvilin.school.activity.home.message.model.MessageList;
import com.melvilin.school.http.HttpUtil;
import com.melvilin.school.http.model.ErrorResponse;
import com.melvilin.school.http.model.Response;
import com.melvilin.school.http.net.Api;
import com.melvilin.school.http.subscriber.BaseSubscriber;
import com.melvilin.school.http.subscriber.ProgressDialogSubscriber;
import com.melvilin.school.http.ui.LoadingDialog;
import com.melvilin.school.http.ui.ProgressComponent;
import com.melvilin.school.utils.PicassoUtils;
import com.melvilin.school.widget.loadmore.LoadMoreContainer;
import com.melvilin.school.widget.loadmore.LoadMoreEventListener;
import com.melvilin.school.widget.loadmore.LoadMoreRecyclerViewContainer;
import com.melvilin.school.widget.recycler_view.LLMDivider;
import com.melvilin.school.widget.support.ToolbarTitleCenter;

public class MessageFragemnt extends HomeFragment implements BaseAdapter.OnItemClickListener {

    /**
     * Page number, starting at 1, that is sent to Api.getNotifyMessage. It is shared by both
     * request paths, so the first request and load-more must not overlap.
     */
    private int pageIndex;

    @BindView(R.id.toolbar)
    ToolbarTitleCenter mToolbar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.loadmore_container)
    LoadMoreRecyclerViewContainer mLoadmoreContainer;

    SingleAdapter<MessageList.Message> mSingleAdapter;

    public static MessageFragemnt getInstance() {
        return new MessageFragemnt();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        LLMDivider divider = new LLMDivider(getActivity(), LinearLayout.VERTICAL);
        // Leaves no separator line under the final row.
        divider.setEnableLastItemDivider(false);
        divider.setDivider(ResourceUtils.getDrawable(R.drawable.shape_line));
        mRecyclerView.addItemDecoration(divider);
        // The adapter starts with no data; its single layout item renders every Message row.
        mSingleAdapter = new SingleAdapter<>(getActivity(), null).append(new LayoutItemMessage());
        mLoadmoreContainer.useDefaultDecorateFooterView();
        mLoadmoreContainer.setEventListenerListenner(new LoadMoreEventListener() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadMoreHttp();
            }
        });
        mLoadmoreContainer.setAdapter(mSingleAdapter);
        mSingleAdapter.setOnItemClickListener(this);

        // The RecyclerView is given the adapter's inner recycler adapter, not the SingleAdapter
        // wrapper.
        mRecyclerView.setAdapter(mSingleAdapter.getRecyclerAdapter());

        requestFirstHttp(new LoadingDialog(getActivity(), true));
    }

    private void requestFirstHttp(ProgressComponent progressComponent) {
        pageIndex = 1;
        BaseSubscriber baseSubscriber = new ProgressDialogSubscriber<Response<MessageList>>(progressComponent) {

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                super._onError(errorResponse);
                // The fragment is detached, so getActivity cannot be relied on for the snackbar
                // anchor.
                if (getFragmentManager() == null) return;
                showSnackbar(getActivity().findViewById(android.R.id.content), errorResponse.getMessage(), 0);
            }

            @Override
            protected void _onNext(Response<MessageList> messageList) {
                // mLoadmoreContainer becomes null once the view binding is cleared, so late
                // responses are dropped here.
                if (getFragmentManager() == null || mLoadmoreContainer == null) return;
                // setDataSource replaces the list, so calling this again discards rows loaded by
                // earlier load-more calls.
                mSingleAdapter.setDataSource(messageList.getData().getNotice_list());
                // With no messages the whole list container is hidden rather than showing an empty
                // list.
                if (mSingleAdapter.getCount() == 0) {
                    mLoadmoreContainer.setVisibility(View.GONE);
                } else {
                    mLoadmoreContainer.setVisibility(View.VISIBLE);
                    // For example, total_count 25 with 20 rows loaded gives 25 > 20, so more pages
                    // remain. With total_count 8 and 8 rows loaded, loading is finished with no
                    // more pages.
                    if (messageList.getData().getTotal_count() <= mSingleAdapter.getCount()) {
                        mLoadmoreContainer.loadMoreFinish(false);
                    } else {
                        mLoadmoreContainer.loadMoreFinish(true);
                        mLoadmoreContainer.onReachBottom();
                    }
                }
            }
        };
        HttpUtil.request(Api.getNotifyMessage(pageIndex), baseSubscriber, mLifecycleSubject);
    }

    private void loadMoreHttp() {
        // The page is advanced before the request: after page 1 is shown, this asks for page 2.
        pageIndex++;
        BaseSubscriber baseSubscriber = new BaseSubscriber<Response<MessageList>>() {

            @Override
            protected void _onNext(Response<MessageList> dataListResponse) {
                if (getFragmentManager() == null || mLoadmoreContainer == null) return;
                // addAll appends, so the row count grows by each page. If total 25 is reached at
                // 25 rows, the "no more" tip is turned on.
                mSingleAdapter.addAll(dataListResponse.getData().getNotice_list());
                if (dataListResponse.getData().getTotal_count() <= mSingleAdapter.getCount()) {
                    mLoadmoreContainer.setTipsNoMore(true);
                    mLoadmoreContainer.loadMoreFinish(false);
                } else {
                    mLoadmoreContainer.loadMoreFinish(true);
                }
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                if (getFragmentManager() == null) return;
                // Rolls the page back, for example from 3 to 2, so the next load-more asks for
                // page 3 again instead of skipping it.
                pageIndex--;
                mLoadmoreContainer.loadMoreError(1, errorResponse.getMessage());
                showSnackbar(getActivity().findViewById(android.R.id.content), errorResponse.getMessage(), 0);
            }

            // Overrides completion with nothing, without calling super.
            @Override
            protected void _onCompleted() {
            }
        };
        HttpUtil.request(Api.getNotifyMessage(pageIndex), baseSubscriber, mLifecycleSubject);
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * Fills item_notify_message with each Message's title, content, creation time and avatar. The
     * avatar is loaded through PicassoUtils.showPic, with ic_message_60 passed as its drawable.
     */
    class LayoutItemMessage extends AbstractLayoutItem<MessageList.Message, ViewHolder> {

        @Override
        public ViewHolder createViewHolder(View view, int viewType) {
            return new ViewHolder(view, viewType);
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder viewHolder, MessageList.Message message) {
            viewHolder.setText(R.id.tv_title, message.getTitle());
            viewHolder.setText(R.id.tv_content, message.getContent());
            viewHolder.setText(R.id.tv_time, message.getCreate_time());

            PicassoUtils.showPic(message.getAvatar(), ((ImageView) viewHolder.getView(R.id.iv_avatar)), R.drawable.ic_message_60);
        }

        @Override
        public Class<MessageList.Message> getDataClass() {
            return MessageList.Message.class;
        }

        @Override
        public int declareItemType() {
            return 1;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_notify_message;
        }

        @Override
        public boolean isDeclareItemType(MessageList.Message message) {
            // Returns true for every message, so all rows use this single type and layout.
            return true;
        }
    }

}
