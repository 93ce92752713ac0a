/*
 * Lists DateItem entries as date rows in a RecyclerView. Each row shows the item's dayLabel, and
 * its title is selected when the item is checked. Holders forward clicks and focus changes at
 * their current position to the listeners held by BaseRecyclerAdapter, and run a scale animation
 * on focus changes.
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
import com.lorridor.ikantv.entity.DateItem;

public class DateAdapter extends BaseRecyclerAdapter<DateItem, RecyclerView.ViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder always builds a DateViewHolder, so this cast holds.
        bindItem((DateViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @NonNull
    public DateViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_date, parent, false);
        return new DateViewHolder(view);
    }

    public class DateViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        /**
         * Kept so the next focus change can cancel the running scale animation before starting
         * another.
         */
        private Animator focusAnimator;

        public DateViewHolder(View itemView) {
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
                    // The listener is called before the animation checks, so it receives every
                    // focus change.
                    if (eventListener != null && position >= 0 && position < getItemCount()) {
                        eventListener.onItemEvent(v, items.get(position), position, hasFocus);
                    }
                    if (!v.isInTouchMode()) {
                        return;
                    }
                    if (focusAnimator != null) {
                        focusAnimator.cancel();
                    }
                    if (hasFocus) {
                        focusAnimator = AnimationUtils.scale(v, 1.0f, 1.08f, 250L);
                    } else {
                        focusAnimator = AnimationUtils.scale(v, 1.1f, 1.0f, 0L);
                    }
                }
            });
        }
    }

    public void bindItem(@NonNull DateViewHolder holder, int position) {
        DateItem item = items.get(position);
        holder.titleView.setText(item.dayLabel);
        // Selection is set in both directions because a recycled holder keeps the previous row's
        // state.
        if (item.checked) {
            holder.titleView.setSelected(true);
        } else {
            holder.titleView.setSelected(false);
        }
    }
}
