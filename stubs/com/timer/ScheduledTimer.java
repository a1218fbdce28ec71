// Stand-in for com.timer.ScheduledTimer from the XM UI library (xmuilibrary AAR), which no registry here serves.
package com.timer;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for {@code com.timer.ScheduledTimer} of the XM UI library, which no registry serves. A
 * repeating timer over a ScheduledThreadPoolExecutor: the task runs on a pool thread at a fixed
 * rate until {@link #cancel()}.
 */
public class ScheduledTimer {
	private final ScheduledThreadPoolExecutor mExecutor;

	/**
	 * @param id            tag of the timer in the library; not needed here (the caller passes 0)
	 * @param corePoolSize  number of pool threads running the task
	 */
	public ScheduledTimer(int id, int corePoolSize) {
		mExecutor = new ScheduledThreadPoolExecutor(corePoolSize);
	}

	/**
	 * Runs the task first after initialDelay, then every period, both in the given unit.
	 */
	public void schedule(Runnable task, long initialDelay, long period, TimeUnit unit) {
		mExecutor.scheduleAtFixedRate(task, initialDelay, period, unit);
	}

	/**
	 * Stops the timer; a run in progress finishes, no further run starts.
	 */
	public void cancel() {
		mExecutor.shutdownNow();
	}
}
