// Stand-in for the IM SDK's RequestCallback: the outcome of an asynchronous call, on the main thread.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
