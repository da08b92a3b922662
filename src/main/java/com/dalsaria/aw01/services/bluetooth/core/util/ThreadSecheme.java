package com.dalsaria.aw01.services.bluetooth.core.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Where the Bluetooth services run their work: the main thread (now or later) or a background thread. */
public final class ThreadSecheme {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    private ThreadSecheme() {
    }

    public static void runUITask(Runnable task) {
        runUITask(task, 0L);
    }

    /** Runs the task on the main thread after delayMillis; at once when already there and no delay. */
    public static void runUITask(Runnable task, long delayMillis) {
        if (delayMillis <= 0 && Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.postDelayed(task, Math.max(0L, delayMillis));
        }
    }

    /** Drops a main-thread task that has not run yet. */
    public static void cancelUITask(Runnable task) {
        if (task != null) {
            MAIN.removeCallbacks(task);
        }
    }

    public static void runBgTask(Runnable task) {
        BACKGROUND.execute(task);
    }
}
