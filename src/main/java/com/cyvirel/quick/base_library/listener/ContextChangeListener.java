/*
 * Callback interface with three notifications: one context replaced by another, a first context
 * set, and a context found to be null.
 */
package com.cyvirel.quick.base_library.listener;

import android.content.Context;

/**
 * Observer of {@link com.cyvirel.quick.base_library.ContextHolder#initContext(Context)}.
 */
public interface ContextChangeListener {
    void contextChange(Context newContext, Context oldContext);

    void contextInit(Context context);

    void contextIsNull();
}
