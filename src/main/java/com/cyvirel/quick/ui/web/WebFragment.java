/*
 * Hosts a ProgressWebView and a ProgressBar, and loads the URL and inline data handed in through
 * the fragment arguments. getInstance stores both strings and initArguments reads them back.
 * initView wires the view's progress and title callbacks to this fragment before loading. Titles
 * go on to the host activity when it implements TitleFromWebListener, and back navigation walks
 * web history before finishing the activity.
 */
package com.cyvirel.quick.ui.web;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.cyvirel.quick.ui.R;
import com.cyvirel.quick.ui.fragment.BaseFragment;

/**
 * 通用的WebView展示Fragment Fragment
 */
public class WebFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        ProgressWebView.LoadProgressListener, ProgressWebView.WebTitleListener {

    public static final String KEY_WEB_URL = "intent.extra.web.url";
    public static final String KEY_WEB_DATA = "intent.extra.web.data";

    ProgressWebView mWebview;
    ProgressBar mProgressBar;
    private String mUrl;
    private String mData;
    private TitleFromWebListener mTitleListener;

    /**
     * Empty hook for subclasses, called after the listeners are set and before the first load.
     */
    protected void initWebView(WebView mWebview) {
    }

    public static WebFragment getInstance(String url, String jsonStr) {
        WebFragment fragment = new WebFragment();
        Bundle mArguments = new Bundle();
        mArguments.putString(KEY_WEB_URL, url);
        mArguments.putString(KEY_WEB_DATA, jsonStr);
        fragment.setArguments(mArguments);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle bundle) {
        super.initArguments(bundle);
        mUrl = bundle.getString(KEY_WEB_URL);
        mData = bundle.getString(KEY_WEB_DATA);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    protected void initView(View mView) {
        mProgressBar = (ProgressBar) mView.findViewById(R.id.progressbar);
        mWebview = (ProgressWebView) mView.findViewById(R.id.webview);
        mWebview.setWebLoadProgressListener(this);
        mWebview.setWebTitleListener(this);
        initWebView(mWebview);
        // Runs last, so the listeners and any subclass setup are in place before loading starts.
        loadWebView(mUrl);
    }

    /**
     * The stored mData is reused; because the view prefers a non-empty URL, the data shows only
     * when url is null or empty.
     */
    public void loadWebView(String url) {
        mWebview.setUrl(url);
        mWebview.setData(mData);
        mWebview.load();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null){
            if (context instanceof TitleFromWebListener){
                mTitleListener = (TitleFromWebListener) context;
            }
        }
    }

    @Override
    public void receiveWebViewTitle(String title) {
        if (mTitleListener != null){
            mTitleListener.onTitleFromWeb(title);
        }
    }

    @Override
    public void onProgressChanged(int newProgress) {
        // The bar is shown on every update and hidden once progress reaches its maximum, for
        // example 100 with the default max, so a new load brings it back.
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setProgress(newProgress);
        if (newProgress == mProgressBar.getMax()) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        mWebview.reloadCurrentPage();
    }

    @Override
    public void onDestroy() {
        mWebview.removeAllViews();
        mWebview.destroy();
        super.onDestroy();
    }

    /**
     * 处子类的 回退
     */
    public void back() {
        if (mWebview != null && mWebview.canGoBack()) {
            mWebview.goBack();
        } else {
            // With no web history left, the whole hosting activity is closed, not just this
            // fragment.
            getActivity().finish();
        }
    }

    public boolean isLastWebPage() {
        // Needs initView to have run first, because mWebview is used here without a null check.
        if (!mWebview.canGoBack()) {
            return true;
        }else {
            return false;
        }
    }

    public ProgressWebView getmWebview() {
        return mWebview;
    }

    public String getmUrl() {
        return mUrl;
    }

    public String getmData() {
        return mData;
    }

    public interface TitleFromWebListener {
        void onTitleFromWeb(String mTitle);
    }
}
