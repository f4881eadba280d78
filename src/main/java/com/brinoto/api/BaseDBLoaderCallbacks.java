/*
 * Loads a local query result through a loader and hands it to AbstractApiCallbacks. onLoadStart
 * runs when the loader is created. Then come onLoadEnd, a null-result notice through onResponse,
 * onSuccessResult with the result, and finally the query's destroy.
 */
package com.brinoto.api;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.brinoto.api.request.AbstractDBQuery;
import com.brinoto.loader.ImmediateAsyncTaskLoaderAsyncTask;

public class BaseDBLoaderCallbacks<T> implements LoaderManager.LoaderCallbacks<T> {

    protected final Context context;
    private final AbstractApiCallbacks<T> apiCallbacks;

    AbstractDBQuery<T> query;

    public BaseDBLoaderCallbacks(Context context, AbstractApiCallbacks<T> apiCallbacks, AbstractDBQuery<T> query) {
        // Unlike the API loader callbacks, the context is kept as passed, not converted to the
        // application context.
        this.context = context;
        this.apiCallbacks = apiCallbacks;
        this.query = query;
    }

    @Override
    public Loader<T> onCreateLoader(int id, Bundle args) {
        if (apiCallbacks != null)
            apiCallbacks.onLoadStart();

        return new ImmediateAsyncTaskLoaderAsyncTask<T>(context) {

            @Override
            public void deliverResult(T result) {
                super.deliverResult(result);
            }

            @Override
            public T loadInBackground() {
                // Runs the query off the main thread.
                return query.query();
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
    public void onLoadFinished(Loader<T> loader, T result) {

        // Unguarded, unlike in onCreateLoader, so apiCallbacks must be non-null here.
        apiCallbacks.onLoadEnd();

        // A null result reaches onResponse and then still onSuccessResult, so onSuccessResult must accept
        // null.
        if (result == null) {
            apiCallbacks.onResponse(null);
        }
        apiCallbacks.onSuccessResult(result);
        // Runs after both callbacks, so they must finish any use of the query before returning.
        query.destroy();
    }

    @Override
    public void onLoaderReset(Loader<T> loader) {

    }
}
