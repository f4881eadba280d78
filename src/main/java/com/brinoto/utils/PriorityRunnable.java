/*
 * Runnable whose priority grows the longer it waits after creation.
 */
package com.brinoto.utils;

public abstract class PriorityRunnable implements Runnable {
	private int priority;
	private long startTime;

	public PriorityRunnable(int basePriority) {
		priority = 1000 + basePriority;
		startTime = System.currentTimeMillis();
	}

	public long getStartTime() {
		return startTime;
	}

	public int getPriority() {
		// 1000 plus the base, plus one per 100 ms of waiting; base 5 after 2.5 s gives 1030.
		return priority + getTimePriority();
	}

	public int getTimePriority()
	{
		long over = System.currentTimeMillis() - startTime;
		return (int) (over / 100);
	}

	public String getInfo() {
		return "  mPriority=" + priority;
	}
}
