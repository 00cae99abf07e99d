/*
 * Drives paging for a scrolling list: a subclass reports when the list reaches its end through
 * onReachBottom, and this class then either starts a load or asks the controller to show a wait
 * state. The host answers with loadMoreFinish or loadMoreError. Three flags (mHasMore, mIsLoading
 * and mLoadError) gate every new load. The UIControler renders each state, and the decorate view
 * is handed to the subclass to attach as a footer of its list.
 */
package com.melvilin.school.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvirel.quick.base_library.utils.android.Log;

public abstract class BaseLoadMoreContainer extends LinearLayout implements LoadMoreContainer {

    /**
     * Uses the runtime class name, so log lines name the concrete subclass.
     */
    protected String mTag = getClass().getSimpleName();

    private LoadMoreEventListener mLoadMoreListenner;

    private UIControler mUIControler;

    private View mDecorateView;

    /**
     * Starts false, so neither the scroll path nor the footer tap starts a load until the host has
     * called loadMoreFinish(true) once.
     */
    private boolean mHasMore;//True if there are more data to be loaded
    private boolean mIsLoading;//True if new data is being loaded
    private boolean mLoadError;//True if the last loading got error
    private boolean mTipsNoMore; //True if need tips the user that there is no more data to be loaded
    private boolean mAutoLoadMore = true;  // True if auto start loading more while listview scrolled to bottom

    public BaseLoadMoreContainer(Context context) {
        super(context);
        init();
    }

    public BaseLoadMoreContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {

    }

    /**
     * One footer instance acts as both the decorate view and the controller, so the view that gets
     * attached is the same one whose states are switched.
     */
    public void useDefaultDecorateFooterView() {
        DefaultDecorateFooterView defaultDecorateFooterView = new DefaultDecorateFooterView(getContext());
        setDecorateView(defaultDecorateFooterView);
        setUIControler(defaultDecorateFooterView);
    }

    public void setTipMessage(String message) {
        if (mUIControler != null) {
            mUIControler.setTipMessage(message);
        }
    }

    @Override
    public final void onReachBottom() {
        Log.d(mTag, " onReachBottom()");
        // A load starts only when the last one did not fail, more data exists and none is in
        // flight; after an error this path stays blocked until loadMoreFinish clears mLoadError.
        if (!mLoadError
                && mHasMore
                && !mIsLoading) {
            // With auto loading off, the controller only shows a wait state, and the load waits
            // for a tap on the decorate view.
            if (mAutoLoadMore) {
                tryToPerformLoadMore();
            } else if (mUIControler != null) {
                mUIControler.onWaitToLoadMore(this);
            }
        }
    }

    private final void tryToPerformLoadMore() {
        // Set before the listener is called, so any bottom event or tap that arrives while the
        // request is in flight is rejected.
        mIsLoading = true;
        // process ui
        if (mUIControler != null) {
            mUIControler.onLoading(this);
        }
        // load more
        if (mLoadMoreListenner != null) {
            mLoadMoreListenner.onLoadMore(this);
        }
    }

    @Override
    public final void loadMoreFinish(boolean hasMore) {
        mHasMore = hasMore;
        // update ui
        if (!mHasMore && mUIControler != null) {
            if (mTipsNoMore) {
                mUIControler.onTipsNoMore(this);
            } else {
                mUIControler.onDisableEnable(this);
            }
        }
        // update flags
        mIsLoading = false;
        mLoadError = false;
    }

    @Override
    public final void loadMoreError(int errorCode, String errorMessage) {
        // update ui
        if(mUIControler != null){
            mUIControler.onLoadError(this, errorCode, errorMessage);
        }
        // update flags
        mIsLoading = false;
        // Flagging the error stops onReachBottom; only a tap on the decorate view or a later
        // loadMoreFinish lets paging continue.
        mLoadError = true;
    }

    @Override
    public final void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    @Override
    public final void setEventListenerListenner(LoadMoreEventListener listenner) {
        mLoadMoreListenner = listenner;
    }

    @Override
    public final void setDecorateView(View view) {
        // Null is ignored and setting the same view again does nothing, so a footer is never
        // attached twice; a different view first detaches the old one.
        if (view == null) {
            return;
        }

        if (mDecorateView != null && mDecorateView == view) {
            return;
        }

        if (mDecorateView != null && mDecorateView != view) {
            detachDecorateViewFromObservableView(mDecorateView);
        }

        mDecorateView = view;
        // The tap checks neither mLoadError nor mAutoLoadMore, so it retries after an error and
        // starts loads when auto loading is off.
        mDecorateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHasMore && !mIsLoading) {
                    tryToPerformLoadMore();
                }
            }
        });

        attachDecorateView2ObservableView(view);
    }

    @Override
    public final void setUIControler(UIControler UIControler) {
        // Brings the new controller to the current state at once: the no-more tip or a hidden
        // footer when paging has ended, otherwise the loading state.
        mUIControler = UIControler;
        if (!mHasMore) {
            if (mTipsNoMore) {
                mUIControler.onTipsNoMore(this);
            } else {
                mUIControler.onDisableEnable(this);
            }
        } else {
            mUIControler.onLoading(this);
        }
    }

    @Override
    public final void setTipsNoMore(boolean tipsNoMore) {
        mTipsNoMore = tipsNoMore;
    }

    /**
     * Subclasses add the view as a footer of their list; it is called after the click listener has
     * been wired.
     */
    protected abstract void attachDecorateView2ObservableView(View view);

    protected abstract void detachDecorateViewFromObservableView(View view);

}
