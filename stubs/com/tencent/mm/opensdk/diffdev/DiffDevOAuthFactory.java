// Stand-in for the WeChat open SDK's QR sign-in (the real one talks to WeChat's servers only).
// auth(...) hands the listener a QR image made from its arguments and waits; a run or a test then
// plays the phone that scans it with DiffDevOAuthFactory.scan(authCode). Callbacks arrive on the
// main thread.
package com.tencent.mm.opensdk.diffdev;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DiffDevOAuthFactory {

    private static OAuth sPending;

    public static IDiffDevOAuth getDiffDevOAuth() {
        return new OAuth();
    }

    /**
     * The phone scans the QR code of the waiting auth: with an auth code the user confirms
     * (WechatAuth_Err_OK), with null the user cancels (WechatAuth_Err_Cancel).
     *
     * @return false when no auth is waiting
     */
    public static synchronized boolean scan(final String authCode) {
        final OAuth auth = sPending;
        if (auth == null) {
            return false;
        }
        sPending = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                auth.mListener.onQrcodeScanned();
                auth.mListener.onAuthFinish(authCode != null ? OAuthErrCode.WechatAuth_Err_OK : OAuthErrCode.WechatAuth_Err_Cancel, authCode);
            }
        });
        return true;
    }

    private static class OAuth implements IDiffDevOAuth {
        private OAuthListener mListener;

        @Override
        public boolean auth(String appId, String scope, String nonceStr, String timeStamp, String signature, OAuthListener listener) {
            final byte[] image = qrImage(appId + scope + nonceStr + timeStamp + signature);
            synchronized (DiffDevOAuthFactory.class) {
                mListener = listener;
                sPending = this;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mListener.onAuthGotQrcode(null, image);
                }
            });
            return true;
        }

        @Override
        public void detach() {
            synchronized (DiffDevOAuthFactory.class) {
                if (sPending == this) {
                    sPending = null;
                }
            }
        }
    }

    /** A 16 x 16 module PNG whose dark modules are the SHA-256 bits of the content. */
    private static byte[] qrImage(String content) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("SHA-256").digest(content.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        int module = 10;
        Bitmap bitmap = Bitmap.createBitmap(18 * module, 18 * module, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int bit = 0; bit < 256; bit++) {
            if ((hash[bit / 8] >> (bit % 8) & 1) == 1) {
                int x = (1 + bit % 16) * module;
                int y = (1 + bit / 16) * module;
                for (int dy = 0; dy < module; dy++) {
                    for (int dx = 0; dx < module; dx++) {
                        bitmap.setPixel(x + dx, y + dy, Color.BLACK);
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
