package com.I1I.logging;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class UiThread {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        // Always queued and never run inline, even when called on the main thread.
        handler.post(task);
    }
}
