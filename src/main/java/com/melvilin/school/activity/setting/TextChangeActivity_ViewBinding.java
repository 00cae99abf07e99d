/*
 * Binds TextChangeActivity's three view fields to views found by id, and releases them again. The
 * one-argument constructor searches the window's decor view, while the two-argument form takes any
 * root view. Each lookup fails with an error naming the field if the id is missing or has the
 * wrong type. unbind() clears the target first, so a second call throws IllegalStateException
 * instead of running again.
 */
package com.melvilin.school.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvilin.school.R;
import com.melvilin.school.widget.design.TextInputLayout;
import com.melvilin.school.widget.support.ToolbarTitleCenter;

public class TextChangeActivity_ViewBinding implements Unbinder {
    private TextChangeActivity target;

    @UiThread
    public TextChangeActivity_ViewBinding(TextChangeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TextChangeActivity_ViewBinding(TextChangeActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ToolbarTitleCenter.class);
        target.mInputText = Utils.findRequiredViewAsType(source, R.id.input_text, "field 'mInputText'", TextInputEditText.class);
        target.mInputLayoutText = Utils.findRequiredViewAsType(source, R.id.input_layout_text, "field 'mInputLayoutText'", TextInputLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TextChangeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.mInputText = null;
        target.mInputLayoutText = null;
    }
}
