/*
 * Used by invoke type 0's sibling, type 4. Each callback forwards to the wrapped listener first
 * and only then queues a NetworkRequestTask for the stored Response, so the caller sees the cached
 * outcome before any network work starts. The notifyListener flag is handed on unchanged, keeping
 * both callbacks in the same phase.
 */
package android.common.http;

import android.common.threads.AsyncTaskExecutor;

/**
 * Forwards the cache result, then runs the network task, which skips
 * notifying when the response equals the cached one
 */
class CacheRefreshListener implements ResultListener {
    final HttpInvokeEngine engine;
    final ResultListener listener;
    final boolean notifyListener;

    final Response request;

    CacheRefreshListener(HttpInvokeEngine engine,
            ResultListener listener,
            Response request,
            boolean notifyListener) {
        this.engine = engine;
        this.listener = listener;
        this.request = request;
        this.notifyListener = notifyListener;
    }

    @Override
    public void handleSuccess(RequestItem item, boolean isPartialResult) {
        listener.handleSuccess(item, isPartialResult);
        // With checkCache true, a body equal to the text the cache read left on the item sets
        // fromCache, so there is no cache write, no reparse and no second callback.
        AsyncTaskExecutor.execute(engine.new NetworkRequestTask(request, listener, notifyListener, true), new Void[0]);
    }

    @Override
    public void handleFailure(RequestItem item, boolean isPartialResult) {
        listener.handleFailure(item, isPartialResult);
        AsyncTaskExecutor.execute(engine.new NetworkRequestTask(request, listener, notifyListener, true), new Void[0]);
    }
}
