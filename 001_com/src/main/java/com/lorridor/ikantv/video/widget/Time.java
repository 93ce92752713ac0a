package com.lorridor.ikantv.video.widget;

import android.arch.TextView;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.I1I.logging.TimeManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the app's (TimeManager) time as hours and minutes, refreshed once per uptime second while attached.
 */
public class Time extends TextView {

    /**
     * Handler bound to the constructing thread's looper; tickRunnable reposts itself through it,
     * so clearing its queue on detach ends the loop.
     */
    private Handler tickHandler = new Handler();
    private String timeFormat = "HH:mm";

    public Time(Context context) {
        super(context);
    }

    public Time(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs the first tick at once; every tick then schedules the next.
        tickHandler.post(tickRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A null token removes every pending callback and message, stopping the self-rescheduling
        // tick.
        tickHandler.removeCallbacksAndMessages(null);
    }

    Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            long now = TimeManager.getInstance().getCurrentTime();
            // A new formatter is built each tick; it uses the default time zone.
            DateFormat df = new SimpleDateFormat(timeFormat, Locale.CHINA);
            String time = df.format(new Date(now));
            setText(time);
            if (Time.this.getVisibility() == View.VISIBLE) {
                Time.this.invalidate();
            }
            // schedule the next tick at the next whole second of uptime
            now = SystemClock.uptimeMillis();
            // With uptime 12345 ms, 12345 % 1000 = 345, so nextUpdate = 655 and next = 13000; an
            // exact multiple gives a full 1000 ms delay, never zero.
            long nextUpdate = 1000 - now % 1000;
            long next = now + (nextUpdate);
            tickHandler.postAtTime(tickRunnable, next);
        }
    };
}
