/*
 * Base for HTTP API requests driven by a support LoaderManager. A subclass names the method and
 * path and may fill the one RequestParams object. load() restarts the loader with
 * ApiRequestLoaderCallbacks that are given this request, which provides getRequest() to build the
 * OkHttp request, setCall() to record the call that cancel() later aborts, parse() and
 * onResponse() for the reply, and the cache hooks. The params object lives as long as the request,
 * so values put for an earlier load stay unless they are overwritten.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiRequestLoaderCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.ApiUrlHelper;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.RequestParams;
import com.brinoto.utils.NetworkUtil;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;

public abstract class AbstractRequest<T> {
    protected Context context;
    private Call call;
    /**
     * readCache is only stored and returned here; cacheFileName is resolved by getCacheFile().
     */
    private boolean readCache;
    private String cacheFileName;
    private final int loaderId;
    protected final AbstractApiCallbacks<T> callbacks;
    private final LoaderManager loaderManager;
    private final RequestParams params = new RequestParams();

    public AbstractRequest(final Context context, final LoaderManager loaderManager, final int loaderId,
            final AbstractApiCallbacks<T> callbacks) {
        // Stores the application context of whatever is passed in; with null, as the no-argument
        // subclasses pass, it uses AppContext.getContext().
        this.context = context != null ? context.getApplicationContext() : AppContext.getContext();
        this.loaderManager = loaderManager;
        this.loaderId = loaderId;
        this.callbacks = callbacks;
    }

    public boolean isReadCache() {
        return readCache;
    }

    public void setReadCache(boolean readCache) {
        this.readCache = readCache;
    }

    public abstract T parse(ApiResponse<T> apiResponse);

    protected ApiRequestLoaderCallbacks<T> createLoaderCallbacks() {
        return new ApiRequestLoaderCallbacks<T>(this.context, this, this.callbacks);
    }

    public Context getContext() {
        return this.context;
    }

    public int getLoaderId() {
        return this.loaderId;
    }

    public LoaderManager getLoaderManager() {
        return this.loaderManager;
    }

    public abstract HttpMethod getMethod();

    public final Request getRequest() {
        Request.Builder builder;
        // For GET the params go into the URL through NetworkUtil.appendParams and no body is sent.
        // Any other HttpMethod is sent as POST with a bare URL, using the file body from
        // getFilePostRequest and falling back to the form body only when that returns null.
        if (getMethod() == HttpMethod.GET) {
            builder = new Request.Builder().url(NetworkUtil.appendParams(buildUrl(), getParams()));
            builder.get();
        } else {
            builder = new Request.Builder().url(buildUrl());
            RequestBody body = getParams().getFilePostRequest();
            if (body == null) {
                body = getParams().getPostFormRequest();
            }
            builder.post(body);
        }
        return builder.build();
    }

    public void cancel() {
        // Does nothing until setCall has stored a call.
        if (call != null) {
            call.cancel();
        }
    }

    protected String buildUrl() {
        // The needSign() result goes to ApiUrlHelper and is false unless a subclass overrides it.
        return ApiUrlHelper.buildUrlWithScheme(getPath(), needSign());
    }

    protected abstract String getPath();

    public RequestParams getParams() {
        return this.params;
    }

    public void onResponse(ApiResponse<T> response) {
    }

    protected boolean needSign() {
        return false;
    }

    public void load() {
        // restartLoader replaces any loader already running under this id, so a second load() with
        // the same id supersedes the first.
        loaderManager.restartLoader(loaderId, null, createLoaderCallbacks());
    }

    public void preProcess() throws PreProcessException {
    }

    public boolean shouldSaveCache(ApiResponse<T> apiResponse) {
        return false;
    }

    public void setCacheFileName(String cacheFileName) {
        this.cacheFileName = cacheFileName;
    }

    public File getCacheFile() {
        // Returns null when no file name is set or the name is empty. The directory comes from
        // AppContext, not from the stored context.
        if (TextUtils.isEmpty(cacheFileName)) return null;
        return new File(AppContext.getContext().getCacheDir(), cacheFileName);
    }

    public void setCall(Call call) {
        this.call = call;
    }

    public Call getCall() {
        return this.call;
    }

    public void cancelCallbacks() {
        // Needed because the subclasses built with the no-argument constructor pass null
        // callbacks.
        if (null != callbacks) {
            callbacks.onCancel();
        }
    }

    /**
     * Thrown by preProcess overrides; the base preProcess throws nothing.
     */
    public static class PreProcessException extends Exception {
    }

}
