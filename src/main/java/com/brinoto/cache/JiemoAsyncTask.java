/*
 * Runs doInBackground on an executor and delivers onPreExecute, progress, and then onPostExecute
 * or onCancelled on the main thread. Each task wraps a TaskCallable in a FutureTask. The callable
 * runs the work and posts the result itself. The FutureTask's done() posts a result only when the
 * callable never started, so the result is not posted twice. status moves from PENDING to RUNNING
 * in executeOnExecutor and to FINISHED in finish, which chooses between onCancelled and
 * onPostExecute.
 */
package com.brinoto.cache;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The platform AsyncTask's contract on the app's own executors: execute() runs tasks one at a
 * time (SerialExecutor over THREAD_POOL_EXECUTOR) unless a task sets its own executor; results
 * and progress come back on the main thread through TaskHandler.
 */
public abstract class JiemoAsyncTask<Params, Progress, Result> {
    public enum Status { PENDING, RUNNING, FINISHED }

    private static final int CORE_POOL_SIZE = 5;
    private static final int MAXIMUM_POOL_SIZE = 128;
    /**
     * Numbers threads from 1 so each pool thread gets a distinct name.
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "JiemoAsyncTask #" + count.getAndIncrement());
        }
    };

    /**
     * 5 core threads, then a queue of 10, then up to 128 threads; once all are busy and the queue
     * is full, the oldest queued task is dropped to make room.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 1,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(10), THREAD_FACTORY, new ThreadPoolExecutor.DiscardOldestPolicy());
    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    private static final int MESSAGE_POST_RESULT = 1;
    private static final int MESSAGE_POST_PROGRESS = 2;
    // like the platform's first AsyncTask: the class must first be used on the main thread
    private static final TaskHandler handler = new TaskHandler();

    /**
     * Serial by default, so execute() runs tasks one after another unless setDefaultExecutor
     * changes it.
     */
    private Executor defaultExecutor = SERIAL_EXECUTOR;
    private final TaskCallable<Params, Result> worker;
    private final FutureTask<Result> future;
    private volatile Status status = Status.PENDING;
    private final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * Set as soon as the worker starts; it tells done() whether the worker has already posted the
     * result.
     */
    private final AtomicBoolean taskInvoked = new AtomicBoolean();

    public JiemoAsyncTask() {
        worker = new TaskCallable<Params, Result>() {
            public Result call() throws Exception {
                taskInvoked.set(true);
                // Background priority keeps the work from competing with the main thread.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                // The worker posts its own result before returning, so done() skips it.
                return postResult(doInBackground(params));
            }
        };
        future = new FutureTask<Result>(worker) {
            @Override
            protected void done() {
                try {
                    // get() returns at once because the future is complete; postResult runs only
                    // if the worker never started.
                    postResultIfNotInvoked(get());
                } catch (InterruptedException e) {
                    android.util.Log.w("JiemoAsyncTask", e);
                } catch (ExecutionException e) {
                    // An exception from doInBackground is rethrown on the pool thread and is not
                    // delivered to the task's hooks.
                    throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
                } catch (CancellationException e) {
                    // A task cancelled before it started still gets a null result, so
                    // onCancelled(null) runs.
                    postResultIfNotInvoked(null);
                }
            }
        };
    }

    /** The executor execute() uses for this task. */
    public void setDefaultExecutor(Executor executor) {
        this.defaultExecutor = executor;
    }

    private void postResultIfNotInvoked(Result result) {
        if (!taskInvoked.get()) {
            postResult(result);
        }
    }

    @SuppressWarnings("unchecked")
    private Result postResult(Result result) {
        // The payload carries the task so the handler can route the message back to it.
        handler.obtainMessage(MESSAGE_POST_RESULT, new AsyncTaskPayload<Result>(this, result)).sendToTarget();
        return result;
    }

    public final Status getStatus() {
        return status;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled(Result result) {
        // Forwards to the no-argument variant, so a subclass can override either one.
        onCancelled();
    }

    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set even when the future can no longer be cancelled, so a task whose work
        // has already finished still gets onCancelled instead of onPostExecute.
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    public final Result get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    public final JiemoAsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(defaultExecutor, params);
    }

    public final JiemoAsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
        // A task runs only once: a second call throws, and the message says whether it is still
        // running or already finished.
        if (status != Status.PENDING) {
            throw new IllegalStateException(status == Status.RUNNING
                    ? "Cannot execute task: the task is already running."
                    : "Cannot execute task: the task has already been executed (a task can be executed only once)");
        }
        status = Status.RUNNING;
        // onPreExecute runs on the calling thread before the work is queued.
        onPreExecute();
        // Stored on the worker before queueing so that call() sees them.
        worker.params = params;
        exec.execute(future);
        return this;
    }

    @SuppressWarnings("unchecked")
    protected final void publishProgress(Progress... values) {
        // Progress published after cancel is dropped.
        if (!isCancelled()) {
            handler.obtainMessage(MESSAGE_POST_PROGRESS, new AsyncTaskPayload<Progress>(this, values)).sendToTarget();
        }
    }

    void finish(Result result) {
        // A cancel at any time before delivery wins over the result.
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        // Set after the hook, so status still reads RUNNING inside onPostExecute and onCancelled.
        status = Status.FINISHED;
    }
}
