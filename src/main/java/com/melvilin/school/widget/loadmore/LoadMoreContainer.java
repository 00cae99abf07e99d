/*
 * Declares the contract between a scroll container, the host that loads pages and the footer
 * controller: configuration setters, plus the bottom, finish and error events that move paging
 * between states.
 */
package com.melvilin.school.widget.loadmore;

import android.view.View;

public interface LoadMoreContainer {

    public void setTipsNoMore(boolean show);

    public void setAutoLoadMore(boolean auto);

    public void setEventListenerListenner(LoadMoreEventListener listenner);

    public void setUIControler(UIControler controler);

    public void setDecorateView(View view);

    public void onReachBottom();

    public void loadMoreFinish(boolean hasMore);

    public void loadMoreError(int errorCode, String errorMessage);
}
