/*
 * Names the digest algorithms for MessageDigest lookup; its single constant is MD5.
 */
package com.cyvirel.quick.base_library.utils.config;

/**
 * Digest algorithms of SignatureUtils.encoding
 */
public enum SignatureEnum {
    MD5("MD5");

    private String mAlgorithm;

    SignatureEnum(String algorithm) {
        this.mAlgorithm = algorithm;
    }

    public String getAlgorithm() {
        return mAlgorithm;
    }
}
