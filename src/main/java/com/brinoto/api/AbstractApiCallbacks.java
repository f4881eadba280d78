package com.brinoto.api;

public abstract class AbstractApiCallbacks<T> {

    /**
     * Set from meta.timestamp of an OK response before it is parsed, so it is already current when
     * onSuccessResult runs.
     */
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Called when the load is starting
     */
    public void onLoadStart() {
    }

    /**
     * Called when the load has ended, whether succesful or in error
     */
    public void onLoadEnd() {
    }

    /**
     * Called with a response that did not succeed
     */
    protected void onResponse(ApiResponse<T> apiResponse) {}

    public void onCancel() {
    }

    /**
     * Called with the parsed result of a successful response
     */
    protected abstract void onSuccessResult(T result);

}
