/*
 * Drives the player's channel list: each LiveChannel becomes one of four row kinds.
 * getItemViewType picks the kind from the item's identity, and createItemViewHolder builds the
 * matching holder from that same layout id. Every holder extends BaseViewHolder, which forwards
 * click, long-click and focus events to the base adapter's listeners, while bindItem leaves the
 * filling of a row to the holder's own bind. Channel rows show the name, an optional number, a
 * favourite mark and the current programme from the channel's reminders, and ask the
 * ProgramPresenter to load programmes when there are none. The focused channel gets a
 * frame-cycling playing icon driven by one shared animator.
 */
package com.lorridor.ikantv.player.adapter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.arch.AutoFitUtils;
import android.arch.ImageView;
import android.arch.TextView;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.I1I.logging.ListUtil;
import com.I1I.logging.LogUtil;
import com.I1I.logging.TimeManager;
import com.common.logging.anim.AnimationUtils;
import com.lorridor.ikantv.util.CommonUtils;
import com.lorridor.ikantv.util.NetworkAddresses;
import com.lorridor.ikantv.util.QrCodeUtil;
import com.lorridor.ikantv.util.RemotePluginManager;
import com.lorridor.ikantv.util.SpUtils;
import com.lorridor.ikantv.R;
import com.lorridor.ikantv.base.BaseRecyclerAdapter;
import com.lorridor.ikantv.entity.LiveType;
import com.lorridor.ikantv.entity.greendao.LiveChannel;
import com.lorridor.ikantv.entity.greendao.Reminder;
import com.lorridor.ikantv.player.ProgramPresenter;

import java.net.InetAddress;

public class ChannelListAdapter extends BaseRecyclerAdapter<LiveChannel, RecyclerView.ViewHolder> {


    /**
     * Single looping animator shared by all rows, created lazily by startPlayingAnimation.
     */
    public ValueAnimator playingAnimator;
    /**
     * The one icon the animator repaints; showChannelPlaying points it at the latest playing row,
     * so earlier rows stop changing frames.
     */
    private ImageView playingIcon;
    /**
     * Used by channel rows whose reminders are empty, so it has to be set through setPresenter
     * before such a row is bound.
     */
    ProgramPresenter presenter;

