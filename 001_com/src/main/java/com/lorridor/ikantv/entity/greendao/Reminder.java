/*
 * Describes one programme by video id, name and a start/end window in wall-clock milliseconds, and
 * registers or withdraws a wake-up broadcast for its start. schedule and unschedule act on the
 * alarm at once on the calling thread, then hand the matching FavorRepository write to
 * TaskExecutor, so the stored record follows the alarm.
 */
package com.lorridor.ikantv.entity.greendao;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.I1I.logging.Md5Utils;
import com.I1I.logging.TaskExecutor;
import com.lorridor.ikantv.manager.db.FavorRepository;

public class Reminder {
    public String[] tags = null;
    public long startTime;
    public long endTime;
    public int flags = 0;
    public boolean notified = false;
    public boolean reserved = false;
    public long lastModified;
    public Long reserveId;
    /** Which of the catch-up sources (tags) plays. */
    public int repeat;
    /** Where a catch-up playback starts. */
    public long playStartTime;
    public String vid;
    public String name;

    public Reminder() {
    }

    public Reminder(Long reserveId, String vid, String name, long startTime, long endTime) {
        this.reserveId = reserveId;
        this.vid = vid;
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Returns 1 before the window, -1 after it and 0 inside it, with both ends included. With
     * start 100 and end 200, now 99 gives 1, now 100 and 200 give 0, and now 201 gives -1.
     */
    public int compareToWindow(long now) {
        if (now < startTime) {
            return 1;
        }
        if (now > endTime) {
            return -1;
        }
        return 0;
    }

    /**
     * Returns the same three-way int as compareToWindow rather than a flag; only 0 means the
     * programme is on.
     */
    public int isLive(long now) {
        return compareToWindow(now);
    }

    public static void schedule(final Context context, final Reminder reminder) {
        setAlarm(context, reminder);
        // The alarm is already set here and does not wait for this write.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FavorRepository.addEpg(reminder);
            }
        });
    }

    public static void unschedule(final Context context, final Reminder reminder) {
        // Cancelling needs an equal PendingIntent, meaning the same action and request code, so
        // startTime and vid must be unchanged since scheduling.
        cancelAlarm(context, reminder);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FavorRepository.removeEpg(reminder);
            }
        });
    }

    private static void setAlarm(Context context, Reminder reminder) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = createPendingIntent(context, reminder);

        // From KitKat on, set may defer and batch alarms, so setExact is used to fire at
        // startTime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, reminder.startTime, pi);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, reminder.startTime, pi);
        }
    }

    private static void cancelAlarm(Context context, Reminder reminder) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = createPendingIntent(context, reminder);
        am.cancel(pi);
    }

    private static PendingIntent createPendingIntent(Context context, Reminder reminder) {
        // Extras take no part in PendingIntent matching, so only the action and request code tell
        // reminders apart. With FLAG_UPDATE_CURRENT, a repeat call replaces the extras on the
        // existing intent.
        Intent intent = new Intent("com.lorridor.ikantv.reserve");
        intent.putExtra("startTime", reminder.startTime);
        intent.putExtra("name", reminder.name);
        // In the request code, the cast keeps only the low 32 bits of startTime and the three hex
        // digits add 0 to 4095, with the int sum wrapping on overflow. Two reminders with equal
        // sums share one PendingIntent.
        intent.putExtra("vid", reminder.vid);
        // Request code combines the start time with part of the video id's digest
        return PendingIntent.getBroadcast(context, (int) reminder.startTime + Integer.parseInt(Md5Utils.getStringMd5(reminder.vid).substring(13, 16), 16), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public Long getReserveId() {
        return reserveId;
    }

    public void setReserveId(Long reserveId) {
        this.reserveId = reserveId;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
