package com.brinoto.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One shared pool for background work.
 */
public class ThreadPoolUtil {
    private static final int CORE = Math.max(2, Runtime.getRuntime().availableProcessors());
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE, CORE, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    static {
        executor.allowCoreThreadTimeOut(true);
    }

    public static ThreadPoolExecutor getThreadPoolExecutor() {
        return executor;
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
