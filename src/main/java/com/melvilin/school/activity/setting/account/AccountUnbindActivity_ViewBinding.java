/*
 * Connects AccountUnbindActivity to its layout in the Butter Knife pattern. The constructor finds
 * six fields by id in the source view, binds btn_next as both a field and the click target for
 * onViewClicked, and unbind reverses these steps. It may run only once per binding.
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

public class AccountUnbindActivity_ViewBinding implements Unbinder {
  private AccountUnbindActivity target;

  private View btnNextView;

  @UiThread
  public AccountUnbindActivity_ViewBinding(AccountUnbindActivity target) {
    // The decor view is the lookup root, so the activity's layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountUnbindActivity_ViewBinding(final AccountUnbindActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the layout lacks the id or holds a view of the wrong
    // type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ToolbarTitleCenter.class);
    target.mInputAccount = Utils.findRequiredViewAsType(source, R.id.input_account, "field 'mInputAccount'", TextInputEditText.class);
    target.mInputLayoutAccount = Utils.findRequiredViewAsType(source, R.id.input_layout_account, "field 'mInputLayoutAccount'", TextInputLayout.class);
    target.mCaptchaView = Utils.findRequiredViewAsType(source, R.id.captcha_view, "field 'mCaptchaView'", CaptchaTextView.class);
    target.mInputPswd = Utils.findRequiredViewAsType(source, R.id.input_pswd, "field 'mInputPswd'", TextInputEditText.class);
    target.mInputLayoutPswd = Utils.findRequiredViewAsType(source, R.id.input_layout_pswd, "field 'mInputLayoutPswd'", TextInputLayout.class);
    // btn_next serves as both a field and a click target, so it is looked up once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onViewClicked'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
    btnNextView = view;
    // The debouncing listener ignores a repeat click that arrives before the previous click is
    // handled, so a double tap does not send two unbind requests.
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
    AccountUnbindActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mInputAccount = null;
    target.mInputLayoutAccount = null;
    target.mCaptchaView = null;
    target.mInputPswd = null;
    target.mInputLayoutPswd = null;
    target.mBtnNext = null;

    // The listener is detached so the button no longer refers to the activity.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
