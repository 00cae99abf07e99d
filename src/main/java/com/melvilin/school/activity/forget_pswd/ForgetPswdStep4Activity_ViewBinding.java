/*
 * Connects the step-four password screen to its layout. It assigns the toolbar, both password
 * inputs and both input layouts to the activity's fields. A debounced click listener on the next
 * button calls the activity's no-argument `onViewClicked()`. The button itself is not stored in
 * the activity; only this class keeps it, so that `unbind()` can remove the listener.
 */
package com.melvilin.school.activity.forget_pswd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvilin.school.R;
import com.melvilin.school.widget.design.TextInputLayout;
import com.melvilin.school.widget.support.Toolbar;

public class ForgetPswdStep4Activity_ViewBinding implements Unbinder {
    /**
     * Bound activity. A null value here means `unbind()` has already run.
     */
    private ForgetPswdStep4Activity target;

    private View mBtnNextView;

    @UiThread
    public ForgetPswdStep4Activity_ViewBinding(ForgetPswdStep4Activity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgetPswdStep4Activity_ViewBinding(final ForgetPswdStep4Activity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mInputAccount = Utils.findRequiredViewAsType(source, R.id.input_account, "field 'mInputAccount'", TextInputEditText.class);
        target.mInputLayoutAccount = Utils.findRequiredViewAsType(source, R.id.input_layout_account, "field 'mInputLayoutAccount'", TextInputLayout.class);
        target.mInputAgain = Utils.findRequiredViewAsType(source, R.id.input_again, "field 'mInputAgain'", TextInputEditText.class);
        target.mInputLayoutAgain = Utils.findRequiredViewAsType(source, R.id.input_layout_again, "field 'mInputLayoutAgain'", TextInputLayout.class);
        View view;
        // A missing `btn_next` raises an exception that quotes this description. The button is
        // looked up only to attach the handler.
        view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
        mBtnNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is ignored, since the activity's handler takes no parameter.
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ForgetPswdStep4Activity target = this.target;
        // Rejects repeated unbinding.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mInputAccount = null;
        target.mInputLayoutAccount = null;
        target.mInputAgain = null;
        target.mInputLayoutAgain = null;

        // Clearing the listener releases the anonymous class's reference to the activity held by
        // the button.
        mBtnNextView.setOnClickListener(null);
        mBtnNextView = null;
    }
}
