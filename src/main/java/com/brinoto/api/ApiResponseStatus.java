/*
 * Four response states, each carrying a fixed integer from 0 to 3 that getValue returns.
 */
package com.brinoto.api;

public enum ApiResponseStatus {
    ApiResponseStatusLoading(0),
    ApiResponseStatusOk(1),
    ApiResponseStatusObjectNotFound(2),
    ApiResponseStatusError(3);

    private int value;
    ApiResponseStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
