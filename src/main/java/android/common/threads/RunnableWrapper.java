/*
 * Runs a task, then starts the next task queued on its serial executor, even when the task throws.
 */
package android.common.threads;

class RunnableWrapper implements Runnable {
	final BOAsyncTask.SerialExecutor executor;
	final Runnable runnable;

	RunnableWrapper(BOAsyncTask.SerialExecutor executor, Runnable runnable) {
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
