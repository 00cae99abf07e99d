/*
 * Adapts the paging logic to a RecyclerView that must be the first child of this layout. A scroll
 * listener calls onReachBottom when scrolling goes idle and ScrollUtils reports that the view
 * cannot scroll down. The decorate view becomes a foot view of a BaseAdapter, which is given
 * separately through setAdapter. The footer is stored in mFootView, so it reaches the adapter
 * whichever of setDecorateView and setAdapter is called first.
 */
package com.melvilin.school.widget.loadmore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.cyvirel.quick.base_library.utils.android.ScrollUtils;
import com.cyvirel.quick.ui.adapter.BaseAdapter;

public class LoadMoreRecyclerViewContainer extends BaseLoadMoreContainer{
    private View mFootView;
    private BaseAdapter mAdapter;
    private RecyclerView mRecyclerView;

    public LoadMoreRecyclerViewContainer(Context context) {
        super(context);
        init();
    }

    public LoadMoreRecyclerViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    public void init(){
        mRecyclerView = (RecyclerView) getChildAt(0);
        if (mRecyclerView == null) {
            return;
        }

        // addOnScrollListener keeps other listeners working, so no forwarding setter is needed
        // here.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                boolean canScrollDown = ScrollUtils.checkViewCanScrollDown(recyclerView);
                // Checking only at idle means a fling to the end gives one bottom event, after it
                // stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && !canScrollDown) {
                    onReachBottom();
                }
            }
        });
    }

    @Override
    protected void attachDecorateView2ObservableView(View view) {
        // Kept even with no adapter yet, so setAdapter can add it later.
        this.mFootView = view;
        if(mAdapter != null){
            mAdapter.addFootView(view);
        }
    }

    @Override
    protected void detachDecorateViewFromObservableView(View view) {
        // Clearing the field stops a later setAdapter from adding a footer that has been replaced.
        this.mFootView = null;
        if(mAdapter != null){
            mAdapter.removeFootView(view);
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        this.mAdapter = adapter;
        if(mFootView != null){
            mAdapter.addFootView(mFootView);
        }
    }
}
