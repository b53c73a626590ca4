/*
 * Carries one request's outcome from the request code to its ResultListener. The request type is
 * fixed at construction; status, code, message and data are set afterwards and stay 0 or null
 * until then.
 */
package com.welvavan.request.core;

/**
 * A request's outcome: its type, the reply's status (1 success), code and message, and data.
 */
public class ResultEvent {
    private final int requestType;
    private int status;
    private int code;
    private String errorMessage;
    private Object data;

    public ResultEvent(int requestType) {
        this.requestType = requestType;
    }

    public int getRequestType() {
        return requestType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the same value as getCode.
     */
    public int getErrorCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
