/*
 * Connects MonthChildFragment's three @BindView fields to the views of its layout, and releases
 * them again. The constructor looks up each id in source and casts it to the field's type. unbind
 * nulls the fields so the fragment holds no references to destroyed views.
 */
package com.melvilin.school.activity.home.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.melvilin.school.R;

public class MonthChildFragment_ViewBinding implements Unbinder {
  private MonthChildFragment target;

  @UiThread
  public MonthChildFragment_ViewBinding(MonthChildFragment target, View source) {
    this.target = target;

    // If a required view is missing or has another type, findRequiredViewAsType throws with the
    // field named in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", SpinKitView.class);
    target.mLayoutWeekLabelContainer = Utils.findRequiredViewAsType(source, R.id.layout_week_label_container, "field 'mLayoutWeekLabelContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthChildFragment target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressView = null;
    target.mLayoutWeekLabelContainer = null;
  }
}
