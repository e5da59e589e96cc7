/*
 * Carries the whole failed ApiResponse, so callers can read its code, its message or the raw JSON.
 * The exception message is the envelope's message and may be null.
 */
package cn.callalin.android.core.api.exception;

import cn.callalin.android.core.api.ApiResponse;

/**
 * The server answered with an error: its code and message.
 */
public class ApiException extends Exception {
    private final ApiResponse response;

    public ApiException(ApiResponse response) {
        super(response.getMessage());
        this.response = response;
    }

    public ApiResponse getResponse() {
        return response;
    }

    public int getErrorCode() {
        return response.getErrorCode();
    }
}
