package com.lorridor.ikantv.holder;

/**
 * An event: its code (index), its value and, for some codes, an extra value.
 */
public class IndexedValue<T> {
    public int index;
    public T value;
    /**
     * The constructor does not set this; it stays null unless the sender assigns it.
     */
    public Object extra;

    public IndexedValue(int index, T value) {
        this.index = index;
        this.value = value;
    }

    @Override
    public String toString() {
        return "IndexedValue[" + index + "," + value + "]";
    }
}
