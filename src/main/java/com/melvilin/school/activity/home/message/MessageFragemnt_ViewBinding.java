/*
 * Attaches the three MessageFragemnt views by id when constructed and detaches them again on
 * unbind. Utils.findRequiredViewAsType looks each id up under source and casts the result.
 * ButterKnife uses the quoted field name when reporting a missing view. unbind works once: a
 * second call throws IllegalStateException.
 */
package com.melvilin.school.activity.home.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvilin.school.R;
import com.melvilin.school.widget.loadmore.LoadMoreRecyclerViewContainer;
import com.melvilin.school.widget.support.ToolbarTitleCenter;

public class MessageFragemnt_ViewBinding implements Unbinder {
  private MessageFragemnt target;

  @UiThread
  public MessageFragemnt_ViewBinding(MessageFragemnt target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ToolbarTitleCenter.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadmoreContainer = Utils.findRequiredViewAsType(source, R.id.loadmore_container, "field 'mLoadmoreContainer'", LoadMoreRecyclerViewContainer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragemnt target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind fails the check above instead of
    // nulling fields twice.
    this.target = null;

    // After this, MessageFragemnt's pending request callbacks see a null container and return
    // early.
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mLoadmoreContainer = null;
  }
}
