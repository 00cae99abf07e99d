/*
 * Binds FeedbackActivity's annotated fields to views looked up by ID in a source view, and wires
 * the send button and camera icon to the activity's onViewClicked. The constructor must run after
 * the layout is inflated, because each required lookup fails if its ID is missing. unbind nulls
 * the activity's fields and detaches both click listeners. It can be called only once.
 */
package com.melvilin.school.activity.setting.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.melvilin.school.R;
import com.melvilin.school.widget.support.ToolbarTitleCenter;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * Kept so unbind can detach the listeners after the activity's fields have been cleared.
   */
  private View btnLoginView;
  private View ivCameraView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // With no source given, the activity window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ToolbarTitleCenter.class);
    target.mInputEdit = Utils.findRequiredViewAsType(source, R.id.input_edit, "field 'mInputEdit'", TextInputEditText.class);
    target.mFlexboxLayout = Utils.findRequiredViewAsType(source, R.id.flexbox_layout, "field 'mFlexboxLayout'", FlexboxLayout.class);
    // One lookup serves both the field and the click listener; the description string names both
    // uses in the failure message.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onViewClicked'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    btnLoginView = view;
    // The debouncing listener suppresses rapid repeated clicks, so a double tap does not send
    // feedback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mFocusPoint = Utils.findRequiredViewAsType(source, R.id.focus_point, "field 'mFocusPoint'", ConstraintLayout.class);
    // The camera icon has no field in the activity, so it is kept only here for unbinding.
    view = Utils.findRequiredView(source, R.id.iv_camera, "method 'onViewClicked'");
    ivCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind throws rather than silently clearing again, because target is nulled on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mInputEdit = null;
    target.mFlexboxLayout = null;
    target.mBtnLogin = null;
    target.mFocusPoint = null;

    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    ivCameraView.setOnClickListener(null);
    ivCameraView = null;
  }
}
