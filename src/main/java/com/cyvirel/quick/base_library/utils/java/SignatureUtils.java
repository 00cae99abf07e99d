/*
 * Hashes the UTF-8 bytes of a text with the chosen MessageDigest algorithm and returns the digest
 * as lowercase hex, two characters per byte.
 */
package com.cyvirel.quick.base_library.utils.java;

import com.cyvirel.quick.base_library.utils.config.SignatureEnum;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具类
 */
public final class SignatureUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * @return the lowercase hex digest of the UTF-8 bytes of text
     */
    public static String encoding(String text, SignatureEnum signature) {
        try {
            byte[] digest = MessageDigest.getInstance(signature.getAlgorithm()).digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Takes the high nibble, then the low one; masking with 0x0f undoes sign
                // extension, so byte -91 (0xA5) yields 'a' then '5'.
                builder.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name becomes an unchecked exception that wraps the cause.
            throw new IllegalArgumentException(e);
        }
    }
}
