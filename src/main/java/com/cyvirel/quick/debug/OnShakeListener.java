package com.cyvirel.quick.debug;

/**
 * Receives the shakes detected by ShakeListener.
 */
public interface OnShakeListener {
    void onShake();
}
