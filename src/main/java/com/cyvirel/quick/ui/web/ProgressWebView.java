/*
 * A WebView subclass that configures itself when constructed, loads either a URL or an HTML
 * string, and passes progress and page titles to optional listeners. Construction enables
 * JavaScript and installs a progress-reporting chrome client whose callbacks land in
 * onProgressChanged. It also exposes an AndroidJSBridge to pages under the global name jsBridge.
 * Native code answers the page through nativeCallJscript, which posts a javascript: URL to the
 * view's own queue. Callers set the URL or the data first and then call load.
 */
package com.cyvirel.quick.ui.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.ui.web.js.AndroidJSBridge;

/**
 * 进度条WebView，展示页面加载的进度。
 */
public class ProgressWebView extends WebView implements
        ProgressWebChromeClient.OnProgressChangedListener, AndroidJSBridge.NativeCallJscript
{
    /**
     * Checked before mData in load, so a non-empty URL always wins over inline HTML.
     */
    private String mUrl;
    private String mData;
    private LoadProgressListener mProgressListener;
    private WebTitleListener mTitleListener;
    private AndroidJSBridge mJsBridge;
    /**
     * Taken from the runtime class, so subclasses log under their own name.
     */
    protected String mTag = this.getClass().getSimpleName();
    private static final String ENCODING = "UTF-8";
    private static final String MIME_TYPE = "text/html";

    public ProgressWebView(Context context) {
        super(context);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet set) {
        super(context, set);
        init(context);
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public void setData(String data) {
        this.mData = data;
    }

    /**
     * If both the URL and the data are null or empty, nothing is loaded and the view keeps
     * whatever it showed before.
     */
    public void load() {
        if (!TextUtils.isEmpty(mUrl)) {
            loadUrl(mUrl);
        } else if (!TextUtils.isEmpty(mData)) {
            // A null base URL makes the HTML load with about:blank as its base, so relative links
            // in it do not resolve against a site.
            loadDataWithBaseURL(null, mData, MIME_TYPE, ENCODING, null);
        }
    }

    public void reloadCurrentPage() {
        reload();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init(Context context) {
        //设置WEBview属性
        setVerticalScrollBarEnabled(true);

        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);// 支持js
        webSettings.setUseWideViewPort(true);// 将图片调整到适合webview自动缩放，大小
        webSettings.setLoadWithOverviewMode(true);// 自适应屏幕
        // 支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        //文件模式下不允许跨域访问其他资源
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);//自适应排版，解决网页不自适应手机屏幕问题
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //http & https
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //初始化ChromeClient和WebViewClient
        ProgressWebChromeClient mWebChromeClient = new ProgressWebChromeClient().setOnProgressChangedListener(this);
        DefaultWebViewClient mWebViewClient = new DefaultWebViewClient();
        setWebChromeClient(mWebChromeClient);
        setWebViewClient(mWebViewClient);

        // The bridge calls back into this view through NativeCallJscript; a page reaches it as
        // jsBridge, for example jsBridge.jsCallNative(json).
        mJsBridge = new AndroidJSBridge();
        mJsBridge.setNativeCallJscript(this);
        addJavascriptInterface(mJsBridge, "jsBridge");
    }

    /**
     * 页面加载进度回调，同时回传当前标题。
     */
    @Override
    public void onProgressChanged(int progress) {
        // The title is read on every progress step, so the title listener can receive the same
        // title, or one not yet loaded, several times per page.
        if (null != mTitleListener) {
            mTitleListener.receiveWebViewTitle(getTitle());
        }
        if (null != mProgressListener) {
            mProgressListener.onProgressChanged(progress);
        }
    }

    /**
     * 设置回退.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the view has history; otherwise the key falls through to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && canGoBack()) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void nativeCallJscript(final String methodName, final String args, final Runnable runnable) {
        if (getContext() == null) {
            return;
        }
        if (!TextUtils.isEmpty(methodName)) {
            // Callers such as the JS bridge may run off the UI thread, so the script is posted to
            // this view's message queue instead of being run here.
            post(new Runnable() {
                @Override
                public void run() {
                    Log.d(mTag, "onJSCallbackjavascript: " + methodName + "(" + args + ")");
                    loadUrl(JAVASCRIPT + methodName + "('" + escapeJsString(args) + "')");
                }
            });
        }
        // Posted after the script on the same queue, so it runs after the script call is issued;
        // it is posted even when methodName is empty.
        if (runnable != null) {
            post(runnable);
        }
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append("\\u").append(Integer.toHexString(c | 0x10000).substring(1));
            }
        }
        return sb.toString();
    }

    public interface LoadProgressListener {
        void onProgressChanged(int newProgress);
    }

    public interface WebTitleListener {
        void receiveWebViewTitle(String title);
    }

    public ProgressWebView setWebTitleListener(WebTitleListener listener) {
        this.mTitleListener = listener;
        return this;
    }

    public ProgressWebView setWebLoadProgressListener(LoadProgressListener listener) {
        this.mProgressListener = listener;
        return this;
    }

    /**
     * Prefix that makes loadUrl evaluate the rest as script in the current page.
     */
    private static final String JAVASCRIPT = "javascript: ";
}
