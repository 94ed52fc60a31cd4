/*
 * Used by invoke type 1. A cache hit is only forwarded and ends the chain. A miss is forwarded and
 * then queues a NetworkRequestTask with checkCache false, so the listener gets a partial failure
 * followed by the network outcome.
 */
package android.common.http;

import android.common.threads.AsyncTaskExecutor;

/**
 * Called when fail to get cache value. Will trigger the actual HTTP request for retry.
 */
class RetryListener implements ResultListener {
    final HttpInvokeEngine engine;
    final ResultListener listener;
    final boolean notifyListener;
    final Response request;

    RetryListener(HttpInvokeEngine engine,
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
        // No network request follows a hit, so the cached value is the only result.
        listener.handleSuccess(item, isPartialResult);
    }

    @Override
    public void handleFailure(RequestItem item, boolean isPartialResult) {
        listener.handleFailure(item, isPartialResult);
        AsyncTaskExecutor.execute(engine.new NetworkRequestTask(request, listener, notifyListener, false),
             new Void[0]);
    }
}
