/*
 * Prepares a WeChat cross-device QR login. It signs the appid, a nonce, the SDK ticket and a
 * timestamp, then starts an IDiffDevOAuth request whose progress reaches the given OAuthListener.
 * The signature is the lowercase hex form of a SHA-1 digest of the joined parameters. Only one
 * auth object is kept, and each new request first detaches the previous one. The class is a lazily
 * created singleton.
 */
package com.melvilin.school.manager;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.cyvirel.quick.base_library.utils.android.DeviceUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.melvilin.school.R;

import java.security.MessageDigest;

import org.joda.time.DateTime;

/**
 * des: 微信登录管理
 */
public class WeichatManager {

    private IDiffDevOAuth mAuth;

    public Drawable generateQRcode(String ticket, OAuthListener listener) {

        // A missing listener or ticket returns an error drawable and starts no auth.
        if (listener == null || TextUtils.isEmpty(ticket)) {
            return ResourceUtils.getDrawable(R.drawable.icon_qrcode_error);//生成错误的二维码
        }

        String appid = "WECHAT_APP_ID_PLACEHOLDER";
        String nonce = DeviceUtils.generateUuid();

        DateTime dateTime = DateTime.now();
        String mTimestamp = String.valueOf(dateTime.getMillis());
        // A 13-digit millisecond count keeps its first 10 digits, which gives whole seconds.
        mTimestamp = mTimestamp.substring(0, 10);

        // Parameters are joined in alphabetical key order as key=value pairs separated by &. The
        // same nonce and timestamp are passed to auth below.
        String prix = "appid=" + appid + "&noncestr=" + nonce + "&sdk_ticket=" + ticket + "&timestamp=" + mTimestamp;

        String mSignature = encode(prix);

        // Detaches any earlier auth before creating a new one, so only one request is active.
        detachAuth();
        mAuth = DiffDevOAuthFactory.getDiffDevOAuth();

        // Returns null once auth has started, and the outcome goes to the listener.
        mAuth.auth(appid, "snsapi_userinfo", nonce, mTimestamp, mSignature, listener);
        return null;
    }


    public void detachAuth() {
        if (mAuth != null) {
            mAuth.detach();
            mAuth = null;
        }
    }

    /**
     * Returns null for null or empty input. Otherwise the text's bytes are hashed with SHA-1 and
     * hex-encoded. Any failure is rethrown as a RuntimeException.
     */
    private static String encode(String pPrix) {
        if (pPrix == null || pPrix.length() == 0) {
            return null;
        } else {
            try {
                MessageDigest lMessageDigest = MessageDigest.getInstance("SHA1");
                lMessageDigest.update(pPrix.getBytes());
                return format2Hex(lMessageDigest.digest());
            } catch (Exception pException) {
                throw new RuntimeException(pException);
            }
        }
    }

    private final static char[] HEX = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 通过查表将字节转换为十六进制字符串
     *
     * @param pBytes
     * @return
     */
    private static String format2hex(final byte[] pBytes) {
        // Looks up the high nibble and then the low nibble for each byte. The & 0x0f after the
        // shift drops sign extension, so byte -1 becomes "ff".
        final int lLength = pBytes.length;
        final StringBuilder lBuilder = new StringBuilder(lLength * 2);
        for (int index = 0; index < lLength; index++) {
            lBuilder.append(HEX[(pBytes[index] >> 4) & 0x0f]).append(HEX[pBytes[index] & 0x0f]);
        }

        return lBuilder.toString();
    }

    private static String format2Hex(byte[] pBytes) {
        // Returns "" for null or empty input. Masking with 0xFF makes each byte 0–255, and a
        // leading "0" is added below 0x10. For example, 5 gives "05" and -1 gives "ff", so a
        // 20-byte SHA-1 digest becomes 40 characters.
        if (pBytes == null || pBytes.length == 0)
            return "";
        StringBuilder lBuilder = new StringBuilder(pBytes.length * 2);
        for (byte item : pBytes) {
            int i = item & 0xFF;
            if (i < 0x10)
                lBuilder.append("0");
            lBuilder.append(Integer.toHexString(i));
        }
        return lBuilder.toString();

    }


    private WeichatManager() {

    }

    private static WeichatManager sInstance;

    /**
     * Lazily creates the single instance under the class lock.
     */
    public static WeichatManager getInstance() {
        synchronized (WeichatManager.class) {
            if (sInstance == null) {
                sInstance = new WeichatManager();
            }
        }
        return sInstance;
    }

}
