package com.lorridor.ikantv.holder;

import java.util.List;

/**
 * An event carrying a key and its list of values, with an optional tag (the day of an EPG list).
 */
public class KeyValuesPair<K, V> {
    private final K key;
    private final List<V> values;
    /**
     * Set after construction; it is null when the sender leaves it unset.
     */
    public Object tag;

    public KeyValuesPair(K key, List<V> values) {
        this.key = key;
        // The list is kept as passed, so later changes by the sender show through getValues.
        this.values = values;
    }

    public K getKey() {
        return key;
    }

    public List<V> getValues() {
        return values;
    }
}
