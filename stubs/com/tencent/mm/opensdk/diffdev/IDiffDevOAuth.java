// Stand-in for the WeChat open SDK's IDiffDevOAuth (QR sign-in service; see DiffDevOAuthFactory).
package com.tencent.mm.opensdk.diffdev;

public interface IDiffDevOAuth {

    boolean auth(String appId, String scope, String nonceStr, String timeStamp, String signature, OAuthListener listener);

    void detach();
}
