/*
 * Future for a BOAsyncTask's background call that passes the outcome to BOAsyncTask.deliverResult
 * once the call finishes.
 */
package android.common.threads;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class TaskFuture extends FutureTask {
    final BOAsyncTask task;

    TaskFuture(BOAsyncTask task, Callable callable) {
        super(callable);
        this.task = task;
    }

    @Override
    protected void done() {
        try {
        	BOAsyncTask.deliverResult(this.task, this.get());
        } catch (InterruptedException e) {
            // An interrupted wait is only logged, and no result is delivered.
            Log.w("BOAsyncTask", e);
        } catch (ExecutionException e) {
            // A failure inside the background work is rethrown unchecked, with the original cause.
            throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
        	// A cancelled task still gets a delivery, with a null result.
        	BOAsyncTask.deliverResult(this.task, null);
        }
    }
}
