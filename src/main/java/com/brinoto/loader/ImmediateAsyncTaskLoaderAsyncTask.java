package com.brinoto.loader;

import android.content.Context;

/**
 * AsyncTaskDataLoader whose subclass supplies the work; results are delivered without throttling.
 */
public abstract class ImmediateAsyncTaskLoaderAsyncTask<D> extends AsyncTaskDataLoader<D> {

    public ImmediateAsyncTaskLoaderAsyncTask(Context context) {
        super(context);
        setUpdateThrottle(0);
    }

    @Override
    public abstract D loadInBackground();
}
