/*
 * Base for API results. Subclasses supply the parsed JSON, the success check, the meta code and
 * the messages. This class keeps the HTTP status and a loading flag and combines them into an
 * ApiResponseStatus.
 */
package com.brinoto.api;

import com.fasterxml.jackson.databind.JsonNode;
import com.brinoto.AppContext;
import com.brinoto.R;

public abstract class ApiResponse<T> {

    /**
     * Both messages are resolved in a static initializer when the class first loads, so AppContext
     * must already hold a context by then.
     */
    public static String defaultErrorMessage = AppContext.getContext().getString(R.string.default_error_message);
    public static String fallbackTitle = AppContext.getContext().getString(R.string.unkonw_network_erroe_message);
    protected int responseCode;
    private boolean loading;

    /**
     * Status derived from the result, the response code and the loading flag.
     *
     * @return ApiResponseStatus
     */
    public ApiResponseStatus getApiResponseStatus() {
        if(this.isOk()) {
            return ApiResponseStatus.ApiResponseStatusOk;
        }
        // Checks run in order. OK wins first. A non-zero HTTP code then maps 404 to not-found and
        // anything else to error, so a 200 with a failing meta code reports error. Only a code of
        // 0 falls back to the loading flag.
        Integer code = getResponseCode();
        if(code != null && code != 0) {
            if(code == 404) {
                return ApiResponseStatus.ApiResponseStatusObjectNotFound;
            } else {
                return ApiResponseStatus.ApiResponseStatusError;
            }
        }
        if(loading) {
            return ApiResponseStatus.ApiResponseStatusError;
        } else {
            return ApiResponseStatus.ApiResponseStatusLoading;
        }
    }

    /**
     * On a response that has code 0 and is not OK, the first call sets loading, after which
     * getApiResponseStatus reports error instead of loading.
     */
    public void refreshLoadingState() {
        if(this.getApiResponseStatus() == ApiResponseStatus.ApiResponseStatusLoading) {
            loading = true;
        } else {
            loading = false;
        }
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public void setStatusLine(int statusCode) {
        this.responseCode = statusCode;
    }

    public abstract JsonNode getRootNode();

    public abstract boolean isOk();

    public abstract T getSuccessObject();

    public abstract void setSuccessObject(T object);

    public abstract T readRootValue(String key, Class<T> clazz);

    public abstract T readNestedValue(String key, String nestedKey, Class<T> clazz);

    public abstract String getErrorMessage();

    public abstract String getErrorTitle();

    public abstract void setErrorMessage(String message);

    public abstract int getMetaCode();

}
