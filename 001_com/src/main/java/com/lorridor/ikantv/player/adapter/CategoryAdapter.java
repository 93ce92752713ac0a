/*
 * Shows LiveType entries as single-title rows in a RecyclerView. onCreateViewHolder inflates one
 * row per holder, and bindItem copies the item's name and checked flag into the title. Each holder
 * forwards clicks and focus changes at its current position to the listeners kept by
 * BaseRecyclerAdapter. When not in touch mode, it also scales the row up on focus and back when
 * focus leaves.
 */
package com.lorridor.ikantv.player.adapter;

import android.animation.Animator;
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

/**
 * Adapter for the category rows; it reuses the same item layout as RootTypeAdapter.
 */
public class CategoryAdapter extends BaseRecyclerAdapter<LiveType, RecyclerView.ViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder always builds a CategoryViewHolder, so this cast holds.
        bindItem((CategoryViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @NonNull
    public CategoryViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_type, parent, false);
        return new CategoryViewHolder(view);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        /**
         * Animation started by the last focus change, kept so the next change can cancel it before
         * starting its own.
         */
        private Animator focusAnimator;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_title);
            // Marquee ellipsizing lets long names scroll once the title is selected, which
            // bindItem does for checked items.
            titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns -1 while the holder has no position, for example
                    // during removal, so the bounds check keeps items.get from throwing.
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
                    // The listener above is told first, so it sees every focus change even in
                    // touch mode, where no scaling happens.
                    if (v.isInTouchMode()) {
                        return;
                    }
                    if (focusAnimator != null) {
                        focusAnimator.cancel();
                    }
                    if (hasFocus) {
                        // Grows the row to 108% over 250 ms; losing focus resets it to normal size
                        // at once, with duration 0.
                        focusAnimator = AnimationUtils.scale(v, 1.0f, 1.08f, 250L);
                    } else {
                        focusAnimator = AnimationUtils.scale(v, 1.1f, 1.0f, 0L);
                    }
                }
            });
        }
    }

    public void bindItem(@NonNull CategoryViewHolder holder, int position) {
        LiveType item = items.get(position);
        holder.titleView.setText(item.name);
        // Selection is set in both directions because a recycled holder still carries the previous
        // row's state.
        if (item.checked) {
            holder.titleView.setSelected(true);
        } else {
            holder.titleView.setSelected(false);
        }
    }
}
