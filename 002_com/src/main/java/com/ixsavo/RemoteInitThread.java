package com.ixsavo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Starts the plug-in off the caller's thread: its web server and its daily tracking.
 */
public class RemoteInitThread extends Thread {
    private final RemoteManager manager;
    private final Context ctx;

    public RemoteInitThread(RemoteManager manager, Context ctx) {
        this.manager = manager;
        this.ctx = ctx;
    }

    @Override
    public void run() {
        manager.startWebServer(ctx);
        manager.postTrack(ctx, new Handler(Looper.getMainLooper()));
    }
}
