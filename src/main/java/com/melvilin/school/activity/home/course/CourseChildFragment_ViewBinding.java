/*
 * Butter Knife binding for CourseChildFragment: finds recycler_view and progress_view in the
 * inflated layout, assigns them to the fragment's fields, and nulls them again on unbind.
 */
package com.melvilin.school.activity.home.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.melvilin.school.R;

public class CourseChildFragment_ViewBinding implements Unbinder {
  private CourseChildFragment target;

  @UiThread
  public CourseChildFragment_ViewBinding(CourseChildFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or its view has a
    // different type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", SpinKitView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseChildFragment target = this.target;
    // unbind may run only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressView = null;
  }
}
