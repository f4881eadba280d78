/*
 * Runs the wrapped task, then always tells its SerialExecutor to dispatch the next queued task,
 * even when this one throws.
 */
package com.brinoto.cache;

/**
 * 执行任务, 结束后调度下一个任务.
 */
class ScheduledRunnable implements Runnable{
	final SerialExecutor executor;
	final Runnable runnable;
	
	ScheduledRunnable(SerialExecutor executor,Runnable runnable){
		this.executor = executor;
		this.runnable = runnable;
	}

	@Override
	public void run() {
		try {
			runnable.run();
		} finally {
			executor.scheduleNext();
		}
	}
}
