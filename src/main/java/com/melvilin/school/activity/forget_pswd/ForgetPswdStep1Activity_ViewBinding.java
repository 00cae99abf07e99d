/*
 * Connects ForgetPswdStep1Activity's four view fields to views found by id, and routes clicks on
 * btn_next to onViewClicked. The lookups use the required-view helpers, which fail on a missing id
 * or a wrong type, and the one-argument constructor searches the window's decor view. Clicks go
 * through DebouncingOnClickListener, so rapid repeat taps are dropped. unbind nulls the fields and
 * removes the click listener; because target is cleared first, a second call throws.
 */
package com.melvilin.school.activity.forget_pswd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvilin.school.R;
import com.melvilin.school.widget.design.TextInputLayout;
import com.melvilin.school.widget.support.Toolbar;

public class ForgetPswdStep1Activity_ViewBinding implements Unbinder {
  private ForgetPswdStep1Activity target;

  private View btnNextView;

  @UiThread
  public ForgetPswdStep1Activity_ViewBinding(ForgetPswdStep1Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPswdStep1Activity_ViewBinding(final ForgetPswdStep1Activity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mInputAccount = Utils.findRequiredViewAsType(source, R.id.input_account, "field 'mInputAccount'", TextInputEditText.class);
    target.mInputLayoutAccount = Utils.findRequiredViewAsType(source, R.id.input_layout_account, "field 'mInputLayoutAccount'", TextInputLayout.class);
    // The description names both the field and the method, so a missing button is reported against
    // both.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onViewClicked'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
    // The button is kept in its own field so unbind can remove its listener after the activity's
    // field has been nulled.
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPswdStep1Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mInputAccount = null;
    target.mInputLayoutAccount = null;
    target.mBtnNext = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
