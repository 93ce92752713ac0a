/*
 * Provides a generic RecyclerView adapter base. It holds the item list and optional click,
 * long-click and focus-event listeners for subclasses to call, while subclasses create and bind
 * the view holders.
 */
package com.lorridor.ikantv.base;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {
    protected ItemEventListener eventListener;
    protected OnItemClickListener<T> clickListener;
    protected OnItemLongClickListener<T> longClickListener;

    public void setClickListener(OnItemClickListener<T> listener) {
        this.clickListener = listener;
    }

    public void setEventListener(ItemEventListener<T> listener) {
        this.eventListener = listener;
    }

    public void setLongClickListener(OnItemLongClickListener<T> listener) {
        this.longClickListener = listener;
    }

    protected List<T> items = new ArrayList<>();

    public List<T> getItems() {
        return items;
    }

    /**
     * Replaces the list and always refreshes the whole view.
     */
    public void setItems(List<T> lst) {
        setItems(lst, true);
    }

    /**
     * Keeps the caller's list reference itself; with force false, the caller must notify the
     * adapter.
     */
    public void setItems(List<T> lst, boolean force) {
        this.items = lst;
        if (force)
            notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so setItems(null) does not crash the count.
        return items == null ? 0 : items.size();
    }

}
