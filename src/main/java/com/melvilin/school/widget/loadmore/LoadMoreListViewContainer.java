/*
 * Adapts the paging logic to a ListView that must be the first child of this layout. After
 * inflation it installs its own scroll listener, which detects the end of the list and calls
 * onReachBottom once scrolling stops there. The decorate view is added as a ListView footer. The
 * container takes the list's single scroll-listener slot, so callers register theirs through
 * setOnScrollListener and receive every event forwarded.
 */
package com.melvilin.school.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class LoadMoreListViewContainer extends BaseLoadMoreContainer {

    private ListView mListView;
    private AbsListView.OnScrollListener mOnScrollListener;

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * Runs from onFinishInflate, once XML children exist; with no child it returns, so
     * setDecorateView must be called after inflation has found the list.
     */
    public void init() {
        mListView = (ListView) getChildAt(0);
        if (mListView == null) {
            return;
        }
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean isReachButtom = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }

                // Loading is triggered only when scrolling settles at the end, not on every
                // onScroll frame, so one fling gives one bottom event.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && isReachButtom) {
                    onReachBottom();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }

                // Counts as the bottom one item early: with 20 items, first visible 15 and 4
                // visible, 15 + 4 = 19 >= 19 sets the flag although item 19 is not yet shown.
                if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
                    isReachButtom = true;
                } else {
                    isReachButtom = false;
                }
            }
        });
    }

    @Override
    protected void attachDecorateView2ObservableView(View view) {
        mListView.addFooterView(view);
    }

    @Override
    protected void detachDecorateViewFromObservableView(View view) {
        mListView.removeFooterView(view);
    }

    /**
     * Use this instead of ListView.setOnScrollListener, which would replace the container's bottom
     * detection; the stored listener gets each event first.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

}
