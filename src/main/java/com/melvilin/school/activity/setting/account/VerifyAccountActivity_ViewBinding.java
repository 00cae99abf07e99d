/*
 * Binds VerifyAccountActivity's views by id into its fields and sends clicks on the next button to
 * onViewClicked; unbind clears both. Every lookup goes through ButterKnife's
 * findRequiredViewAsType or findRequiredView. These fail with the quoted field description when a
 * view is missing or has another type.
 */
package com.melvilin.school.activity.setting.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvilin.school.R;
import com.melvilin.school.widget.CaptchaTextView;
import com.melvilin.school.widget.design.TextInputLayout;
import com.melvilin.school.widget.support.ToolbarTitleCenter;

public class VerifyAccountActivity_ViewBinding implements Unbinder {
  private VerifyAccountActivity target;

  private View btnNextView;

  @UiThread
  public VerifyAccountActivity_ViewBinding(VerifyAccountActivity target) {
    // Without a source view, lookups run against the window's decor view, so the activity's layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyAccountActivity_ViewBinding(final VerifyAccountActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ToolbarTitleCenter.class);
    target.mInputAccount = Utils.findRequiredViewAsType(source, R.id.input_account, "field 'mInputAccount'", TextInputEditText.class);
    target.mInputLayoutAccount = Utils.findRequiredViewAsType(source, R.id.input_layout_account, "field 'mInputLayoutAccount'", TextInputLayout.class);
    target.mCaptchaView = Utils.findRequiredViewAsType(source, R.id.captcha_view, "field 'mCaptchaView'", CaptchaTextView.class);
    target.mInputPswd = Utils.findRequiredViewAsType(source, R.id.input_pswd, "field 'mInputPswd'", TextInputEditText.class);
    target.mInputLayoutPswd = Utils.findRequiredViewAsType(source, R.id.input_layout_pswd, "field 'mInputLayoutPswd'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onViewClicked'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
    // The button is kept so that unbind can detach its listener.
    btnNextView = view;
    // The debouncing listener drops a click that comes too soon after the previous one, so a quick
    // double tap on next does not send the code twice.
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
    VerifyAccountActivity target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mInputAccount = null;
    target.mInputLayoutAccount = null;
    target.mCaptchaView = null;
    target.mInputPswd = null;
    target.mInputLayoutPswd = null;
    target.mBtnNext = null;

    // Detaching the listener stops the button from holding the anonymous listener that refers to
    // the activity.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
