/*
 * Holds a token reply with token, expires_in, errcode and errmsg, exposed only through getters and
 * with no setters.
 */
package com.melvilin.school.http.model;

public class AccessToken {
    private String access_token;
    private int expires_in;
    private int errcode;
    private String errmsg;

    public String getAccess_token() {
        return access_token;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
