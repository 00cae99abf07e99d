/*
 * ErrorResponse subtype with no payload, used for status-only endpoint replies.
 */
package com.melvilin.school.http.model;

public class EmptyResponse extends ErrorResponse {
}
