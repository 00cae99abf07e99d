/*
 * Binds the search-result fragment's list view and its load-more container when the fragment's
 * view is created, and clears both fields again in unbind. unbind may run once per binding; a
 * second call finds target already null and throws.
 */
package com.melvilin.school.activity.home.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvilin.school.R;
import com.melvilin.school.widget.loadmore.LoadMoreRecyclerViewContainer;

/**
 * The constructor fills the two view fields on target from source. unbind nulls them, so the
 * fragment holds no views after its view is torn down.
 */
public class SearchResultFragment_ViewBinding implements Unbinder {
  private SearchResultFragment target;

  @UiThread
  public SearchResultFragment_ViewBinding(SearchResultFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadmoreContainer = Utils.findRequiredViewAsType(source, R.id.loadmore_container, "field 'mLoadmoreContainer'", LoadMoreRecyclerViewContainer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultFragment target = this.target;
    // Clearing target first makes any repeat unbind fail fast instead of nulling a fragment's
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadmoreContainer = null;
  }
}
