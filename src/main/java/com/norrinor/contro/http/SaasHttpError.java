/*
 * Request exception that can carry a string error code, a separate error body and the
 * CommonHttpResponse behind it. Each constructor fills a different subset, and fields it does not
 * take stay null. HttpManager's callBackError reads the code and the body and falls back to
 * getMessage when the body is empty.
 */
package com.norrinor.contro.http;

import com.norrinor.contro.http.response.CommonHttpResponse;

/**
 * 自定义异常
 */
public class SaasHttpError extends Exception implements IHttpError {
    private String errorCode;
    private String errorBody;
    /**
     * Transient, so Java serialization drops it and it is null after deserialization.
     */
    private transient CommonHttpResponse<?> response;

    public SaasHttpError() {
    }

    public SaasHttpError(String message) {
        super(message);
    }

    public SaasHttpError(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public SaasHttpError(Throwable cause) {
        super(cause);
    }

    public SaasHttpError(Throwable cause, String errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }

    public SaasHttpError(String message, Throwable cause) {
        super(message, cause);
    }

    public SaasHttpError(Throwable cause, String errorCode, String errorBody) {
        super(cause);
        this.errorCode = errorCode;
        this.errorBody = errorBody;
    }

    /**
     * The response constructors leave errorCode and errorBody null. An error built with this one
     * reaches callBackError with an empty code and a null message, so the callback gets "-10000"
     * and "Network disconnected." unless the setters are used first.
     */
    public SaasHttpError(CommonHttpResponse<?> response) {
        this.response = response;
    }

    public SaasHttpError(CommonHttpResponse<?> response, String message) {
        super(message);
        this.response = response;
    }

    public SaasHttpError(CommonHttpResponse<?> response, Throwable cause) {
        super(cause);
        this.response = response;
    }

    public SaasHttpError(CommonHttpResponse<?> response, String message, Throwable cause) {
        super(message, cause);
        this.response = response;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public void setErrorBody(String errorBody) {
        this.errorBody = errorBody;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public CommonHttpResponse getResponse() {
        return response;
    }

    public void setResponse(CommonHttpResponse<?> response) {
        this.response = response;
    }

}
