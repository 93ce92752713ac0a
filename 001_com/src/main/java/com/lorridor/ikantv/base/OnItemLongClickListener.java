/*
 * Receives an item long click with its view, item and position.
 */
package com.lorridor.ikantv.base;

import android.view.View;

public interface OnItemLongClickListener<T> {
    void onItemLongClick(View view, T t, int pos);
}
