/* Stand-in for the NetEase IM SDK (not served by any registry), written from the calls in this tree. */
package com.netease.nimlib.sdk;

/** Receives the events a service reports; registered through the observer services. */
public interface Observer<T> {
    void onEvent(T event);
}
