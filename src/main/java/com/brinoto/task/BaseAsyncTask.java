package com.brinoto.task;

import android.os.AsyncTask;

/**
 * AsyncTask with serialize(): runs the task on the serial executor, one after another.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> serialize(Params... params) {
        return executeOnExecutor(SERIAL_EXECUTOR, params);
    }
}
