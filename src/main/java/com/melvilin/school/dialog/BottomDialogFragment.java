/*
 * Base for dialogs that slide up from the bottom of the screen: subclasses get the slide-in
 * animation, closing on an outside tap, and report themselves as bottom dialogs to
 * BaseDialogFragment.
 */
package com.melvilin.school.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;

import com.cyvirel.quick.ui.dialog.BaseDialogFragment;
import com.melvilin.school.R;

/**
 * 实现一个底部Dialog
 */
public abstract class BottomDialogFragment extends BaseDialogFragment {
    @Override
    protected void configWindow(Window window) {
        // Base window setup runs first, so the animation set next takes effect even if the base
        // also sets one.
        super.configWindow(window);
        //设置从底部弹出的动画特效
        window.setWindowAnimations(R.style.dialog_bottom_slide_animation);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A tap outside the dialog closes it.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    protected boolean isBottom() {
        return true;
    }
}
