package com.cyvirel.quick.base_library.utils.android;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘工具类（BaseActivity.hideKeyboard / showKeyboardDelay 的静态版本）
 */
public final class SoftKeyboardUtils {

    private static final long SHOW_DELAY = 300;

    /**
     * Hides the keyboard opened for the view, or for the activity's focused view when view is null.
     */
    public static void hideKeyboard(Activity activity, View view) {
        View target = view != null ? view : activity.getCurrentFocus();
        if (target == null) {
            return;
        }
        InputMethodManager im = (InputMethodManager) target.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(target.getWindowToken(), 0);
    }

    /**
     * Focuses the view and shows the keyboard for it after a short delay, caret at the end of the text.
     */
    public static void showDelay(final View view, final Context context) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                view.requestFocus();
                InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                if (view instanceof EditText) {
                    EditText editText = (EditText) view;
                    editText.setSelection(editText.getText() == null ? 0 : editText.getText().length());
                }
            }
        }, SHOW_DELAY);
    }
}
