/*
 * Connects MemberDetailFragment's fields to views under a root view the caller supplies, and sends
 * clicks on the picker and close icons to the fragment's onViewClicked. There is no activity-style
 * constructor here, so the caller must pass the fragment's inflated view. The two clickable views
 * are also kept in fields of their own, so unbind can detach their listeners after clearing the
 * fragment's fields. unbind may run only once; a second call throws.
 */
package com.melvilin.school.activity.lesson;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shehuan.niv.NiceImageView;
import com.melvilin.school.R;
import com.melvilin.school.widget.LineChart;
import com.melvilin.school.widget.RangeTimeView;

public class MemberDetailFragment_ViewBinding implements Unbinder {
  private MemberDetailFragment target;

  /**
   * Holds the member-picker icon so its listener can be removed in unbind.
   */
  private View view2131296491;

  /**
   * Holds the close icon for the same reason.
   */
  private View view2131296476;

  @UiThread
  public MemberDetailFragment_ViewBinding(final MemberDetailFragment target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing under source, and the message names the field and its
    // click method.
    view = Utils.findRequiredView(source, R.id.iv_picker_member, "field 'mIvPickerMember' and method 'onViewClicked'");
    target.mIvPickerMember = Utils.castView(view, R.id.iv_picker_member, "field 'mIvPickerMember'", ImageView.class);
    view2131296491 = view;
    // A debounced listener ignores a click that arrives while an earlier debounced click is still
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Both icons share one handler, which tells them apart by view id.
        target.onViewClicked(clicked);
      }
    });
    // The order of the lookups does not matter; each one is independent, and any of them fails if
    // its view is missing or has the wrong class.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onViewClicked'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    view2131296476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Display-only views, bound without listeners; showPage writes to all of them.
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", NiceImageView.class);
    target.mTvHeartValue = Utils.findRequiredViewAsType(source, R.id.tv_heart_value, "field 'mTvHeartValue'", AppCompatTextView.class);
    target.mTvAvgHeart = Utils.findRequiredViewAsType(source, R.id.tv_avg_heart, "field 'mTvAvgHeart'", AppCompatTextView.class);
    target.mTvMaxHeartRadio = Utils.findRequiredViewAsType(source, R.id.tv_max_heart_radio, "field 'mTvMaxHeartRadio'", AppCompatTextView.class);
    target.mTvMaxHeart = Utils.findRequiredViewAsType(source, R.id.tv_max_heart, "field 'mTvMaxHeart'", AppCompatTextView.class);
    target.mTvQuiteHeart = Utils.findRequiredViewAsType(source, R.id.tv_quite_heart, "field 'mTvQuiteHeart'", AppCompatTextView.class);
    target.mTvKcal = Utils.findRequiredViewAsType(source, R.id.tv_kcal, "field 'mTvKcal'", AppCompatTextView.class);
    target.mTvRadio = Utils.findRequiredViewAsType(source, R.id.tv_radio, "field 'mTvRadio'", AppCompatTextView.class);
    target.mCircleProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mCircleProgress'", CircleProgressView.class);
    target.mRangeTimeView = Utils.findRequiredViewAsType(source, R.id.range_time_view, "field 'mRangeTimeView'", RangeTimeView.class);
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'mLineChart'", LineChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberDetailFragment target = this.target;
    // A null target means the bindings were already cleared, so a repeat call is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPickerMember = null;
    target.mTvName = null;
    target.mIvClose = null;
    target.mIvAvatar = null;
    target.mTvHeartValue = null;
    target.mTvAvgHeart = null;
    target.mTvMaxHeartRadio = null;
    target.mTvMaxHeart = null;
    target.mTvQuiteHeart = null;
    target.mTvKcal = null;
    target.mTvRadio = null;
    target.mCircleProgress = null;
    target.mRangeTimeView = null;
    target.mLineChart = null;

    // Listeners are removed from the kept references, since the fragment's fields are already null
    // at this point.
    view2131296491.setOnClickListener(null);
    view2131296491 = null;
    view2131296476.setOnClickListener(null);
    view2131296476 = null;
  }
}
