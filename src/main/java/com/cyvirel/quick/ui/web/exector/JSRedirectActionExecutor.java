/*
 * Command executor for redirect requests sent from page script. Gson fills mData from the JSON
 * field data, and parseData keeps the target path segment only when the URL's first segment
 * matches the expected authority.
 */
package com.cyvirel.quick.ui.web.exector;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 跳转的扩展行为
 */

public class JSRedirectActionExecutor extends JSActionExecutor {

    @SerializedName("data")
    private RedirectData mData;

    @Override
    public void execute() {
    }

    public RedirectData getData() {
        return mData;
    }

    public void setData(RedirectData data) {
        this.mData = data;
    }

    /**
     * 目标资源路径
     */
    private String mFirstPathSegments;

    /**
     * 跳转的权限校验
     */
    private static final String AUTHORITY = "redirect.example";

    /**
     * 解析指令的数据
     */
    @Override
    public void parseData() {
        if (mData != null && !TextUtils.isEmpty(mData.getUrl())){
            // Example: redirect.example/my_home/x splits into three parts and keeps my_home. Input
            // redirect.example/ gives one part, because split drops trailing empty strings, so the
            // method returns early.
            String[] urlSplit = mData.getUrl().split("/");
            if (urlSplit ==null || urlSplit.length < 2) {
                return;
            }
            if (!verifyAuthority(urlSplit[0])) {
                return;
            }
            mFirstPathSegments = urlSplit[1];
        }
    }

    private boolean verifyAuthority(String urlAuthority) {
        return AUTHORITY.equals(urlAuthority);
    }

    private static final String PATH_NAME_MY_HOME = "my_home";
    public class RedirectData{
        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

}
