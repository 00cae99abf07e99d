/*
 * Callback interface that takes a single argument and returns nothing.
 */
package com.cyvirel.quick.base_library.utils.action;

/**
 * One-argument callback.
 */
public interface Action<T> {
    void onCall(T t);
}
