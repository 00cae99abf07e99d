/*
 * Fills DebugActivity's four view fields by looking up required views by ID, by default under the
 * window's decor view, and clears them again on unbind.
 */
package com.cyvirel.quick.debug;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvilin.school.R;

public class DebugActivity_ViewBinding implements Unbinder {
  private DebugActivity target;

  @UiThread
  public DebugActivity_ViewBinding(DebugActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DebugActivity_ViewBinding(DebugActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTablayoutIndicator = Utils.findRequiredViewAsType(source, R.id.tablayout_indicator, "field 'mTablayoutIndicator'", TabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.mSwitchCrash = Utils.findRequiredViewAsType(source, R.id.switch_crash, "field 'mSwitchCrash'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTablayoutIndicator = null;
    target.mViewpager = null;
    target.mSwitchCrash = null;
  }
}
