/*
 * Wires AccountBindActivity's seven view fields to views found by id and routes btn_next clicks to
 * onViewClicked(). The button is looked up once and serves as both the mBtnNext field and the
 * click source, so its description names both roles. It is also kept in btnNextView so that
 * unbind() can remove the listener. unbind() clears the target first, so a second call throws
 * IllegalStateException, and then it nulls every field.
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

public class AccountBindActivity_ViewBinding implements Unbinder {
    private AccountBindActivity target;

    private View btnNextView;

    @UiThread
    public AccountBindActivity_ViewBinding(AccountBindActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountBindActivity_ViewBinding(final AccountBindActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ToolbarTitleCenter.class);
        target.mInputAccount = Utils.findRequiredViewAsType(source, R.id.input_account, "field 'mInputAccount'", TextInputEditText.class);
        target.mInputLayoutAccount = Utils.findRequiredViewAsType(source, R.id.input_layout_account, "field 'mInputLayoutAccount'", TextInputLayout.class);
        target.mCaptchaView = Utils.findRequiredViewAsType(source, R.id.captcha_view, "field 'mCaptchaView'", CaptchaTextView.class);
        target.mInputPswd = Utils.findRequiredViewAsType(source, R.id.input_pswd, "field 'mInputPswd'", TextInputEditText.class);
        target.mInputLayoutPswd = Utils.findRequiredViewAsType(source, R.id.input_layout_pswd, "field 'mInputLayoutPswd'", TextInputLayout.class);
        // findRequiredView returns a plain View; castView then checks that it is a Button before
        // it is stored, using the field name in any error.
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onViewClicked'");
        target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
        btnNextView = view;
        // The debouncing listener passes the clicked view on, and onViewClicked() dispatches on
        // its id.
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
        AccountBindActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.mInputAccount = null;
        target.mInputLayoutAccount = null;
        target.mCaptchaView = null;
        target.mInputPswd = null;
        target.mInputLayoutPswd = null;
        target.mBtnNext = null;

        // Detaching the listener removes the button's path to the activity held by that anonymous
        // listener.
        btnNextView.setOnClickListener(null);
        btnNextView = null;
    }
}
