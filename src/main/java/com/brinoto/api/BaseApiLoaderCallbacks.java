/*
 * Shared LoaderCallbacks that route each finished API response to the caller's
 * AbstractApiCallbacks. onLoadEnd runs first. An unauthorized meta code then forces logout, other
 * failures go to onResponse, and OK responses go to onSuccessResult. ApiRequestLoaderCallbacks
 * replaces onCreateLoader; the default here creates a plain AsyncTaskDataLoader.
 */
package com.brinoto.api;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.loader.AsyncTaskDataLoader;
import com.brinoto.service.SessionListController;
import com.brinoto.task.LogoutTask;
import com.brinoto.utils.Toaster;

public class BaseApiLoaderCallbacks<T> implements LoaderManager.LoaderCallbacks<ApiResponse<T>> {

    protected final Context context;
    private final AbstractApiCallbacks<T> apiCallbacks;
    private AbstractRequest<T> request;

    public static void logError(String title, String message) {
    }

    public BaseApiLoaderCallbacks(AbstractApiCallbacks<T> apiCallbacks, Context context, AbstractRequest<T> request) {
        // Only the application context is kept, so this object does not reference the passed
        // context, such as an activity, afterwards.
        this.context = context.getApplicationContext();
        this.apiCallbacks = apiCallbacks;
        this.request = request;
    }

    public AbstractApiCallbacks<T> getApiCallbacks() {
        return apiCallbacks;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public Loader<ApiResponse<T>> onCreateLoader(int id, Bundle args) {
        AsyncTaskDataLoader<ApiResponse<T>> loader = new AsyncTaskDataLoader<ApiResponse<T>>(context);
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<ApiResponse<T>> loader, ApiResponse<T> apiResponse) {
        handleResponse(loader, apiResponse);
    }

    @Override
    public void onLoaderReset(Loader<ApiResponse<T>> loader) {
    }

    public void handleResponse(Loader<ApiResponse<T>> loader, ApiResponse<T> apiResponse) {
        // Called without a null check, so apiCallbacks must be non-null by the time a response
        // arrives.
        apiCallbacks.onLoadEnd();

        // A null response reaches onResponse as null and never reaches onSuccessResult.
        if (apiResponse == null) {
            apiCallbacks.onResponse(apiResponse);
            return;
        }

        if (apiResponse.getMetaCode() != ApiResponseCode.CODE_SUCCESS) {
            // Unauthorized ends the session and skips both onResponse and onSuccessResult.
            if(apiResponse.getMetaCode() == ApiResponseCode.CODE_UNAUTHORIZED) {

                Toaster.show(AppContext.getContext(), R.string.login_error_forced);
                SessionListController.getInstance().clearSessions();
                // Clears sessions and starts the logout task, then returns, so the caller sees
                // only onLoadEnd.
                new LogoutTask().execute(new Boolean[] {Boolean.TRUE});
                return;
            }
            // The error goes to logError only when the request's shouldSaveCache accepts this
            // response; request must be non-null here.
            boolean isValidUrl = request.shouldSaveCache(apiResponse);
            if (isValidUrl) {
                logError(apiResponse.getErrorTitle(), apiResponse.getErrorMessage());
            }
            // Runs before onResponse, so the status the callback reads already reflects the
            // refreshed loading flag.
            apiResponse.refreshLoadingState();
            apiCallbacks.onResponse(apiResponse);
        }

        // onSuccessResult requires meta.code 1 and no error message.
        if(apiResponse.isOk()) {
            // A response with meta code 1 but a set error message reaches neither onResponse nor
            // onSuccessResult.
            apiCallbacks.onSuccessResult(apiResponse.getSuccessObject());
        }
    }
}
