/*
 * Butter Knife binding for CourseGroupFragment: assigns the viewpager view to mViewpager on
 * construction and clears it again on unbind.
 */
package com.melvilin.school.activity.home.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvilin.school.R;

public class CourseGroupFragment_ViewBinding implements Unbinder {
  private CourseGroupFragment target;

  @UiThread
  public CourseGroupFragment_ViewBinding(CourseGroupFragment target, View source) {
    this.target = target;

    // Throws if viewpager is missing from the layout or is not a ViewPager.
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseGroupFragment target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewpager = null;
  }
}
