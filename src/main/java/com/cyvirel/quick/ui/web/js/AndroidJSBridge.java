/*
 * Single entry point for page script: each JSON message is parsed into a JSCallBean, which
 * supplies a JSActionExecutor that is then parsed, given the native callback and executed, in that
 * order.
 */
package com.cyvirel.quick.ui.web.js;

import android.webkit.JavascriptInterface;

import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.cyvirel.quick.ui.web.exector.JSActionExecutor;

/**
 * JS调用经此。
 * 由JSBridge统一将JS消息加以区分，不同请求,各自Handle处理
 */
public class AndroidJSBridge {

    /** 回调JS {@link NativeCallJscript}
     *  必须为Webview，亦可以为空。
     */
    private NativeCallJscript mNativeCallJscript;

    public void setNativeCallJscript(NativeCallJscript mNativeCallJscript) {
        this.mNativeCallJscript = mNativeCallJscript;
    }

    /**
     * JS调用的本地消息
     */
    @JavascriptInterface
    public void jsCallNative(String jsonStr) {
        // Called by the WebView on its JavaScript thread, not on the UI thread.
        JSCallBean jsCallBean = JsonUtils.read(jsonStr, JSCallBean.class);
        jsCallBean.setJsonStr(jsonStr);
        // Only the latest executor is kept; each new message replaces it.
        mExecutor = jsCallBean.getJSActionExecutor();
        if (mExecutor != null){
            // parseData runs before the callback is attached and before execute, so execute sees
            // the parsed fields.
            mExecutor.parseData();
            mExecutor.setNativeCallJscript(mNativeCallJscript);
            mExecutor.execute();
        }
    }

    public interface NativeCallJscript{
        /** <p/> 本地主动触发JS的方法回调,一些页面状态，或者简单交互的或交互不需要回包的情况.本地刷新页面、本地发起JS指令请求：如清除Button的Selected状态。
         * @param method JS消息回调接口，为空不回调
         * @param data 数据，为空不传递 data=empty
         */
        void nativeCallJscript(String method, String data, Runnable runnable);
    }

    /**
     * 当前JS请求对应的执行器
     */
    private JSActionExecutor mExecutor;
}
