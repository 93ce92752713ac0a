/*
 * Receives an item click with its view, item and position.
 */
package com.lorridor.ikantv.base;

import android.view.View;

public interface OnItemClickListener<T> {

    void onItemClick(View view, T t, int pos);
}
