/*
 * Forwards WebView page-load progress to one optional listener; the setter returns the client so
 * it can be built and wired in one expression, and progress is dropped while no listener is set.
 */
package com.cyvirel.quick.ui.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressWebChromeClient extends WebChromeClient {
    private OnProgressChangedListener mOnProgressChangedListener;

    public ProgressWebChromeClient setOnProgressChangedListener(OnProgressChangedListener listener) {
        mOnProgressChangedListener = listener;
        return this;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (null != mOnProgressChangedListener) {
            mOnProgressChangedListener.onProgressChanged(newProgress);
        }
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(int newProgress);
    }
}
