/*
 * Shows menu rows built from a list of strings, with one layout shared by all rows at a time.
 * setData stores a layout id, getItemViewType returns it for every position, and createHolder uses
 * it both to inflate the view and to choose the holder subclass. Binding goes through
 * MenuItemHolder.bindItem, which each subclass overrides to render its kind of row. The base
 * version reads menuType, selectedValue and source to pick the text and the selected state, so
 * these should be set before rows are bound. Clicks and focus changes go to the base adapter's
 * listeners with the item and its position.
 */
package com.lorridor.ikantv.player.adapter;

import android.arch.TextView;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.logging.anim.AnimationUtils;
import com.lorridor.ikantv.util.AppUtils;
import com.lorridor.ikantv.util.SpUtils;
import com.lorridor.ikantv.util.UpdateManager;
import com.lorridor.ikantv.R;
import com.lorridor.ikantv.base.BaseRecyclerAdapter;
import com.lorridor.ikantv.entity.greendao.LiveChannel;

import java.util.List;

public class MenuAdapter extends BaseRecyclerAdapter<String, RecyclerView.ViewHolder> {
    /**
     * The channel whose name and code form the key prefix for the stored decode choice. When it is
     * null, the prefix is empty.
     */
    private LiveChannel source;

    /**
     * Compared with each row's text to mark the selected row in area lists, source tabs and plain
     * lists.
     */
    public String selectedValue;

    /**
     * Decides how the base bindItem renders rows: "set_screen", "set_decode" and "tabSource" each
     * get their own case, and any other value gets plain text.
     */
    public String menuType;

