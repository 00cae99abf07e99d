/*
 * Asks the host for the next page; loading stays blocked until the host answers.
 */
package com.melvilin.school.widget.loadmore;

public interface LoadMoreEventListener {

    void onLoadMore(LoadMoreContainer loadMoreContainer);

}
