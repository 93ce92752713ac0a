/*
 * Builds a date row label from a timestamp. The label pairs a MM/dd text with a day word: today,
 * yesterday or tomorrow relative to a reference time, or a short weekday name otherwise.
 */
package com.lorridor.ikantv.entity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateItem {
    public long timestamp;
    public String dateText;
    public String dayLabel;
    public boolean checked;

    public final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM/dd", Locale.CHINA);
    public final static SimpleDateFormat WEEK_FORMAT = new SimpleDateFormat("EEEE", Locale.CHINA);

    public DateItem(long timestamp, long lastTimeStamp) {
        this.timestamp = timestamp;
        Date date = new Date(timestamp);
        dateText = DATE_FORMAT.format(date);
        // 下面是换算天数的
        long day = (lastTimeStamp - timestamp) / 1000 / 60 / 60 / 24;
        if (day == 0) {
            this.dayLabel = "今天";
        } else if (day == 1) {
            this.dayLabel = "昨天";
        } else if (day == -1) {
            this.dayLabel = "明天";
        } else {
            // 这个是星期几的
            this.dayLabel = WEEK_FORMAT.format(date).replace("星期", "周");
        }
    }

    @Override
    public String toString() {
        return "[" + dayLabel + "," + dateText + "]";
    }
}