    /**
     * The layout id reported as the view type for every row. It stays item_menu_content until
     * setData changes it.
     */
    private int viewType = R.layout.item_menu_content;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((MenuItemHolder) holder, position);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public MenuItemHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);
        // Any layout id not listed here, the version layout included, produces a VersionHolder.
        if (viewType == R.layout.item_menu_content) {
            return new MenuItemHolder(view);
        } else if (viewType == R.layout.item_menu_connect) {
            return new ConnectHolder(view);
        } else if (viewType == R.layout.item_menu_favor) {
            return new FavorHolder(view);
        } else if (viewType == R.layout.item_menu_area) {
            return new AreaHolder(view);
        } else if (viewType == R.layout.item_menu_setting) {
            return new SettingHolder(view);
        } else return new VersionHolder(view);
    }


    /**
     * The layout id is stored before the items are passed to setItems, so holders created for the
     * new items use the new layout.
     */
    public void setData(List<String> list, int viewType) {
        this.viewType = viewType;
        setItems(list);
    }

    public void setSource(LiveChannel source) {
        this.source = source;
    }

    public void bindHolder(@NonNull MenuItemHolder holder, int position) {
        // Hands off to the holder's own bindItem, so each subclass renders itself. The holder is
        // also passed in as the argument.
        holder.bindItem(holder, position);
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    /**
     * Every position reports the same type, so one list never mixes row layouts.
     */
    @Override
    public int getItemViewType(int position) {
        return viewType;
    }


    public class MenuItemHolder extends RecyclerView.ViewHolder {
        private android.animation.Animator animator;
        public TextView titleView;

        public MenuItemHolder(@NonNull final View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.item_title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
                    // Version and connect rows still report focus to the listener, but they are
                    // never scaled.
                    if (MenuItemHolder.this instanceof VersionHolder || MenuItemHolder.this instanceof ConnectHolder) {
                        return;
                    }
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

        public void bindItem(@NonNull MenuItemHolder holderItem, int position) {
            String text = items.get(position);
            if ("set_screen".equals(menuType)) {
                holderItem.titleView.setText(text);
                // The stored int is the index of the chosen screen option, so only the row at that
                // position is selected.
                holderItem.itemView.setSelected(position == SpUtils.getInt(holderItem.itemView.getContext(), "set_screen"));
            } else if ("set_decode".equals(menuType)) {
                holderItem.titleView.setText(text);
                // The decode choice is stored per source, falling back to the default decode
                String key = source == null ? "" : (source.name + source.code);
                // For a source named "A" with code "1", the key is "A1set_decode". With no source,
                // the key is just "set_decode". If nothing is stored under the key, the stored
                // "set_default_decode" index decides.
                holderItem.itemView.setSelected(position == SpUtils.getInt(holderItem.itemView.getContext(), key + "set_decode", SpUtils.getInt(holderItem.itemView.getContext(), "set_default_decode")));
            } else if ("tabSource".equals(menuType)) {
                if (text.contains("$")) {
                    // Shows the part after the first "$" after a one-based number, e.g. "x$HD" at
                    // index 0 shows "源1HD" and "x$" shows "源1".
                    holderItem.titleView.setText("源" + (position + 1) + text.split("\\$", -1)[1]);
                } else {
                    holderItem.titleView.setText("源" + (position + 1));
                }
                // Selection compares the raw entry, not the label shown. selectedValue must
                // therefore hold the full string, including any "$" part.
                holderItem.itemView.setSelected(text.equals(selectedValue));
            } else {
                holderItem.titleView.setText(text);
                holderItem.itemView.setSelected(text.equals(selectedValue));
            }
        }
    }


    /**
     * Renders settings rows whose item text is a key. Each known key gets a fixed label, and only
     * the switch-style keys show the tag and take their selected state from the stored boolean of
     * the same name.
     */
    class SettingHolder extends MenuItemHolder {
        private View tagView;

        public SettingHolder(@NonNull View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.item_tag);
        }

        @Override
        public void bindItem(@NonNull MenuItemHolder holderItem, int position) {
            String text = items.get(position);
            Context context = holderItem.itemView.getContext();
            // A key not listed below leaves the title and tag as the recycled holder last had
            // them.
            if ("set_area".equals(text)) {
                tagView.setVisibility(View.GONE);
                titleView.setText("更换地区");
            } else if ("set_cache".equals(text)) {
                // INVISIBLE hides the tag but keeps its space in the layout. The "set_area" row
                // uses GONE, which removes the space as well.
                tagView.setVisibility(View.INVISIBLE);
                titleView.setText("恢复初始设置");
            } else if ("set_reverse".equals(text)) {
                tagView.setVisibility(View.VISIBLE);
                titleView.setText("换台建反转");
                // The item text itself is the preference key read for the switch state.
                holderItem.itemView.setSelected(SpUtils.getBoolean(context, text));
            } else if ("set_navi".equals(text)) {
                tagView.setVisibility(View.VISIBLE);
                titleView.setText("切频护眼");
                holderItem.itemView.setSelected(SpUtils.getBoolean(context, text));
            } else if ("set_channel_no".equals(text)) {
                tagView.setVisibility(View.VISIBLE);
                titleView.setText("显示频道号");
                holderItem.itemView.setSelected(SpUtils.getBoolean(context, text));
            } else if ("set_auto_start".equals(text)) {
                tagView.setVisibility(View.VISIBLE);
                titleView.setText("开机启动");
                holderItem.itemView.setSelected(SpUtils.getBoolean(context, text));
            } else if ("set_default_decode".equals(text)) {
                tagView.setVisibility(View.INVISIBLE);
                titleView.setText("默认解码");
            } else if ("set_source_duration".equals(text)) {
                tagView.setVisibility(View.INVISIBLE);
                titleView.setText("换源间隔");
            }
        }
    }

    /**
     * Shows the area name and selects the row whose text equals selectedValue.
     */
    class AreaHolder extends MenuItemHolder {
        private View tagView;

        public AreaHolder(@NonNull View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.item_tag);
        }

        @Override
        public void bindItem(@NonNull MenuItemHolder holderItem, int position) {
            String text = items.get(position);
            titleView.setText(text);
            holderItem.itemView.setSelected(text.equals(selectedValue));
        }
    }

    /**
     * Shows the text, and picks the tag icon by text. ic_sc is used when the text is a suffix of
     * the fixed label in the code (an exact match counts); ic_sc_n is used otherwise.
     */
    class FavorHolder extends MenuItemHolder {
        private View tagView;

        public FavorHolder(@NonNull View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.item_favor_tag);
        }

        @Override
        public void bindItem(@NonNull MenuItemHolder holderItem, int position) {
            String text = items.get(position);
            titleView.setText(text);
            // Only the icon changes on bind. The selected state is never set here.
            tagView.setBackgroundResource("取消收藏".endsWith(text) ? R.drawable.ic_sc : R.drawable.ic_sc_n);
        }
    }

    /**
     * Shows the text only and sets no selected state. Its focus changes skip scaling.
     */
    class ConnectHolder extends MenuItemHolder {

        public ConnectHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bindItem(@NonNull MenuItemHolder holderItem, int position) {
            holderItem.titleView.setText((CharSequence) items.get(position));
        }
    }

    /**
     * Ignores the item text. It shows the device uuid, the installed version name and the latest
     * version known to UpdateManager.
     */
    class VersionHolder extends MenuItemHolder {
        TextView localVer;
        TextView remoteVer;
        TextView channel;

        public VersionHolder(@NonNull View itemView) {
            super(itemView);
            this.localVer = (TextView) itemView.findViewById(R.id.local_ver);
            this.remoteVer = (TextView) itemView.findViewById(R.id.remote_ver);
            this.channel = (TextView) itemView.findViewById(R.id.channel);
        }

        @Override
        public void bindItem(@NonNull MenuItemHolder holderItem, int position) {
            String uuid = AppUtils.getUuid(channel.getContext());
            channel.setText("渠道号：" + uuid);
            localVer.setText("当前版本:" + AppUtils.getVersionName());


            // With no update info, the latest version is shown as the installed one and the title
            // is hidden.
            if (UpdateManager.getInstance().updateInfo == null) {
                remoteVer.setText("最新版本:" + AppUtils.getVersionName());
                titleView.setVisibility(View.GONE);
            } else {
                remoteVer.setText("最新版本:" + UpdateManager.getInstance().updateInfo.versionName);
                titleView.setVisibility(View.VISIBLE);
                // A click on the title is passed to the row itself, so the adapter's click
                // listener gets it with this row's item and position.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemView.performClick();
                    }
                });
            }

        }
    }


}
