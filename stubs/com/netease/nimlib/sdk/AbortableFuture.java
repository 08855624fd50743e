/* Stand-in for the NetEase IM SDK (not served by any registry), written from the calls in this tree. */
package com.netease.nimlib.sdk;

/** A pending request that can be given up; an aborted request calls no callback. */
public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
