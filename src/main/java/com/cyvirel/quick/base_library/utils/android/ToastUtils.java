/*
 * Shows short toasts from text or from a string resource, using the context held by ContextHolder;
 * the resource variant resolves the text through ResourceUtils first.
 */
package com.cyvirel.quick.base_library.utils.android;

import android.support.annotation.StringRes;
import android.widget.Toast;

import com.cyvirel.quick.base_library.ContextHolder;

/**
 * Toast 工具类，使用 ContextHolder 的 Context
 */
public final class ToastUtils {

    public static void show(String text) {
        Toast.makeText(ContextHolder.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(@StringRes int resId) {
        show(ResourceUtils.getString(resId));
    }
}
