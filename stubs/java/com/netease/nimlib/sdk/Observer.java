// Stand-in for the IM SDK's Observer: an event listener, always called on the main thread.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T t);
}
