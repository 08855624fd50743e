/*
 * Process-wide singleton that maps string IDs to started HandlerThreads. getHandler creates and
 * starts a thread the first time an ID is used and returns a new Handler on that thread's looper,
 * so callers with the same ID post to one thread. quitThread removes the entry and quits its
 * looper, and a later getHandler with that ID starts a fresh thread. All access to the map is
 * synchronized on the map itself.
 */
package com.melneza.livemall.netease.custom.player;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 管理HandlerThread.
 */
public final class HandlerThreadPool {

    public static synchronized HandlerThreadPool getInstance() {
        if (instance == null) {
            instance = new HandlerThreadPool();
        }
        return instance;
    }

    private final HashMap<String, HandlerThread> threadMap = new HashMap<>();

    private static HandlerThreadPool instance;

    private HandlerThreadPool() {

    }

    /**
     * 获取线程的Handler，ID相同时，将获取同一个线程
     * @param threadId  线程ID
     */
    public final Handler getHandler(String threadId) {
        HandlerThread handlerThread = getOrCreateThread(threadId);
        // Each call returns a new Handler object, but handlers for the same ID share one looper.
        return new Handler(handlerThread.getLooper());
    }

    private HandlerThread getOrCreateThread(String threadId) {
        synchronized (threadMap) {
            HandlerThread handlerThread = threadMap.get(threadId);
            if (handlerThread == null) {
                handlerThread = new HandlerThread(threadName(threadId));
                handlerThread.start();
                threadMap.put(threadId, handlerThread);
            }
            return handlerThread;
        }
    }

    /**
     * 退出线程。
     */
    public void quitThread(String threadId) {
        synchronized (threadMap) {
            HandlerThread handlerThread = threadMap.remove(threadId);
            if (handlerThread != null) {
                handlerThread.quit();
            }
        }
    }

    /**
     * An empty or null ID gives "HT-Default", and "abc" gives "HT-abc". As map keys, null and ""
     * stay separate entries even though both threads get the same name.
     */
    private static String threadName(String threadId) {
        return "HT-" + (TextUtils.isEmpty(threadId) ? "Default" : threadId);
    }
}
