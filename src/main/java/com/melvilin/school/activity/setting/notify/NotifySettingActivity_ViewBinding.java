/*
 * Binds NotifySettingActivity's annotated fields to views looked up by ID in a source view, and
 * wires the app, phone and e-mail rows to the activity's onViewClicked. The switches are only
 * bound as fields; the touch handling that routes their taps is set up by the activity itself.
 * Each required lookup fails if its ID is absent, so the layout must be inflated first. unbind
 * clears all fields and row listeners and can be called once.
 */
package com.melvilin.school.activity.setting.notify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvilin.school.R;
import com.melvilin.school.widget.support.ToolbarTitleCenter;

public class NotifySettingActivity_ViewBinding implements Unbinder {
  private NotifySettingActivity target;

  /**
   * These references let unbind detach the row listeners after the activity's fields are nulled.
   */
  private View layoutAppView;
  private View layoutPhoneView;
  private View layoutEmailView;

  @UiThread
  public NotifySettingActivity_ViewBinding(NotifySettingActivity target) {
    // Searches the window's decor view, so the activity's content view must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotifySettingActivity_ViewBinding(final NotifySettingActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ToolbarTitleCenter.class);
    // The switch gets only a field here; its taps reach onViewClicked through the activity's own
    // touch listener.
    target.mSwitchApp = Utils.findRequiredViewAsType(source, R.id.switch_app, "field 'mSwitchApp'", Switch.class);
    // A single lookup fills the row field and receives the click listener, and the message names
    // both uses if the ID is missing.
    view = Utils.findRequiredView(source, R.id.layout_app, "field 'mLayoutApp' and method 'onViewClicked'");
    target.mLayoutApp = Utils.castView(view, R.id.layout_app, "field 'mLayoutApp'", LinearLayout.class);
    layoutAppView = view;
    // Debouncing suppresses rapid repeated taps, which keeps a quick double tap from sending two
    // updates.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSwitchPhone = Utils.findRequiredViewAsType(source, R.id.switch_phone, "field 'mSwitchPhone'", Switch.class);
    view = Utils.findRequiredView(source, R.id.layout_phone, "field 'mLayoutPhone' and method 'onViewClicked'");
    target.mLayoutPhone = Utils.castView(view, R.id.layout_phone, "field 'mLayoutPhone'", LinearLayout.class);
    layoutPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSwitchEmail = Utils.findRequiredViewAsType(source, R.id.switch_email, "field 'mSwitchEmail'", Switch.class);
    view = Utils.findRequiredView(source, R.id.layout_email, "field 'mLayoutEmail' and method 'onViewClicked'");
    target.mLayoutEmail = Utils.castView(view, R.id.layout_email, "field 'mLayoutEmail'", LinearLayout.class);
    layoutEmailView = view;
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
    NotifySettingActivity target = this.target;
    // Nulling target on the first call makes any later call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mSwitchApp = null;
    target.mLayoutApp = null;
    target.mSwitchPhone = null;
    target.mLayoutPhone = null;
    target.mSwitchEmail = null;
    target.mLayoutEmail = null;

    // Clearing the listeners stops the row views from keeping a reference to the activity through
    // the anonymous listeners.
    layoutAppView.setOnClickListener(null);
    layoutAppView = null;
    layoutPhoneView.setOnClickListener(null);
    layoutPhoneView = null;
    layoutEmailView.setOnClickListener(null);
    layoutEmailView = null;
  }
}
