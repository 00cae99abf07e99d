// Stand-in for the WeChat open SDK's OAuthErrCode (QR sign-in service; see DiffDevOAuthFactory).
package com.tencent.mm.opensdk.diffdev;

public enum OAuthErrCode {
    WechatAuth_Err_OK,
    WechatAuth_Err_Cancel
}
