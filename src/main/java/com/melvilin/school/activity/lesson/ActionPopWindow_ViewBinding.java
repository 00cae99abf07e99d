/*
 * Connects the popup's three action icons to ActionPopWindow.onViewClicked through debounced
 * listeners. Each icon is kept in a field so unbind can remove its listener. Construction throws
 * if any icon id is missing from the source view.
 */
package com.melvilin.school.activity.lesson;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvilin.school.R;

public class ActionPopWindow_ViewBinding implements Unbinder {
  private ActionPopWindow target;

  private View attentionView;
  private View detailView;
  private View markView;

  @UiThread
  public ActionPopWindow_ViewBinding(final ActionPopWindow target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_attention, "method 'onViewClicked'");
    attentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_detail, "method 'onViewClicked'");
    detailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mark, "method 'onViewClicked'");
    markView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // No local copy of target is needed because no popup fields are cleared. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops the anonymous classes that still hold the popup.
    attentionView.setOnClickListener(null);
    attentionView = null;
    detailView.setOnClickListener(null);
    detailView = null;
    markView.setOnClickListener(null);
    markView = null;
  }
}
