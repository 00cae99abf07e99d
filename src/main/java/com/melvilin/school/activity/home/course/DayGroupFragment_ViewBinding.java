/*
 * Binds DayGroupFragment's pager field to the view with id viewpager inside the given root,
 * failing with a message naming the field if it is missing; unbind clears the field and the stored
 * target, so a second call throws.
 */
package com.melvilin.school.activity.home.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvilin.school.R;

public class DayGroupFragment_ViewBinding implements Unbinder {
  private DayGroupFragment target;

  @UiThread
  public DayGroupFragment_ViewBinding(DayGroupFragment target, View source) {
    this.target = target;

    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DayGroupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewpager = null;
  }
}
