/*
 * Assigns MonthGroupFragment's mViewpager from its layout and clears it again on unbind. A missing
 * or wrongly typed view throws during construction, and calling unbind twice throws
 * IllegalStateException.
 */
package com.melvilin.school.activity.home.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvilin.school.R;

public class MonthGroupFragment_ViewBinding implements Unbinder {
  private MonthGroupFragment target;

  @UiThread
  public MonthGroupFragment_ViewBinding(MonthGroupFragment target, View source) {
    this.target = target;

    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthGroupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewpager = null;
  }
}
