/*
 * Binds four views from a source view hierarchy into the fields of an ExceptionFragment, and on
 * unbind sets those fields back to null.
 */
package com.cyvirel.quick.debug;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.rubensousa.floatingtoolbar.FloatingToolbar;
import com.melvilin.school.R;

public class ExceptionFragment_ViewBinding implements Unbinder {
  private ExceptionFragment target;

  @UiThread
  public ExceptionFragment_ViewBinding(ExceptionFragment target, View source) {
    // The fragment is kept only so that unbind can reach its fields. It is set to null again once
    // unbind runs.
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The quoted text names
    // the field in that error.
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_log, "field 'mTvContent'", TextView.class);
    target.mFabBtn = Utils.findRequiredViewAsType(source, R.id.fab_btn, "field 'mFabBtn'", FloatingActionButton.class);
    target.mFloatingToolbar = Utils.findRequiredViewAsType(source, R.id.floatingToolbar, "field 'mFloatingToolbar'", FloatingToolbar.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExceptionFragment target = this.target;
    // This trips on a second unbind, because the first unbind nulls target before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
    target.mFabBtn = null;
    target.mFloatingToolbar = null;
    target.mScrollView = null;
  }
}
