/*
 * Queues tasks and hands them one at a time to JiemoAsyncTask.THREAD_POOL_EXECUTOR. Each task is
 * wrapped in a ScheduledRunnable whose completion calls scheduleNext, so the next task starts only
 * after the previous one ends.
 */
package com.brinoto.cache;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * A Serial Executor. 提交的任务按顺序逐个执行.
 */
@SuppressWarnings("ALL")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class SerialExecutor implements Executor {
    Runnable active;// 当前活动的请求
    final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();// 新的请求地 队列

    @Override
    public synchronized void execute(final Runnable r) {
        tasks.offer(new ScheduledRunnable(this,r));
        // Dispatch starts here only when nothing is running.
        if (active == null) {
            scheduleNext();
        }
    }

    /**
     * 派发任务给线程池处理.
     */
    protected synchronized void scheduleNext() {
        if ((active = tasks.poll()) != null) {
            JiemoAsyncTask.THREAD_POOL_EXECUTOR.execute(active);
        }
    }

}
