/*
 * Holds the result of a request whose body is parsed as a stream, so no JSON tree is kept. The
 * meta block and the success object are set from outside while the body is read, and the
 * tree-reading methods all return null. isOk needs both no error message and a meta code equal to
 * the success code, so a response built with an error message is never ok.
 */
package com.brinoto.api;

import com.fasterxml.jackson.databind.JsonNode;
import com.brinoto.model.Meta;

/**
 * Response of a streamed request: the meta block and the success object the request's
 * parseStreamItem fills while the body is read.
 */
public class StreamingApiResponse<T> extends ApiResponse<T> {
    /**
     * Null until setMeta is called; getMetaCode and getTimestamp read 0 while it is missing.
     */
    private Meta meta;
    private T successObject;
    private String errorMessage;

    public StreamingApiResponse() {
    }

    /**
     * For failures reported without a body; the message alone keeps isOk false.
     */
    public StreamingApiResponse(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    @Override
    public JsonNode getRootNode() {
        // No tree exists for streamed bodies, so callers must read getSuccessObject instead.
        return null;
    }

    @Override
    public boolean isOk() {
        return errorMessage == null && getMetaCode() == ApiResponseCode.CODE_SUCCESS;
    }

    @Override
    public T getSuccessObject() {
        return successObject;
    }

    @Override
    public void setSuccessObject(T object) {
        this.successObject = object;
    }

    @Override
    public T readRootValue(String key, Class<T> clazz) {
        return null;
    }

    @Override
    public T readNestedValue(String key, String nestedKey, Class<T> clazz) {
        return null;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String getErrorTitle() {
        // fallbackTitle is inherited from ApiResponse, because the streamed body gives no title of
        // its own.
        return fallbackTitle;
    }

    @Override
    public void setErrorMessage(String message) {
        this.errorMessage = message;
    }

    /**
     * 0 until the meta block has been read.
     */
    @Override
    public int getMetaCode() {
        return meta == null ? 0 : meta.getCode();
    }

    public long getTimestamp() {
        // Uses the same 0 default as getMetaCode when meta has not been read.
        return meta == null ? 0 : meta.getTimestamp();
    }
}
