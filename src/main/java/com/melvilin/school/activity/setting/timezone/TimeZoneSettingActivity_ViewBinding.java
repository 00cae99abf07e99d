/*
 * Looks up TimeZoneSettingActivity's toolbar and list by id in the given root view and stores them
 * in its fields. unbind clears both fields and may run only once.
 */
package com.melvilin.school.activity.setting.timezone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvilin.school.R;
import com.melvilin.school.widget.support.ToolbarTitleCenter;

/**
 * Binds TimeZoneSettingActivity's toolbar and time-zone list. It has no click handlers.
 */
public class TimeZoneSettingActivity_ViewBinding implements Unbinder {
  private TimeZoneSettingActivity target;

  @UiThread
  public TimeZoneSettingActivity_ViewBinding(TimeZoneSettingActivity target) {
    // The one-argument form roots the lookup at the window's decor view, so both ids must exist in
    // the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimeZoneSettingActivity_ViewBinding(TimeZoneSettingActivity target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing or the view has another type, so a toolbar of the
    // centred-title type is required here.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ToolbarTitleCenter.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeZoneSettingActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}
