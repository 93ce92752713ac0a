package com.lorridor.ikantv.holder;

/**
 * An event announcing a countdown of the given milliseconds, with a value.
 */
public class CountdownEvent<T> {
    /**
     * The millisecond count is an int, so it holds at most about 24.8 days.
     */
    public final int millis;
    public final T value;

    public CountdownEvent(int millis, T value) {
        this.millis = millis;
        this.value = value;
    }
}
