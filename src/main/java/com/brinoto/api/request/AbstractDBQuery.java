/*
 * Runs a local query through a support LoaderManager. A subclass supplies query(), and restart()
 * registers BaseDBLoaderCallbacks built from the context, the caller's callbacks and this object
 * under the fixed loader id. The loader that restartLoader returns is kept, so destroy() only
 * tears down a loader that this object started and then forgets it; a second destroy() does
 * nothing.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.BaseDBLoaderCallbacks;

public abstract class AbstractDBQuery<T> {
    protected Context context;
    private final LoaderManager loaderManager;
    private final int loaderId;
    protected final AbstractApiCallbacks<T> callbacks;
    private Loader<T> loader;

    public AbstractDBQuery(final Context context, final LoaderManager loaderManager, final int loaderId,
            final AbstractApiCallbacks<T> callbacks) {
        // Keeps the application context of whatever is passed in; with null it falls back to
        // AppContext.getContext().
        this.context = context != null ? context.getApplicationContext() : AppContext.getContext();
        this.loaderManager = loaderManager;
        this.loaderId = loaderId;
        this.callbacks = callbacks;
    }

    protected BaseDBLoaderCallbacks<T> createLoaderCallbacks() {
        return new BaseDBLoaderCallbacks<T>(this.context, this.callbacks,this);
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

    public abstract T query();

    public void restart() {
        try {
            // An exception from restartLoader is printed and swallowed and the loader field keeps
            // its old value, so a later destroy() may act on the earlier loader or do nothing.
            loader = loaderManager.restartLoader(loaderId, null, createLoaderCallbacks());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destroy() {
        if (loader != null) {
            try {
                loaderManager.destroyLoader(loaderId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            loader = null;
        }
    }
}
