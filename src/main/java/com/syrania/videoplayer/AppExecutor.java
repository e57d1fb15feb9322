/*
 * Gives the whole app one cached thread pool for background work and one Handler on the main
 * looper, so any class can move work between worker threads and the UI thread.
 */
package com.syrania.videoplayer;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background executor and one main-thread handler for the whole app.
 */
public class AppExecutor {
    /**
     * A cached pool reuses idle threads and creates new ones as needed, with no upper bound.
     */
    private static final ExecutorService background = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runInBackground(Runnable runnable) {
        background.execute(runnable);
    }

    public static Handler getHandler() {
        return mainHandler;
    }

    public static void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
