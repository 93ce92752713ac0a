package com.lorridor.ikantv.entity.greendao;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.common.util.ThreadUtil;
import com.common.util.StringDigest;
import com.lorridor.ikantv.helper.db.ReservationDb;

/**
 * A scheduled playback reminder between startTime and endTime, in epoch milliseconds, matching the
 * RTC alarm clock.
 */
public class Reservation {
    public String[] tags = null;
    public long startTime;
    public long endTime;
    public int flags = 0;
    public boolean notified = false;
    public boolean cancelled = false;
    public long lastModified;
    public Long reserveId;
    public String videoId;
    public String title;

    public Reservation() {
    }

    public Reservation(Long reserveId, String videoId, String title, long startTime, long endTime) {
        this.reserveId = reserveId;
        this.videoId = videoId;
        this.title = title;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Returns 1 before the start, -1 after the end, and 0 inside the window with both ends
     * included.
     */
    public int compareTime(long now) {
        if (now < startTime) {
            return 1;
        }
        if (now > endTime) {
            return -1;
        }
        return 0;
    }

    public static void schedule(final Context context, final Reservation reservation) {
        // The alarm is set at once on the calling thread; only the database insert runs in the
        // background.
        setAlarm(context, reservation);
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                ReservationDb.insert(reservation);
            }
        });
    }

    public static void unschedule(final Context context, final Reservation reservation) {
        // Cancelling needs an equal PendingIntent, meaning the same action and request code, so
        // startTime and videoId must be unchanged since scheduling.
        cancelAlarm(context, reservation);
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                ReservationDb.delete(reservation);
            }
        });
    }

    private static void setAlarm(Context context, Reservation reservation) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = createPendingIntent(context, reservation);

        // From KitKat, set() may be batched and fire late, so setExact keeps the start time
        // precise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, reservation.startTime, pi);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, reservation.startTime, pi);
        }
    }

    private static void cancelAlarm(Context context, Reservation reservation) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = createPendingIntent(context, reservation);
        am.cancel(pi);
    }

    private static PendingIntent createPendingIntent(Context context, Reservation reservation) {
        Intent intent = new Intent("com.lorridor.ikantv.reserve");
        intent.putExtra("startTime", reservation.startTime);
        intent.putExtra("name", reservation.title);
        intent.putExtra("vid", reservation.videoId);
        // Request code combines the start time with part of the video id's digest
        return PendingIntent.getBroadcast(context, (int) reservation.startTime + Integer.parseInt(StringDigest.digest(reservation.videoId).substring(13, 16), 16), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public Long getReserveId() {
        return reserveId;
    }

    public void setReserveId(Long reserveId) {
        this.reserveId = reserveId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
