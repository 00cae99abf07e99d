package com.cyvirel.quick.ui.web;

import android.webkit.WebViewClient;

/**
 * Default client of ProgressWebView: links open inside the WebView itself (WebViewClient's
 * default) instead of in an outside browser.
 */
public class DefaultWebViewClient extends WebViewClient {
}
