/*
 * Connects Login4PswdActivity's fields to its layout and its taps to onViewClicked. The
 * constructor looks up thirteen required views by id and stores them in the activity's fields.
 * Four of them also get one shared debouncing click listener. unbind must run once, after binding:
 * it clears every field and detaches those listeners.
 */
package com.melvilin.school.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvilin.school.R;
import com.melvilin.school.widget.CaptchaTextView;
import com.melvilin.school.widget.design.TextInputLayout;
import com.melvilin.school.widget.support.Toolbar;

/**
 * Binds Login4PswdActivity's toolbar, sign-in mode radios, account and password (or code) fields,
 * and wires the sign-in, other-way, WeChat and forgotten-password taps to onViewClicked.
 */
public class Login4PswdActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; it doubles as the marker that bindings are
   * still live.
   */
  private Login4PswdActivity target;

  /**
   * The four tappable views are kept here as plain Views so unbind can detach their listeners even
   * after the activity's fields are cleared.
   */
  private View btnLoginView;
  private View ivLoginWeichatView;
  private View tvLoginOtherView;
  private View tvForgetPswdView;

  @UiThread
  public Login4PswdActivity_ViewBinding(Login4PswdActivity target) {
    // The activity form roots the lookup at the window's decor view, so every id below must exist
    // somewhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Login4PswdActivity_ViewBinding(final Login4PswdActivity target, View source) {
    this.target = target;

    // Each required lookup throws when its id is missing or the view has another type, so the
    // layout must contain all nine of these views.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRadioPhone = Utils.findRequiredViewAsType(source, R.id.radio_phone, "field 'mRadioPhone'", RadioButton.class);
    target.mRadioPswd = Utils.findRequiredViewAsType(source, R.id.radio_pswd, "field 'mRadioPswd'", RadioButton.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
    target.mInputAccount = Utils.findRequiredViewAsType(source, R.id.input_account, "field 'mInputAccount'", TextInputEditText.class);
    target.mInputLayoutAccount = Utils.findRequiredViewAsType(source, R.id.input_layout_account, "field 'mInputLayoutAccount'", TextInputLayout.class);
    target.mInputPswd = Utils.findRequiredViewAsType(source, R.id.input_pswd, "field 'mInputPswd'", TextInputEditText.class);
    target.mCaptchaView = Utils.findRequiredViewAsType(source, R.id.captcha_view, "field 'mCaptchaView'", CaptchaTextView.class);
    target.mInputLayoutPswd = Utils.findRequiredViewAsType(source, R.id.input_layout_pswd, "field 'mInputLayoutPswd'", TextInputLayout.class);
    // The four tappable views all go to onViewClicked(View), which tells them apart by id.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener forwards the tapped view itself, so onViewClicked sees which of the four
        // views was tapped; taps repeated in quick succession are dropped by
        // DebouncingOnClickListener before reaching it.
        target.onViewClicked(p0);
      }
    };
    // The view is found once and then cast, so the same instance becomes both the field and the
    // host of the click listener; the message names both uses for a clearer failure.
    btnLoginView = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onViewClicked'");
    target.mBtnLogin = Utils.castView(btnLoginView, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    btnLoginView.setOnClickListener(click);
    ivLoginWeichatView = Utils.findRequiredView(source, R.id.iv_login_weichat, "field 'mIvLoginWeichat' and method 'onViewClicked'");
    target.mIvLoginWeichat = Utils.castView(ivLoginWeichatView, R.id.iv_login_weichat, "field 'mIvLoginWeichat'", ImageView.class);
    ivLoginWeichatView.setOnClickListener(click);
    tvLoginOtherView = Utils.findRequiredView(source, R.id.tv_login_other, "field 'mTvLoginOther' and method 'onViewClicked'");
    target.mTvLoginOther = Utils.castView(tvLoginOtherView, R.id.tv_login_other, "field 'mTvLoginOther'", TextView.class);
    tvLoginOtherView.setOnClickListener(click);
    tvForgetPswdView = Utils.findRequiredView(source, R.id.tv_forget_pswd, "field 'mTvForgetPswd' and method 'onViewClicked'");
    target.mTvForgetPswd = Utils.castView(tvForgetPswdView, R.id.tv_forget_pswd, "field 'mTvForgetPswd'", TextView.class);
    tvForgetPswdView.setOnClickListener(click);
  }

  @Override
  @CallSuper
  public void unbind() {
    Login4PswdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing means any later unbind hits the exception above.
    this.target = null;

    target.mToolbar = null;
    target.mRadioPhone = null;
    target.mRadioPswd = null;
    target.mRadioGroup = null;
    target.mInputAccount = null;
    target.mInputLayoutAccount = null;
    target.mInputPswd = null;
    target.mCaptchaView = null;
    target.mInputLayoutPswd = null;
    target.mBtnLogin = null;
    target.mIvLoginWeichat = null;
    target.mTvLoginOther = null;
    target.mTvForgetPswd = null;

    // The shared listener holds the activity through target, so removing it from each view stops
    // the views from keeping the activity reachable.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    ivLoginWeichatView.setOnClickListener(null);
    ivLoginWeichatView = null;
    tvLoginOtherView.setOnClickListener(null);
    tvLoginOtherView = null;
    tvForgetPswdView.setOnClickListener(null);
    tvForgetPswdView = null;
  }
}
