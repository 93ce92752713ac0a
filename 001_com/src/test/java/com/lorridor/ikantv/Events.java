package com.lorridor.ikantv;

import com.lorridor.ikantv.entity.greendao.LiveChannel;
import com.lorridor.ikantv.holder.IndexedValue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/** Records what the app posts on its event bus: coded events and channel changes. */
public class Events {
    /**
     * Posting threads append here, so every access holds this list's lock.
     */
    public final List<IndexedValue> values = new ArrayList<>();
    public final List<LiveChannel> channels = new ArrayList<>();

    /**
     * Registers on the default bus, so this must follow Host.reset, which replaces that bus.
     * Events posted before this call are not seen.
     */
    public static Events record() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        return events;
    }

    /**
     * Subscribe's default mode delivers on the posting thread, which may be a worker's; hence the
     * lock.
     */
    @Subscribe
    public void onEvent(IndexedValue value) {
        synchronized (values) {
            values.add(value);
        }
    }

    @Subscribe
    public void onEvent(LiveChannel channel) {
        channels.add(channel);
    }

    /** The values of the events with this code, in order. */
    public List<Object> of(int index) {
        List<Object> found = new ArrayList<>();
        synchronized (values) {
            for (IndexedValue value : values) {
                if (value.index == index) {
                    found.add(value.value);
                }
            }
        }
        return found;
    }

    /**
     * The name of the last channel posted, or null before any.
     */
    public String channel() {
        return channels.isEmpty() ? null : channels.get(channels.size() - 1).name;
    }
}
