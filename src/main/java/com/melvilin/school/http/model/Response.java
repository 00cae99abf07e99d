/*
 * Adds a typed data payload, limited to Data subtypes, to the status fields inherited from
 * ErrorResponse.
 */
package com.melvilin.school.http.model;

public class Response<T extends Data> extends ErrorResponse {


    T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
