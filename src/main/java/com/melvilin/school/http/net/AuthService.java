/*
 * Two token-service GET calls whose parameters are sent as a query string built from a string map.
 */
package com.melvilin.school.http.net;

import com.melvilin.school.http.model.AccessToken;
import com.melvilin.school.http.model.SdkTicket;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Replies map straight to AccessToken and SdkTicket rather than Response; for AccessToken, errors
 * come back in errcode and errmsg.
 */
public interface AuthService {
    // 获取access_token（凭证）
    @GET("cgi-bin/token")
    Observable<AccessToken> getAccessToken(@QueryMap Map<String, String> map);

    // 获取sdk_ticket
    @GET("cgi-bin/ticket/getticket")
    Observable<SdkTicket> getSdkTicket(@QueryMap Map<String, String> map);
}
