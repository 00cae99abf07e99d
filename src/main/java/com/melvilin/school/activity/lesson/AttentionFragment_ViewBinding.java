/*
 * Binds AttentionFragment's recycler view and line chart by id. Construction fails if either view
 * is missing or of the wrong type. unbind nulls both fields once, and a second call throws.
 */
package com.melvilin.school.activity.lesson;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvilin.school.R;
import com.melvilin.school.widget.LineChart;

public class AttentionFragment_ViewBinding implements Unbinder {
  private AttentionFragment target;

  @UiThread
  public AttentionFragment_ViewBinding(AttentionFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'mLineChart'", LineChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets this.target be cleared first while the fragment's fields are still reset
    // below.
    AttentionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLineChart = null;
  }
}
