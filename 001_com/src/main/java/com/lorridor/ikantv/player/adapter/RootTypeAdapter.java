/*
 * Lists RootType entries as title rows, using the same item layout as the category list. Binding
 * copies the name and the selected flag into the title. Each holder forwards clicks and focus
 * changes at its current position to BaseRecyclerAdapter's listeners. Outside touch mode, it
 * scales the focused row up and resets the row when focus leaves.
 */
package com.lorridor.ikantv.player.adapter;

import android.animation.Animator;
import android.arch.TextView;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.logging.anim.AnimationUtils;
import com.lorridor.ikantv.R;
import com.lorridor.ikantv.base.BaseRecyclerAdapter;
import com.lorridor.ikantv.entity.RootType;

public class RootTypeAdapter extends BaseRecyclerAdapter<RootType, RecyclerView.ViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder always builds a LiveTypeViewHolder, so this cast holds.
        bindItem((LiveTypeViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @NonNull
    public LiveTypeViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_type, parent, false);
        return new LiveTypeViewHolder(view);
    }

    public class LiveTypeViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        /**
         * Kept so the next focus change can cancel the running scale animation before starting
         * another.
         */
        private Animator focusAnimator;

        public LiveTypeViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns -1 for a holder without a position; the bounds
                    // check keeps items.get from throwing.
                    int position = getAdapterPosition();
                    if (clickListener != null && position >= 0 && position < getItemCount()) {
                        clickListener.onItemClick(v, items.get(position), position);
                    }
                }
            });
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    int position = getAdapterPosition();
                    if (eventListener != null && position >= 0 && position < getItemCount()) {
                        eventListener.onItemEvent(v, items.get(position), position, hasFocus);
                    }
                    // In touch mode only the listener is notified; there is no scaling.
                    if (v.isInTouchMode()) {
                        return;
                    }
                    if (focusAnimator != null) {
                        focusAnimator.cancel();
                    }
                    if (hasFocus) {
                        // Grows the row to 108% over 250 ms; losing focus resets it at once, with
                        // duration 0.
                        focusAnimator = AnimationUtils.scale(v, 1.0f, 1.08f, 250L);
                    } else {
                        focusAnimator = AnimationUtils.scale(v, 1.1f, 1.0f, 0L);
                    }
                }
            });
        }
    }

    public void bindItem(@NonNull LiveTypeViewHolder holder, int position) {
        RootType item = items.get(position);
        holder.titleView.setText(item.name);
        // Selection is set in both directions because a recycled holder keeps the previous row's
        // state.
        if (item.selected) {
            holder.titleView.setSelected(true);
        } else {
            holder.titleView.setSelected(false);
        }
    }


}
