/*
 * Static queue state: a lock, a raw list of pending items, a scheduled flag and a main-thread
 * Handler. Callers are expected to touch pendingItems and scheduled only while holding lock.
 */
package com.white.news.study;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public abstract class PendingTaskQueue {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Object lock = new Object();
    public static final ArrayList pendingItems = new ArrayList();
    public static boolean scheduled;
    public static final SyncSignal syncSignal = new SyncSignal();

    /**
     * The copy, the clear and the flag reset happen under a single lock hold. An item added
     * concurrently therefore lands either in the returned snapshot or in the next drain.
     */
    public static ArrayList drainPending() {
        synchronized (lock) {
            ArrayList snapshot = new ArrayList(pendingItems);
            pendingItems.clear();
            scheduled = false;
            return snapshot;
        }
    }
}
