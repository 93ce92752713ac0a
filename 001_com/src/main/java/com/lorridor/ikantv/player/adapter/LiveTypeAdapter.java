/*
 * Shows LiveType entries as text rows and marks checked entries as selected, using the items and
 * listeners kept by BaseRecyclerAdapter. onCreateViewHolder inflates item_live_type into a
 * LiveTypeHolder, and onBindViewHolder casts the holder back to that type, so the two must stay in
 * step. Each holder passes clicks and focus changes to the base adapter's listeners, along with
 * the item at its current position. When not in touch mode, it also scales the row on focus.
 */
package com.lorridor.ikantv.player.adapter;

import android.arch.TextView;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.logging.anim.AnimationUtils;
import com.lorridor.ikantv.R;
import com.lorridor.ikantv.base.BaseRecyclerAdapter;
import com.lorridor.ikantv.entity.LiveType;

public class LiveTypeAdapter extends BaseRecyclerAdapter<LiveType, RecyclerView.ViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder returns a LiveTypeHolder for every viewType.
        bindHolder((LiveTypeHolder) holder, position);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public LiveTypeHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_live_type, parent, false);
        return new LiveTypeHolder(view);
    }


    /**
     * Both branches set the selected state, so a recycled holder does not keep the state of a row
     * it showed before.
     */
    public void bindHolder(@NonNull LiveTypeHolder holder, int position) {
        LiveType liveType = items.get(position);
        holder.titleView.setText(liveType.name);
        if (liveType.checked) {
            holder.titleView.setSelected(true);
        } else {
            holder.titleView.setSelected(false);
        }
    }

    public class LiveTypeHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the running scale animation, so that the next focus change can cancel it before
         * starting another.
         */
        private android.animation.Animator animator;
        public TextView titleView;

        public LiveTypeHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.item_title);
            // Marquee ellipsizing lets long names scroll instead of being cut. It is set once,
            // when the holder is built.
            titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the event happens and checked against the list
                    // size. An event from a holder that is no longer bound (position -1), or whose
                    // item has since been removed, is dropped.
                    int adapterPosition = getAdapterPosition();
                    if (clickListener != null && adapterPosition >= 0 && adapterPosition < getItemCount()) {
                        clickListener.onItemClick(v, items.get(adapterPosition), adapterPosition);
                    }
                }
            });
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    int adapterPosition = getAdapterPosition();
                    if (eventListener != null && adapterPosition >= 0 && adapterPosition < getItemCount()) {
                        eventListener.onItemEvent(v, items.get(adapterPosition), adapterPosition, hasFocus);
                    }
                    // In touch mode the listener is still told about the focus change, but no
                    // scaling is done.
                    if (v.isInTouchMode()) {
                        return;
                    }
                    if (animator != null) {
                        animator.cancel();
                    }
                    // Enlarge the focused item, shrink it back when focus leaves
                    if (hasFocus) {
                        animator = AnimationUtils.scale(v, 1, 1.08f, 250);

                    } else {
                        animator = AnimationUtils.scale(v, 1.1f, 1, 0);
                    }
                }
            });
        }
    }

}
