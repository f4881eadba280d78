package com.brinoto.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * AsyncTaskLoader that keeps its last result: a started loader delivers it again, or loads when
 * there is none (or the content changed). Loads nothing unless loadInBackground is overridden.
 */
public class AsyncTaskDataLoader<D> extends AsyncTaskLoader<D> {
    private D data;

    public AsyncTaskDataLoader(Context context) {
        super(context);
    }

    @Override
    public D loadInBackground() {
        return null;
    }

    @Override
    public void deliverResult(D result) {
        if (isReset()) {
            return;
        }
        data = result;
        if (isStarted()) {
            super.deliverResult(result);
        }
    }

    @Override
    protected void onStartLoading() {
        if (data != null) {
            deliverResult(data);
        }
        if (takeContentChanged() || data == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        data = null;
    }
}
