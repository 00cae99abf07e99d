/*
 * Connects the password-recovery step-three screen to its layout. The constructor looks up each
 * required view inside `source` and stores it in the activity's fields. It also routes clicks on
 * the next button to the activity's `onViewClicked(View)`. `unbind()` then reverses all of this.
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
import com.melvilin.school.widget.CaptchaTextView;
import com.melvilin.school.widget.design.TextInputLayout;
import com.melvilin.school.widget.support.Toolbar;

public class ForgetPswdStep3Activity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is set to null by `unbind()`, and that null is what marks the
     * bindings as cleared.
     */
    private ForgetPswdStep3Activity target;

    /**
     * The next button is kept here as a plain `View`, so `unbind()` can detach its click listener
     * even after the activity's field has been nulled.
     */
    private View mBtnNextView;

    @UiThread
    public ForgetPswdStep3Activity_ViewBinding(ForgetPswdStep3Activity target) {
        // Binds against the window's decor view, so every id is searched in the whole activity
        // hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgetPswdStep3Activity_ViewBinding(final ForgetPswdStep3Activity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mInputCode = Utils.findRequiredViewAsType(source, R.id.input_code, "field 'mInputCode'", TextInputEditText.class);
        target.mInputLayoutCode = Utils.findRequiredViewAsType(source, R.id.input_layout_code, "field 'mInputLayoutCode'", TextInputLayout.class);
        target.mCaptchaView = Utils.findRequiredViewAsType(source, R.id.captcha_view, "field 'mCaptchaView'", CaptchaTextView.class);
        View view;
        // The same view is both stored as `mBtnNext` and given the click handler. The description
        // string appears only in the exception thrown when the id is missing or has the wrong
        // type.
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onViewClicked'");
        target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
        mBtnNextView = view;
        // The debouncing listener drops a click that arrives while a previous click is still being
        // handled, so a fast double tap calls `onViewClicked` once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mInputNumber = Utils.findRequiredViewAsType(source, R.id.input_number, "field 'mInputNumber'", TextInputEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForgetPswdStep3Activity target = this.target;
        // A second call to `unbind()` fails fast instead of touching views that were already
        // released.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mInputCode = null;
        target.mInputLayoutCode = null;
        target.mCaptchaView = null;
        target.mBtnNext = null;
        target.mInputNumber = null;

        // Removing the listener drops the anonymous class's reference to the activity, so the
        // button no longer holds it.
        mBtnNextView.setOnClickListener(null);
        mBtnNextView = null;
    }
}
