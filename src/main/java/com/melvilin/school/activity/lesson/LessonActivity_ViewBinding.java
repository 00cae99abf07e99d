/*
 * Looks up LessonActivity's views by id under a root view, stores them in the activity's fields
 * and hooks six clickable ones to its click handler through debouncing listeners. Five of these
 * pass the clicked view to onViewClicked(View). The picker image calls onViewClicked() with no
 * argument, so the activity must provide both overloads. Each clickable view is also held
 * privately so unbind can detach its listener after nulling the activity's fields. A null target
 * marks a binding that is already cleared.
 */
package com.melvilin.school.activity.lesson;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvilin.school.R;
import com.melvilin.school.widget.SegmentedRadioGroup;

public class LessonActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind; unbind checks it to reject a second call.
   */
  private LessonActivity target;

  /**
   * Six keeper fields like this one hold the clickable views only so unbind can remove their
   * listeners.
   */
  private View view7f090422;

  private View view7f0904d4;

  private View view7f0904d8;

  private View view7f0904d7;

  private View view7f090419;

  private View view7f0904d6;

  @UiThread
  public LessonActivity_ViewBinding(LessonActivity target) {
    // With the decor view as root, every id below must exist somewhere in the window or
    // construction throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LessonActivity_ViewBinding(final LessonActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_attention, "field 'mIvAttention' and method 'onViewClicked'");
    target.mIvAttention = Utils.castView(view, R.id.iv_attention, "field 'mIvAttention'", ImageView.class);
    view7f090422 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The Chronometer is made clickable and shares onViewClicked with the image views, so the
    // handler must tell it apart by id.
    view = Utils.findRequiredView(source, R.id.chronometer_time, "field 'mChronometerTime' and method 'onViewClicked'");
    target.mChronometerTime = Utils.castView(view, R.id.chronometer_time, "field 'mChronometerTime'", Chronometer.class);
    view7f0904d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_lock, "field 'mIvLock' and method 'onViewClicked'");
    target.mIvLock = Utils.castView(view, R.id.iv_lock, "field 'mIvLock'", ImageView.class);
    view7f0904d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'mIvEdit' and method 'onViewClicked'");
    target.mIvEdit = Utils.castView(view, R.id.iv_edit, "field 'mIvEdit'", ImageView.class);
    view7f0904d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The four segment buttons and their group are bound without listeners; any reaction to them
    // has to be set up in the activity itself.
    target.mSegmentPreview = Utils.findRequiredViewAsType(source, R.id.segment_preview, "field 'mSegmentPreview'", RadioButton.class);
    target.mSegmentTarget = Utils.findRequiredViewAsType(source, R.id.segment_target, "field 'mSegmentTarget'", RadioButton.class);
    target.mSegmentList = Utils.findRequiredViewAsType(source, R.id.segment_list, "field 'mSegmentList'", RadioButton.class);
    target.mSegmentAttention = Utils.findRequiredViewAsType(source, R.id.segment_attention, "field 'mSegmentAttention'", RadioButton.class);
    target.mSegmentContainer = Utils.findRequiredViewAsType(source, R.id.segment_container, "field 'mSegmentContainer'", SegmentedRadioGroup.class);
    view = Utils.findRequiredView(source, R.id.iv_sort, "field 'mIvSort' and method 'onViewClicked'");
    target.mIvSort = Utils.castView(view, R.id.iv_sort, "field 'mIvSort'", ImageView.class);
    view7f090419 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTargetLength = Utils.findRequiredViewAsType(source, R.id.tv_target_length, "field 'mTvTargetLength'", TextView.class);
    target.mTvTargetRange = Utils.findRequiredViewAsType(source, R.id.tv_target_range, "field 'mTvTargetRange'", TextView.class);
    target.mPoint1 = Utils.findRequiredViewAsType(source, R.id.point1, "field 'mPoint1'", LinearLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ConstraintLayout.class);
    target.mFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'mFragmentContainer'", FrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // Unlike the other clickable views, a tap here reaches a handler that gets no view argument
    // and so cannot read an id.
    view = Utils.findRequiredView(source, R.id.iv_picke, "field 'mIvPicke' and method 'onViewClicked'");
    target.mIvPicke = Utils.castView(view, R.id.iv_picke, "field 'mIvPicke'", ImageView.class);
    view7f0904d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mLayoutPicker = Utils.findRequiredViewAsType(source, R.id.layout_picker, "field 'mLayoutPicker'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the activity's fields can still be nulled after this.target is cleared
    // as the guard.
    LessonActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity code that runs after unbind will find these fields null.
    target.mIvAttention = null;
    target.mChronometerTime = null;
    target.mIvLock = null;
    target.mIvEdit = null;
    target.mSegmentPreview = null;
    target.mSegmentTarget = null;
    target.mSegmentList = null;
    target.mSegmentAttention = null;
    target.mSegmentContainer = null;
    target.mIvSort = null;
    target.mTvTargetLength = null;
    target.mTvTargetRange = null;
    target.mPoint1 = null;
    target.mToolbar = null;
    target.mFragmentContainer = null;
    target.mRecyclerView = null;
    target.mIvPicke = null;
    target.mLayoutPicker = null;

    // The anonymous listeners capture target, so they must be removed or the views would keep the
    // activity reachable.
    view7f090422.setOnClickListener(null);
    view7f090422 = null;
    view7f0904d4.setOnClickListener(null);
    view7f0904d4 = null;
    view7f0904d8.setOnClickListener(null);
    view7f0904d8 = null;
    view7f0904d7.setOnClickListener(null);
    view7f0904d7 = null;
    view7f090419.setOnClickListener(null);
    view7f090419 = null;
    view7f0904d6.setOnClickListener(null);
    view7f0904d6 = null;
  }
}
