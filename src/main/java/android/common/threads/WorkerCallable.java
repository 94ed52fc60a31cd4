/*
 * Background body of a BOAsyncTask: it marks the task invoked, lowers the thread to background
 * priority, and then runs doInBackground with the inherited params and passes the result through
 * postResult.
 */
package android.common.threads;

class WorkerCallable extends BOAsyncTask.ParamsCallable {
    final BOAsyncTask task;

    WorkerCallable(BOAsyncTask task) {
        this.task = task;
    }

    @Override
    public Object call() throws Exception {
    	task.taskInvoked.set(true);
    	android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        Object result = task.postResult(task.doInBackground(params));
        return result;
    }
}
