/*
 * Runtime exception that pairs an integer status with a message. When no message is given, it
 * falls back to a localized string chosen by the status. getErrorResponse copies both values into
 * an ErrorResponse, so a failure can be reported in the same shape as a server reply.
 */
package com.melvilin.school.http.exception;

import android.text.TextUtils;

import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.melvilin.school.R;
import com.melvilin.school.http.model.ErrorResponse;

/**
 * 定义自己的异常，获取异常信息
 */
public class ApiException extends RuntimeException {

    public static final int API_SUCCESS = 200;
    public static final int API_ERROR = 500;
    public static final int USER_ALREADY_EXIST = 200;
    public static final int USER_NOT_EXIST = 400;
    public static final int WRONG_PASSWORD = 101;
    public static final int INPUT_OFFSET_ERROR = 102;


    private int status;
    private String message;

    /**
     * Resolves the message at construction time; for example, new ApiException(101) stores the
     * string mapped to WRONG_PASSWORD.
     */
    public ApiException(int status) {
        this(status, getApiExceptionMessage(status));
    }

    public ApiException(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The superclass detail message stays null because no constructor passes one to super, so this
     * override is the only source of text; a null or empty stored message falls back to the status
     * lookup.
     */
    @Override
    public String getMessage() {
        if (TextUtils.isEmpty(message)) {
            return getApiExceptionMessage(status);
        }
        return message;
    }

    public ErrorResponse getErrorResponse() {
        return new ErrorResponse().setStatus(getStatus()).setMessage(getMessage());
    }

    /**
     * 获取异常提示信息
     */
    private static String getApiExceptionMessage(int errcode) {
        String message;
        // Any code not listed here, including API_ERROR 500, gets the default t2 string.
        switch (errcode) {
            case WRONG_PASSWORD:
                message = ResourceUtils.getString(R.string.t4);
                break;

            case INPUT_OFFSET_ERROR:
                message = ResourceUtils.getString(R.string.t253);
                break;

            case USER_ALREADY_EXIST:
                message = ResourceUtils.getString(R.string.t5);
                break;

            case USER_NOT_EXIST:
                message = ResourceUtils.getString(R.string.t3);
                break;

            default:
                message = ResourceUtils.getString(R.string.t2);
                break;
        }
        return message;
    }
}
