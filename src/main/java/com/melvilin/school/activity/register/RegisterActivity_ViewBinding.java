/*
 * Connects RegisterActivity to its layout: each view id is looked up in a source view and stored
 * in the activity's fields, and three clickable views get listeners that forward to onViewClicked.
 * The one-argument constructor uses the window's decor view as that source. The clickable views
 * are kept in fields only so unbind can detach their listeners. unbind clears every reference, and
 * it can run only once, because target is nulled on the first call.
 */
package com.melvilin.school.activity.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvilin.school.R;
import com.melvilin.school.widget.CaptchaTextView;
import com.melvilin.school.widget.design.TextInputLayout;
import com.melvilin.school.widget.support.Toolbar;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View btnNextView;
  private View tvLoginOtherView;
  private View ivLoginWeichatView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The decor view contains the whole window, so any id in the activity's layout can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // string names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mInputAccount = Utils.findRequiredViewAsType(source, R.id.input_account, "field 'mInputAccount'", TextInputEditText.class);
    target.mInputLayoutAccount = Utils.findRequiredViewAsType(source, R.id.input_layout_account, "field 'mInputLayoutAccount'", TextInputLayout.class);
    target.mCaptchaView = Utils.findRequiredViewAsType(source, R.id.captcha_view, "field 'mCaptchaView'", CaptchaTextView.class);
    target.mInputPswd = Utils.findRequiredViewAsType(source, R.id.input_pswd, "field 'mInputPswd'", TextInputEditText.class);
    target.mInputLayoutPswd = Utils.findRequiredViewAsType(source, R.id.input_layout_pswd, "field 'mInputLayoutPswd'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
    btnNextView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not run next() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_other, "method 'onViewClicked'");
    tvLoginOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_weichat, "method 'onViewClicked'");
    ivLoginWeichatView = view;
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
    RegisterActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mInputAccount = null;
    target.mInputLayoutAccount = null;
    target.mCaptchaView = null;
    target.mInputPswd = null;
    target.mInputLayoutPswd = null;

    // Clearing the listeners stops these views from holding the activity through the anonymous
    // listeners after unbinding.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    tvLoginOtherView.setOnClickListener(null);
    tvLoginOtherView = null;
    ivLoginWeichatView.setOnClickListener(null);
    ivLoginWeichatView = null;
  }
}
