package com.ixsavo;

import android.content.Context;
import android.os.Handler;

import com.StringDecoder;
import com.ixsavo.util.PrefsHelper;

/**
 * One of the day's tracking reports: it counts itself for the day it was planned on and plans the
 * next one. A task that runs after its day has passed leaves the new day's count alone.
 */
public class TrackTask implements Runnable {
    private final RemoteManager manager;
    private final long dayStart;
    private final Context ctx;
    private final int count;
    private final Handler handler;

    public TrackTask(RemoteManager manager, long dayStart, Context ctx, int count, Handler handler) {
        this.manager = manager;
        this.dayStart = dayStart;
        this.ctx = ctx;
        this.count = count;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (System.currentTimeMillis() - dayStart < RemoteManager.ONE_DATE) {
            PrefsHelper.putInt(ctx, StringDecoder.decode(new byte[]{}, ""), count + 1);
            RemoteManager.analyticCheck(String.valueOf(count + 1));
        }
        manager.postTrack(ctx, handler);
    }
}
