// Stand-in for the WeChat open SDK's OAuthListener (QR sign-in service; see DiffDevOAuthFactory).
package com.tencent.mm.opensdk.diffdev;

public interface OAuthListener {

    /** The QR code to show; path is null here (the image is not saved to a file). */
    void onAuthGotQrcode(String path, byte[] image);

    void onQrcodeScanned();

    void onAuthFinish(OAuthErrCode errCode, String authCode);
}
