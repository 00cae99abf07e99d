/*
 * Binds ButterKnife views after first releasing any earlier Unbinder, so the same target can be
 * bound again. Each bind method returns the new Unbinder for the caller to keep and pass back on
 * the next call.
 */
package com.cyvirel.quick.ui.utils;

import android.app.Activity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * View 绑定工具类，主要是可以实例化多次 ButterKnife 框架
 */
public final class ViewBindUtils {

    private ViewBindUtils() {
    }

    public static Unbinder bindButterKnife(Unbinder bind, Activity target) {
        Unbinder unbinder;
        if (bind == null) {
            unbinder = ButterKnife.bind(target);
        }
        else {
            // Any exception thrown while unbinding is swallowed, so the new bind still happens.
            try {
                bind.unbind();
            }
            catch (Exception ignored) {
            }
            unbinder = ButterKnife.bind(target);
        }
        return unbinder;
    }

    public static Unbinder bindButterKnife(Unbinder bind, Object target, View source) {
        Unbinder unbinder;
        if (bind == null) {
            unbinder = ButterKnife.bind(target, source);
        }
        else {
            try {
                bind.unbind();
            }
            catch (Exception ignored) {
            }
            unbinder = ButterKnife.bind(target, source);
        }
        return unbinder;
    }

    /**
     * Accepts null, so callers can release unconditionally, and ignores any exception thrown by
     * unbind.
     */
    public static void unbindButterKnife(Unbinder bind) {
        if (bind != null) {
            try {
                bind.unbind();
            }
            catch (Exception ignored) {
            }
        }
    }
}
