/*
 * Looks up the six views ListFragment binds with @BindView in its inflated layout, assigns them to
 * its fields and clears them again on unbind. No click listeners are set, so unbinding only nulls
 * fields.
 */
package com.melvilin.school.activity.lesson;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvilin.school.R;
import com.melvilin.school.widget.RangeTimeView;

public class ListFragment_ViewBinding implements Unbinder {
  private ListFragment target;

  @UiThread
  public ListFragment_ViewBinding(ListFragment target, View source) {
    this.target = target;

    target.mCircleProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mCircleProgress'", CircleProgressView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvHeartValue = Utils.findRequiredViewAsType(source, R.id.tv_heart_value, "field 'mTvHeartValue'", TextView.class);
    target.mTvHeartRatio = Utils.findRequiredViewAsType(source, R.id.tv_heart_ratio, "field 'mTvHeartRatio'", TextView.class);
    target.mRangeTimeView = Utils.findRequiredViewAsType(source, R.id.range_time_view, "field 'mRangeTimeView'", RangeTimeView.class);
    target.mLayoutBadge = Utils.findRequiredViewAsType(source, R.id.layout_badge, "field 'mLayoutBadge'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListFragment target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCircleProgress = null;
    target.mRecyclerView = null;
    target.mTvHeartValue = null;
    target.mTvHeartRatio = null;
    target.mRangeTimeView = null;
    target.mLayoutBadge = null;
  }
}
