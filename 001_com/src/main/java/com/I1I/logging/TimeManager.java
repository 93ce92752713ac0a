package com.I1I.logging;

import java.util.Calendar;

/**
 * The app's clock.
 */
public class TimeManager {
    private static final TimeManager instance = new TimeManager();

    public static TimeManager getInstance() {
        return instance;
    }

    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** Whether the time falls on today's date, in this device's time zone. */
    public boolean isSameDay(long time) {
        // Compares year and day of year in the device's zone, so 23:59 and 00:01 of the next day
        // differ.
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(getCurrentTime());
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(time);
        return now.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }
}
