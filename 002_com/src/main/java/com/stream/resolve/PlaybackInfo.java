/*
 * Plain holder for a start time, an end time and a JSON string.
 */
package com.stream.resolve;

public class PlaybackInfo {

    public long startTime;
    public long endTime;
    public String json;
}
