// Stand-in for the IM SDK's AbortableFuture: a pending result whose callback can be called off.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
