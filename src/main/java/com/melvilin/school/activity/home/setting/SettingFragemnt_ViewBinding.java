/*
 * Binds SettingFragemnt's views. The constructor finds the required text view and six clickable
 * rows in the inflated source view, and sends every row click back to the fragment's
 * onViewClicked. The row views are kept in fields only so that unbind can remove their listeners.
 * Construction is meant for the UI thread. unbind works once; a second call throws.
 */
package com.melvilin.school.activity.home.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvilin.school.R;

public class SettingFragemnt_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. The null value also marks that unbinding has already happened.
   */
  private SettingFragemnt target;

  private View personView;
  private View accountView;
  private View messageView;
  private View zoneView;
  private View aboutView;
  private View feedbackView;

  @UiThread
  public SettingFragemnt_ViewBinding(final SettingFragemnt target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
    // TextView, so a layout change fails here at binding time.
    target.mTvAvailableDate = Utils.findRequiredViewAsType(source, R.id.tv_available_date, "field 'mTvAvailableDate'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_person, "method 'onViewClicked'");
    personView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap on a row reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_account, "method 'onViewClicked'");
    accountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_message, "method 'onViewClicked'");
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_zone, "method 'onViewClicked'");
    zoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_about, "method 'onViewClicked'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_feedback, "method 'onViewClicked'");
    feedbackView = view;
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
    // Copying target to a local lets the field be cleared first while the fragment's fields are
    // still reset below.
    SettingFragemnt target = this.target;
    // A repeated unbind is rejected rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAvailableDate = null;

    // Removing each listener drops the anonymous class that holds the fragment, so the row views
    // no longer reference it.
    personView.setOnClickListener(null);
    personView = null;
    accountView.setOnClickListener(null);
    accountView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    zoneView.setOnClickListener(null);
    zoneView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
  }
}
