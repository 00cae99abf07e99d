/*
 * Connects MatchDeviceActivity's fields to views in its layout and sends clicks on the back icon
 * and both buttons to the activity's onViewClicked. The constructor looks up each view by id under
 * a root view and assigns it to the activity. It also keeps its own references to the three
 * clickable views. unbind clears the activity's fields and then uses those references to detach
 * the listeners, so it must be called exactly once after construction.
 */
package com.melvilin.school.activity.lesson;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvilin.school.R;

public class MatchDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as already cleared.
   */
  private MatchDeviceActivity target;

  /**
   * Holds the back-icon view so unbind can remove its listener after the activity's own field has
   * been nulled.
   */
  private View view2131296474;

  private View view2131296340;

  private View view2131296352;

  @UiThread
  public MatchDeviceActivity_ViewBinding(MatchDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MatchDeviceActivity_ViewBinding(final MatchDeviceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if no view with this id exists under source, and names this field
    // and method in the message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view2131296474 = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All three clickable views share one handler, so the activity must tell them apart by the
        // clicked view's id.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_get_heart, "field 'mBtnGetHeart' and method 'onViewClicked'");
    target.mBtnGetHeart = Utils.castView(view, R.id.btn_get_heart, "field 'mBtnGetHeart'", Button.class);
    view2131296340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'mBtnStart' and method 'onViewClicked'");
    target.mBtnStart = Utils.castView(view, R.id.btn_start, "field 'mBtnStart'", Button.class);
    view2131296352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The rest of the views are only assigned and get no listener; a view whose class does not
    // match the requested type makes the lookup throw.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ConstraintLayout.class);
    target.mTvDeviceCount = Utils.findRequiredViewAsType(source, R.id.tv_device_count, "field 'mTvDeviceCount'", TextView.class);
    target.mRecyclerViewDevice = Utils.findRequiredViewAsType(source, R.id.recycler_view_device, "field 'mRecyclerViewDevice'", RecyclerView.class);
    target.mTvOnlineCount = Utils.findRequiredViewAsType(source, R.id.tv_online_count, "field 'mTvOnlineCount'", TextView.class);
    target.mRecyclerViewOnline = Utils.findRequiredViewAsType(source, R.id.recycler_view_online, "field 'mRecyclerViewOnline'", RecyclerView.class);
    target.mTvAbsentCount = Utils.findRequiredViewAsType(source, R.id.tv_absent_count, "field 'mTvAbsentCount'", TextView.class);
    target.mRecyclerViewAbsent = Utils.findRequiredViewAsType(source, R.id.recycler_view_absent, "field 'mRecyclerViewAbsent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchDeviceActivity target = this.target;
    // A second unbind fails loudly instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mBtnGetHeart = null;
    target.mBtnStart = null;
    target.mToolbar = null;
    target.mTvDeviceCount = null;
    target.mRecyclerViewDevice = null;
    target.mTvOnlineCount = null;
    target.mRecyclerViewOnline = null;
    target.mTvAbsentCount = null;
    target.mRecyclerViewAbsent = null;

    // Only the three views that had listeners are kept here, so these are the only ones detached.
    view2131296474.setOnClickListener(null);
    view2131296474 = null;
    view2131296340.setOnClickListener(null);
    view2131296340 = null;
    view2131296352.setOnClickListener(null);
    view2131296352 = null;
  }
}
