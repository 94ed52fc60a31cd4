package android.common.threads;

import android.annotation.TargetApi;
import android.os.Build;

public abstract class AsyncTaskExecutor
		extends
		BOAsyncTask<Void, Void, Void>{
	public AsyncTaskExecutor() {
	}

    /**
     * Executes the specified {@link BOAsyncTask} with the given parameters, on the
     * shared executor from Honeycomb on and through execute before.
     * 
     * @param task
     *            The {@link BOAsyncTask} to execute.
     * @param params
     *            The parameters of the task.
     * @param <T>
     *            The type of the parameters for the {@link BOAsyncTask}.
     * @see BOAsyncTask#execute(Object...)
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static <T> void execute(BOAsyncTask<T, ?, ?> task, T... params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(BOAsyncTask.EXECUTOR, params);
        }
        else {
            task.execute(params);
        }
    }
}
