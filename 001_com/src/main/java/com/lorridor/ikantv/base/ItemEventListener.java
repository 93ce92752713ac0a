package com.lorridor.ikantv.base;

import android.view.View;

/**
 * Item callback, told when an item gains or loses the focus.
 */
public interface ItemEventListener<T> {
    /**
     * hasFocus tells whether the item gained the focus.
     */
    void onItemEvent(View view, T t, int pos, boolean hasFocus);
}
