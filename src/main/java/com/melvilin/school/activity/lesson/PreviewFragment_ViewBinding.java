/*
 * Binds PreviewFragment's list: the constructor finds the required RecyclerView with id
 * recycler_view in the given view and stores it in mRecyclerView, and unbind clears it.
 */
package com.melvilin.school.activity.lesson;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvilin.school.R;

/**
 * Binds the fragment's list. It has no click handlers.
 */
public class PreviewFragment_ViewBinding implements Unbinder {
  private PreviewFragment target;

  @UiThread
  public PreviewFragment_ViewBinding(PreviewFragment target, View source) {
    this.target = target;

    // Throws when the layout lacks recycler_view or it is not a RecyclerView, naming the field in
    // the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewFragment target = this.target;
    // target is nulled on the first call, so a second unbind fails instead of silently clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
