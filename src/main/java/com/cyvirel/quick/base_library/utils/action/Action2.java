/*
 * Callback interface that takes two arguments of independent types and returns nothing.
 */
package com.cyvirel.quick.base_library.utils.action;

/**
 * Two-argument callback.
 */
public interface Action2<A, B> {
    void onCall(A a, B b);
}
