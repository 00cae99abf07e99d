/*
 * Binds InformationStep3Activity's toolbar, password input and its layout, and sends clicks on the
 * next button to onViewClicked with the clicked view, so that method's id switch can run. unbind
 * clears those fields and removes the button listener, and can succeed only once.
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
import com.melvilin.school.widget.design.TextInputLayout;
import com.melvilin.school.widget.support.Toolbar;

public class InformationStep3Activity_ViewBinding implements Unbinder {
    private InformationStep3Activity target;

    @UiThread
    public InformationStep3Activity_ViewBinding(InformationStep3Activity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InformationStep3Activity_ViewBinding(final InformationStep3Activity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mInputAccount = Utils.findRequiredViewAsType(source, R.id.input_account, "field 'mInputAccount'", TextInputEditText.class);
        target.mInputLayoutAccount = Utils.findRequiredViewAsType(source, R.id.input_layout_account, "field 'mInputLayoutAccount'", TextInputLayout.class);
        View view;
        // The next button has no field in the activity; it is looked up only to attach the
        // listener, and view2131296344 keeps it for unbind.
        view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
        view2131296344 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the clicked button, whose id onViewClicked checks.
                target.onViewClicked(p0);
            }
        });
    }

    private View view2131296344;

    @CallSuper
    @Override
    public void unbind() {
        InformationStep3Activity target = this.target;
        // A second unbind throws here because target is set to null just below.
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.mInputAccount = null;
        target.mInputLayoutAccount = null;
        view2131296344.setOnClickListener(null);
        view2131296344 = null;
    }
}