    public void startPlayingAnimation() {
        // Only the first call builds and starts the animator; later calls keep the running one, so
        // repeated binds don't stack animators.
        if (playingAnimator == null) {
            playingAnimator = ValueAnimator.ofFloat(0f, 1f);
            playingAnimator.setDuration(600L);
            playingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            playingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = animation.getAnimatedFraction();
                    if (playingIcon != null && playingIcon.getVisibility() == View.VISIBLE && playingIcon.isShown()) {
                        // The linear 600 ms cycle is split into quarters, one drawable each: at
                        // fraction 0.3 (about 180 ms in) ic_p2 shows, and at 0.8 ic_p4. No frame
                        // is set while the icon is hidden or off screen.
                        if (fraction < 0.25) {
                            playingIcon.setImageResource(R.drawable.ic_p1);
                        } else if (fraction < 0.5) {
                            playingIcon.setImageResource(R.drawable.ic_p2);
                        } else if (fraction < 0.75) {
                            playingIcon.setImageResource(R.drawable.ic_p3);
                        } else {
                            playingIcon.setImageResource(R.drawable.ic_p4);
                        }
                    }
                }
            });
            playingAnimator.setInterpolator(new LinearInterpolator());
            playingAnimator.start();
        }
    }

    public void hideChannelPlaying(@NonNull ChannelViewHolder holder) {
        if (holder != null) {
            holder.playingView.setVisibility(View.GONE);
        }
    }

    public void showChannelPlaying(@NonNull ChannelViewHolder holder) {
        if (holder != null) {
            holder.playingView.setVisibility(View.VISIBLE);
            // Remembered so the shared animator updates this icon instead of the previously
            // playing row's.
            this.playingIcon = holder.playingView;
            startPlayingAnimation();

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @NonNull
    public BaseViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the layout resource id returned by getItemViewType, so it is inflated as is.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // The favourite-settings row has no content of its own, so the plain BaseViewHolder with
        // its empty bind serves it.
        if (viewType == R.layout.item_channel_favor_setting) {
            return new BaseViewHolder(view);
        } else if (viewType == R.layout.item_channel_favor_num) {
            return new TipViewHolder(view);
        } else if (viewType == R.layout.item_diy_add) {
            return new DiyViewHolder(view);
        } else {
            return new ChannelViewHolder(view);
        }

    }

    @Override
    public int getItemViewType(int position) {
        LiveChannel channel = items.get(position);
        // The special rows are fixed LiveChannel instances matched by reference, not by field
        // values; every other item gets the ordinary channel layout.
        if (LiveChannel.EDIT_FAVORITES == channel) {
            return R.layout.item_channel_favor_setting;
        } else if (LiveChannel.COLLECTED == channel) {
            return R.layout.item_channel_favor_num;
        } else if (LiveChannel.ADD_SHARE_CHANNEL == channel || LiveChannel.ADD_CUSTOM_CHANNEL == channel) {
            return R.layout.item_diy_add;
        }
        return R.layout.item_live_channel;
    }

    public void bindItem(@NonNull BaseViewHolder holder, int position) {
        // Dispatches to the subclass's bind, passing the holder itself as the first argument.
        holder.bind(holder, position);
    }

    public class DiyViewHolder extends BaseViewHolder {
        public TextView titleView;
        private ImageView barcodeView;

        public DiyViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_title);
            barcodeView = (ImageView) itemView.findViewById(R.id.diy_barcode);
        }

        @Override
        public void bind(BaseViewHolder holder, int position) {
            InetAddress[] addresses = NetworkAddresses.getAddresses(1, null);
            if (addresses != null && addresses.length > 0) {
                String url = "http://" + addresses[0].getHostAddress() + ":" + RemotePluginManager.getRemotePort();
                titleView.setText(url + "/index.html");
                LogUtil.info("DiyController", addresses[0].getHostAddress());
                // The side length is 210 scaled to the screen's short side; the same value is used
                // for width and height, so the code stays square.
                int qrcodeSize = AutoFitUtils.scaleShortSide(holder.itemView.getContext(), 210);
                barcodeView.setImageBitmap(QrCodeUtil.createQrCode(qrcodeSize, qrcodeSize, url + "/index.html"));
            }

        }
    }

    public class TipViewHolder extends BaseViewHolder {
        public TextView titleView;

        public TipViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_title);
        }

        @Override
        public void bind(BaseViewHolder holder, int position) {
            // Fixed text; format is called without arguments.
            titleView.setText(String.format("Tips: 长按ok键收藏频道"));
        }
    }


    public class ChannelViewHolder extends BaseViewHolder {

        public TextView titleView;
        public TextView epgView;
        public TextView channelNoView;
        public ImageView playingView;
        public View favorView;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_title);
            epgView = (TextView) itemView.findViewById(R.id.item_epg);
            channelNoView = (TextView) itemView.findViewById(R.id.item_channelno);
            playingView = (ImageView) itemView.findViewById(R.id.item_playing);
            favorView = itemView.findViewById(R.id.item_channel_favor);
            titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            epgView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }

        @Override
        public void bind(BaseViewHolder holder, int position) {
            LiveChannel channel = items.get(position);
            titleView.setText(channel.name);
            // The number shows only when the channel's type is neither of the two listed types and
            // the set_channel_no preference is on.
            if (!channel.type.equals("分享码") && !channel.type.equals("自建频道") && SpUtils.getBoolean(titleView.getContext(), "set_channel_no")) {
                channelNoView.setVisibility(View.VISIBLE);
                channelNoView.setText(CommonUtils.zeroPad(channel.number));
            } else {
                channelNoView.setVisibility(View.GONE);
            }
            // The focused channel is shown as the one currently playing.
            if (channel.focused) {
                itemView.setSelected(true);
                showChannelPlaying((ChannelViewHolder) holder);
            } else {
                itemView.setSelected(false);
                hideChannelPlaying((ChannelViewHolder) holder);
            }

            // The favourite mark follows membership in the FAVORITES category.
            if (channel.types.contains(LiveType.FAVORITES)) {
                favorView.setVisibility(View.VISIBLE);
            } else {
                favorView.setVisibility(View.GONE);
            }
            // With reminders present, the row shows the programme whose window matches now, or
            // nothing. With none, it clears the text and asks the presenter to load the programme
            // list for the current time.
            if (!ListUtil.isEmpty(channel.reminders)) {
                Reminder source = findSelectedSource(channel);
                if (source != null)
                    epgView.setText(source.name);
                else
                    epgView.setText("");
            } else {
                epgView.setText("");
                presenter.loadProgramList(channel, TimeManager.getInstance().getCurrentTime());
            }
        }
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {

        /**
         * Cancelled on the next focus change so this holder's grow and shrink animations don't
         * overlap.
         */
        private Animator focusAnimator;

        public BaseViewHolder(View itemView) {
            super(itemView);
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
                        focusAnimator = AnimationUtils.scale(v, 1.0f, 1.08f, 250L);
                    } else {
                        focusAnimator = AnimationUtils.scale(v, 1.1f, 1.0f, 0L);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = getAdapterPosition();
                    if (longClickListener != null && position >= 0 && position < getItemCount()) {
                        longClickListener.onItemLongClick(v, items.get(position), position);
                    }
                    // Returning true consumes the long press even when no listener is set, so no
                    // click follows it.
                    return true;
                }
            });
        }

        /**
         * Does nothing by default; the favourite-settings row relies on this.
         */
        public void bind(BaseViewHolder holder, int position) {
        }
    }

    /**
     * Prefers the reminder cached in currentReminder while compareToWindow still gives 0 for the
     * current time. Otherwise it scans reminders in list order, then caches and returns the first
     * that gives 0. With no match it returns null and leaves the cache unchanged. Example: the
     * cached reminder no longer matches and the list is [a, b], where only b gives 0, so b is
     * cached and returned.
     */
    public static Reminder findSelectedSource(LiveChannel channel) {
        if (channel.currentReminder != null) {
            int ret = channel.currentReminder.compareToWindow(TimeManager.getInstance().getCurrentTime());
            if (0 == ret) {
                return channel.currentReminder;
            }
        }
        long now = TimeManager.getInstance().getCurrentTime();
        // Reached from ChannelViewHolder.bind only after ListUtil.isEmpty returned false for this
        // list.
        for (Reminder reminder : channel.reminders) {
            if (0 == reminder.compareToWindow(now)) {
                channel.currentReminder = reminder;
                return reminder;
            }
        }
        return null;
    }


    public void setPresenter(ProgramPresenter presenter) {
        this.presenter = presenter;
    }
}
