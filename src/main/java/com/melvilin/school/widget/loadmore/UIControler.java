/*
 * Receives each paging state from a container and renders it; in the default footer, setTipMessage
 * supplies the text for the no-more state.
 */
package com.melvilin.school.widget.loadmore;

public interface UIControler {

    void setTipMessage(String message);

    void onWaitToLoadMore(LoadMoreContainer loadMoreContainer);

    void onLoading(LoadMoreContainer loadMoreContainer);

    void onLoadError(LoadMoreContainer loadMoreContainer, int errorCode, String errorMessage);

    void onTipsNoMore(LoadMoreContainer loadMoreContainer);

    void onDisableEnable(LoadMoreContainer loadMoreContainer);

}
