/*
 * Used by invoke type 0 so a caller gets a quick cached answer followed by a fresh one. Each
 * callback forwards the cache outcome with its partial flag, then queues a NetworkRequestTask with
 * checkCache false. The network result is therefore always stored, parsed and reported, even when
 * it matches the cached text.
 */
package android.common.http;

import android.common.threads.AsyncTaskExecutor;

/**
 * Forwards the cache result, then always runs the network task
 */
class ChainedRefreshListener implements ResultListener {
    final HttpInvokeEngine engine;
    final ResultListener listener;
    final boolean notifyListener;
    final Response request;

    ChainedRefreshListener(HttpInvokeEngine engine,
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
        AsyncTaskExecutor.execute(engine.new NetworkRequestTask(request, listener, notifyListener, false),
             new Void[0]);
    }

    @Override
    public void handleFailure(RequestItem item, boolean isPartialResult) {
        listener.handleFailure(item, isPartialResult);
        AsyncTaskExecutor.execute(engine.new NetworkRequestTask(request, listener, notifyListener, false),
        new Void[0]);
    }
}
