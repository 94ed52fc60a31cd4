/*
 * Runs doInBackground off the main thread and hands its result to onPostExecute on the main
 * looper. execute queues the task's future on a serial executor, which starts a queued runnable on
 * the shared pool only when none is active. executeOnExecutor lets a caller pick any executor
 * instead. The parameters are stored on the worker before the future is submitted. deliverResult
 * posts a result only while taskInvoked is false.
 */
package android.common.threads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BOAsyncTask<Params, Progress, Result> {
    /**
     * Shared pool with 5 core threads and up to 128. Threads beyond the core stop after 1 s idle.
     * ThreadPoolExecutor adds threads past the core only when the 10-slot queue is full. With 128
     * threads busy and 10 queued, it rejects further work. The field is public and not final, so
     * it can be replaced.
     */
    public static Executor EXECUTOR = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(10), new AsyncThreadFactory());

    private static final Executor SERIAL_EXECUTOR = new SerialExecutor();
    /**
     * Bound to the main looper, so onPostExecute runs on the UI thread whatever thread produced
     * the result.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    final AtomicBoolean taskInvoked = new AtomicBoolean();
    private final WorkerCallable worker = new WorkerCallable(this);
    private final TaskFuture future = new TaskFuture(this, worker);

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    public final BOAsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(SERIAL_EXECUTOR, params);
    }

    public final BOAsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, Params... params) {
        // Set before submitting, because the future can start at once on a pool thread and read
        // the parameters.
        worker.params = params;
        executor.execute(future);
        return this;
    }

    /**
     * The result is returned at once, while onPostExecute runs later, when the main looper reaches
     * the posted runnable.
     */
    Result postResult(final Result result) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                onPostExecute(result);
            }
        });
        return result;
    }

    @SuppressWarnings("unchecked")
    static void deliverResult(BOAsyncTask task, Object result) {
        // When taskInvoked is already true, the result is dropped and onPostExecute is never
        // called.
        if (!task.taskInvoked.get()) {
            task.postResult(result);
        }
    }

    static abstract class ParamsCallable<P, R> implements Callable<R> {
        P[] params;
    }

    static class SerialExecutor implements Executor {
        private final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
        private Runnable active;

        @Override
        public synchronized void execute(Runnable runnable) {
            // Each runnable is wrapped with a reference back to this executor before it joins the
            // queue.
            tasks.offer(new RunnableWrapper(this, runnable));
            // If a task is already active, the new one just waits in the deque.
            if (active == null) {
                scheduleNext();
            }
        }

        synchronized void scheduleNext() {
            // poll returns null on an empty deque, which leaves active null so the next execute
            // starts its task straight away.
            if ((active = tasks.poll()) != null) {
                EXECUTOR.execute(active);
            }
        }
    }
}
