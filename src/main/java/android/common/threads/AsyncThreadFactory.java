/*
 * Names each new thread "BOAsyncTask #n", where n counts up from 1 atomically, so concurrent calls
 * get distinct numbers.
 */
package android.common.threads;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class AsyncThreadFactory implements ThreadFactory {
	private final AtomicInteger count = new AtomicInteger(1);

	@Override
	public Thread newThread(Runnable runnable) {
		return new Thread(runnable, "BOAsyncTask #" + this.count.getAndIncrement());
	}
}
