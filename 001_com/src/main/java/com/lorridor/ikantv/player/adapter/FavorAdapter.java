/*
 * Lists LiveChannel entries, using a header layout for the first position and a row layout for the
 * rest, and marks a row as selected when its channel's types include LiveType.FAVORITES. Holders
 * are built by createHolder and filled by bindItem from the shared items list. Clicks and focus
 * changes go to the BaseRecyclerAdapter listeners, and focused rows are scaled when not in touch
 * mode.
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
import com.lorridor.ikantv.entity.LiveType;
import com.lorridor.ikantv.entity.greendao.LiveChannel;

public class FavorAdapter extends BaseRecyclerAdapter<LiveChannel, RecyclerView.ViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((FavorViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the layout resource id itself, which createHolder inflates directly;
        // position 0 always gets item_favor_head and every other position item_favor.
        if (position == 0) return R.layout.item_favor_head;
        return R.layout.item_favor;
    }

    @NonNull
    public FavorViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new FavorViewHolder(view);
    }

    public void bindItem(@NonNull FavorViewHolder holder, int position) {
        LiveChannel channel = items.get(position);
        holder.titleView.setText(channel.name);
        // The selected state is set only when the inflated layout has an item_favor_tag view and
        // the channel has a types list; otherwise the holder's earlier selected state is left
        // untouched.
        if (holder.tagView != null && channel.types != null) {
            holder.itemView.setSelected(channel.types.contains(LiveType.FAVORITES));
        }
    }

    public class FavorViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public View tagView;

        private Animator focusAnimator;

        public FavorViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_title);
            tagView = itemView.findViewById(R.id.item_favor_tag);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position can be -1 during adapter updates, so the bounds check guards
                    // items.get.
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

                    // Focus scaling is skipped in touch mode, but only after the event listener
                    // has already been told of the change.
                    if (v.isInTouchMode()) return;

                    // Any running scale animator is cancelled before the next starts, so only one
                    // acts on the view.
                    if (focusAnimator != null) {
                        focusAnimator.cancel();
                    }
                    if (hasFocus) {
                        focusAnimator = AnimationUtils.scale(v, 1f, 1.08f, 250);
                    } else {
                        focusAnimator = AnimationUtils.scale(v, 1.1f, 1f, 0);
                    }
                }
            });
        }

    }

}
