/*
 * Runs an AbstractRequest through a loader. Creating the loader signals onLoadStart. The loader
 * then preprocesses and executes the HTTP request, wraps the reply in an ObjectMappedApiResponse,
 * parses OK replies with the request's parse, and turns any failure into an error response. The
 * finished response goes through the base class's shared handling, after which the loader under
 * the request's id is destroyed.
 */
package com.brinoto.api;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.Loader;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.apkapi.ApiOKHttpClient;
import com.brinoto.loader.ImmediateAsyncTaskLoaderAsyncTask;
import com.brinoto.utils.Log;
import com.squareup.okhttp.Response;

public class ApiRequestLoaderCallbacks<T> extends BaseApiLoaderCallbacks<T> {

    static final String logTag = ApiRequestLoaderCallbacks.class.getSimpleName();

    final AbstractRequest<T> request;

    public ApiRequestLoaderCallbacks(Context context, AbstractRequest<T> request, AbstractApiCallbacks<T> apiCallbacks) {
        super(apiCallbacks, context, request);
        this.request = request;
    }

    /**
     * Called from loadResponse right after a successful parse, before the response is delivered;
     * it does nothing here.
     */
    protected void onResponse(ApiResponse<T> apiResponse) {
    }

    @Override
    public Loader<ApiResponse<T>> onCreateLoader(int id, Bundle args) {
        if (getApiCallbacks() != null) {
            getApiCallbacks().onLoadStart();
        }

        final Context context = this.context;
        return new ImmediateAsyncTaskLoaderAsyncTask<ApiResponse<T>>(context) {

            @Override
            public void deliverResult(ApiResponse<T> result) {
                deliverResponse(result);
            }

            @Override
            public ApiResponse<T> loadInBackground() {
                return loadResponse();
            }

            public void deliverResponse(ApiResponse<T> result) {
                super.deliverResult(result);
            }

            public ApiResponse<T> loadResponse() {
                ObjectMappedApiResponse<T> apiResponse = null;
                try {
                    request.preProcess();
                    // Any exception from preProcess, execution or response building lands in the
                    // outer catch and becomes a default-error response.
                    Response response = ApiOKHttpClient.fromContext(context).execute(request.getRequest());
                    apiResponse = ObjectMappedApiResponse.fromHttpResponse(this.getContext(), response);
                    if(apiResponse.isOk()) {
                        if(getApiCallbacks() != null) {
                            getApiCallbacks().setTimestamp(apiResponse.getTimestamp());
                        }
                        try {
                            apiResponse.setSuccessObject(request.parse(apiResponse));
                            ApiRequestLoaderCallbacks.this.onResponse(apiResponse);
                        } catch(Exception e) {
                            e.printStackTrace();
                            // A parse failure replaces the response with the parse-error text,
                            // plus the exception message on a new line when sendLogEnabled is on.
                            // This replacement has no meta code, so it is treated as unsuccessful.
                            apiResponse = ObjectMappedApiResponse.fromErrorMessage(AppContext.getContext().getString(R.string.error_parse) + (Log.sendLogEnabled ? "\n" + e.getMessage() : ""));
                            request.onResponse(apiResponse);
                        }
                    }
                } catch(Exception e) {
                    apiResponse = ObjectMappedApiResponse.fromErrorMessage(AppContext.getContext().getString(R.string.default_error_message) + (Log.sendLogEnabled ? "\n" + e.getMessage() : ""));
                    request.onResponse(apiResponse);
                    Log.error(logTag, e.getMessage());
                }

                // Runs after both the success and the failure paths, before the response is handed
                // back.
                request.cancelCallbacks();
                return apiResponse;
            }

            @Override
            protected void onStartLoading() {
                super.onStartLoading();
            }

            @Override
            protected void onStopLoading() {
                super.onStopLoading();
            }
        };
    }

    @Override
    public void handleResponse(Loader<ApiResponse<T>> loader, ApiResponse<T> apiResponse) {
        super.handleResponse(loader, apiResponse);
        // Destroys the loader after the base handling, so the callbacks run first; a later
        // initLoader with this id then builds a fresh loader instead of redelivering this result.
        request.getLoaderManager().destroyLoader(request.getLoaderId());
    }

}
