/*
 * Gives a presenter a weak reference to its view so the presenter never keeps that view alive; the
 * class is a LifecycleObserver.
 */
package com.lannevel.baseframe.present;

import android.arch.lifecycle.LifecycleObserver;

import java.lang.ref.WeakReference;

@SuppressWarnings("WeakerAccess")
public abstract class BasePresent<T> implements LifecycleObserver {

    public WeakReference<T> viewRef;

    public void attachView(T view) {
        this.viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /**
     * Returns null before attachView, after detachView, or once the view has been
     * garbage-collected.
     */
    public T getView(){
        if (viewRef != null) {
            return viewRef.get();
        }else {
            return null;
        }
    }

}
