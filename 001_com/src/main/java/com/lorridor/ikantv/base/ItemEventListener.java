package com.lorridor.ikantv.base;

import android.view.View;

/**
 * Item callback with an extra flag telling which side of the item the event came from.
 */
public interface ItemEventListener<T> {
    /**
     * isRight marks right-side events.
     */
    void onItemEvent(View view, T t, int pos, boolean isRight);
}
