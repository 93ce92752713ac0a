/*
 * Shows a list of Reminder programme entries as rows with a title, a start-end time and a status
 * tag, and passes clicks and focus changes to the listeners held by BaseRecyclerAdapter.
 * onCreateViewHolder and onBindViewHolder hand off to createHolder and bindItem, which read from
 * the shared items list. The tag's text and colours depend on how the current TimeManager time
 * compares with each reminder, and on its reserved and notified flags. Focused rows are scaled
 * only when not in touch mode.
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
import com.I1I.logging.TimeManager;
import com.lorridor.ikantv.R;
import com.lorridor.ikantv.base.BaseRecyclerAdapter;
import com.lorridor.ikantv.entity.greendao.Reminder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class EpgAdapter extends BaseRecyclerAdapter<Reminder, RecyclerView.ViewHolder> {
    /**
     * Reference zone for formatTime; only its raw offset is used, to decide whether the device's
     * default zone matches it.
     */
    private TimeZone timeZone;

    public EpgAdapter() {
        timeZone = TimeZone.getTimeZone("Asia/Shanghai");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns EpgViewHolder instances.
        bindItem((EpgViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public EpgViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_epg, parent, false);
        return new EpgViewHolder(view);
    }

    public void bindItem(@NonNull EpgViewHolder holder, int position) {
        Reminder reminder = items.get(position);
        holder.titleView.setText(reminder.name);
        // Both ends come from formatTime, so the text reads like "20:00-21:00" when the device
        // offset matches timeZone, and carries a month-day suffix on each end otherwise.
        holder.timeView.setText(formatTime(reminder, true) + "-" + formatTime(reminder, false));
        // compareToWindow is called again in the next branch with a new reading of the current
        // time; a result of 0 gets the live tag, 1 gets a reserve tag, and any other value falls
        // to the last branch.
        if (reminder.compareToWindow(TimeManager.getInstance().getCurrentTime()) == 0) {
            holder.tagView.setBackgroundResource(R.drawable.bg_epg_live_tag);
            holder.tagView.setTextColor(0xffffffff);
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setText("直播");
        } else if (reminder.compareToWindow(TimeManager.getInstance().getCurrentTime()) == 1) {
            holder.tagView.setVisibility(View.VISIBLE);
            // A future programme reads "已预约" when it is reserved and "预约" otherwise.
            if (reminder.reserved) {
                holder.tagView.setBackgroundResource(R.drawable.bg_epg_reserve_tag);
                holder.tagView.setTextColor(0xffffffff);
                holder.tagView.setText("已预约");
            } else {
                holder.tagView.setBackgroundResource(R.drawable.bg_epg_tag);
                holder.tagView.setTextColor(0xff333333);
                holder.tagView.setText("预约");
            }
        } else {
            // For any other result the tag shows "回看" only when notified is set; otherwise it is
            // INVISIBLE, which keeps its space in the row layout.
            if (reminder.notified) {
                holder.tagView.setBackgroundResource(R.drawable.bg_epg_tag);
                holder.tagView.setTextColor(0xb3ffffff);
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.setText("回看");
            } else {
                holder.tagView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Formats the start or end time with a SimpleDateFormat in the device's default zone. Only raw
     * offsets are compared, so daylight saving is not taken into account; when the offsets differ,
     * the month and day are appended after a slash. A null item gives an empty string.
     */
    public String formatTime(Reminder item, boolean isStart) {
        if (item == null) return "";
        String result;
        if (TimeZone.getDefault().getRawOffset() == timeZone.getRawOffset()) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            result = isStart ? sdf.format(new Date(item.startTime)) : sdf.format(new Date(item.endTime));
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm/MM-dd");
            result = isStart ? sdf.format(new Date(item.startTime)) : sdf.format(new Date(item.endTime));
        }
        return result;
    }

    public class EpgViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView timeView;
        TextView tagView;
        private Animator focusAnimator;

        public EpgViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_title);
            titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            timeView = itemView.findViewById(R.id.item_time);
            tagView = itemView.findViewById(R.id.item_tag);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can return -1 while the adapter is updating, so the range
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
                    // With MARQUEE ellipsizing, the title scrolls only while selected, so it
                    // scrolls exactly while the row has focus.
                    titleView.setSelected(hasFocus);

                    // Scaling runs only for key or D-pad focus; in touch mode the method returns
                    // after the listener and marquee updates.
                    if (v.isInTouchMode()) return;

                    // Cancelling the running animator first means a fast focus change cannot leave
                    // two scale animations acting on the same view.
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
