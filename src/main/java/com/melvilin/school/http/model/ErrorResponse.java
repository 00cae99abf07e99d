package com.melvilin.school.http.model;

/**
 * Base of every reply: the status code and the message of the server. Also the error handed to
 * the subscribers' _onError. The setters return this so they can be chained.
 */
public class ErrorResponse {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public ErrorResponse setStatus(int status) {
        this.status = status;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public ErrorResponse setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Errors raised on the device during the WeChat QR sign-in. Each call of getErrorResponse
     * gives a new instance, so callers may change its message.
     */
    public enum ErrorConstant {
        ERROR_SDK_TICKET(1001, "获取微信授权信息失败"),
        ERROR_QR_CODE(1002, "获取二维码失败"),
        ERROR_USER_CANCEL(1003, "已取消微信授权"),
        ERROR_UNKNOW(1004, "微信授权失败，请重试");

        private final int status;
        private final String message;

        ErrorConstant(int status, String message) {
            this.status = status;
            this.message = message;
        }

        public ErrorResponse getErrorResponse() {
            return new ErrorResponse().setStatus(status).setMessage(message);
        }
    }
}
