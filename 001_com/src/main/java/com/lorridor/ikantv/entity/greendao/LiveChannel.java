/*
 * Models one live TV channel as a plain data holder. It has a block of stored columns, which the
 * long constructor fills and the getters and setters read and write, and public in-memory fields
 * for streams, EPG, targeting and reminders that callers set directly. Four shared static
 * instances serve as placeholder rows, each with a negative code and a negative updateTime, and
 * static blocks set them up. equals decides identity: it compares by name alone when both channels
 * carry the share-code label or both carry the custom label, and by code and name otherwise.
 */
package com.lorridor.ikantv.entity.greendao;

import android.text.TextUtils;

import com.I1I.logging.ListUtil;
import com.lorridor.ikantv.entity.LiveType;

import java.util.ArrayList;
import java.util.List;

public class LiveChannel {
    /**
     * Each placeholder is built by the no-argument constructor and finished in the static block
     * after it, so its type stays the default 频道, its rowId stays null and its types list holds
     * one entry. These are single shared mutable objects, so a change to one of their fields shows
     * wherever they are used.
     */
    public static final LiveChannel EDIT_FAVORITES = new LiveChannel();

    static {
        EDIT_FAVORITES.setName("编辑收藏");
        EDIT_FAVORITES.setCode("-111");
        EDIT_FAVORITES.types = new ArrayList<>();
        EDIT_FAVORITES.types.add(LiveType.FAVORITES);
        EDIT_FAVORITES.updateTime = -2;
    }

    /**
     * It has the same single FAVORITES type as EDIT_FAVORITES but code -112, so the code-and-name
     * branch of equals tells the two apart.
     */
    public static final LiveChannel COLLECTED = new LiveChannel();

    static {
        COLLECTED.setName("已收藏0个");
        COLLECTED.setCode("-112");
        COLLECTED.types = new ArrayList<>();
        COLLECTED.types.add(LiveType.FAVORITES);
        COLLECTED.updateTime = -1;
    }

    /**
     * ADD_SHARE_CHANNEL and ADD_CUSTOM_CHANNEL both use code "-113" and are told apart only by
     * display name or type.
     */
    public static final LiveChannel ADD_SHARE_CHANNEL = new LiveChannel();

    static {
        ADD_SHARE_CHANNEL.setName("添加分享频道");
        ADD_SHARE_CHANNEL.setCode("-113");
        ADD_SHARE_CHANNEL.types = new ArrayList<>();
        ADD_SHARE_CHANNEL.types.add(LiveType.ALL_SHARES);
        ADD_SHARE_CHANNEL.updateTime = -1;
    }

    public static final LiveChannel ADD_CUSTOM_CHANNEL = new LiveChannel();

    static {
        ADD_CUSTOM_CHANNEL.setName("添加自建频道");
        ADD_CUSTOM_CHANNEL.setCode("-113");
        ADD_CUSTOM_CHANNEL.types = new ArrayList<>();
        ADD_CUSTOM_CHANNEL.types.add(LiveType.ADD_CUSTOM);
        ADD_CUSTOM_CHANNEL.updateTime = -1;
    }

    public int sourceIndex;
    public String[] liveUrls;
    public String[] tsUrls;
    public int sourceCount;
    public String iconUrl;
    public int channelId;
    public String[] replayUrls;
    public String name;
    public String subtitle = null;
    public String shareCode = null;
    /**
     * This default is neither of the two labels equals checks for. A channel therefore keeps the
     * code-and-name comparison until its type is set to one of them, directly or through
     * setCategory.
     */
    public String type = "频道";
    public String displayName;

    public boolean selected = false;
    public boolean visible = false;
    public int position = 0;
    public int count = 0;
    public String channelUrl;
    public boolean recommended = false;
    public boolean pinned = false;
    public boolean local = false;
    public String cover;
    public String categoryId;
    public String description = null;
    public boolean enabled = false;
    public boolean showInList = false;
    public boolean removable = false;
    public String epgCode = null;
    /** The channel number. */
    public int number;
    /** How the channel plays: 2 can seek in its live stream. */
    public int playType;
    /** How its EPG is fetched. */
    public int epgType;
    /** Marks the channel that plays now. */
    public boolean focused;
    public boolean deleted;
    public boolean hidden;
    /** Targeting of the channel: areas, devices and app channels it shows to or is kept from. */
    public String areaShow;
    public String areaBlock;
    public String deviceShow;
    public String deviceBlock;
    public String codeShow;
    public String codeBlock;

    /**
     * This is null by default, and each placeholder sets a one-entry list; toString reads only the
     * first entry.
     */
    public List<LiveType> types = null;
    public List<Reminder> reminders = null;
    public Reminder currentReminder = null;
    public Reminder nextReminder = null;
    public String extra = null;
    public String backupUrl = null;
    public String tagLine = null;
    public String logo = null;
    //-2 代表编辑选项,-1 代表列表中的其它附加项
    public long updateTime;
    public Long rowId;
    public String code;
    /**
     * Leaves every field at its initializer: type 频道, lists and reminders null, flags false,
     * numbers 0. The placeholders above start from this state.
     */
    public LiveChannel() {
    }

    /**
     * Takes only the stored columns; types, urls, reminders and the other in-memory fields stay
     * at their defaults.
     */
    public LiveChannel(Long rowId, String code, String name, String subtitle, String shareCode, String type, String displayName, boolean selected, boolean visible, int position, int count, String channelUrl, boolean recommended, boolean pinned, boolean local, String cover, String categoryId, String description, boolean enabled, boolean showInList, long updateTime) {
        this.rowId = rowId;
        this.code = code;
        this.name = name;
        this.subtitle = subtitle;
        this.shareCode = shareCode;
        this.type = type;
        this.displayName = displayName;
        this.selected = selected;
        this.visible = visible;
        this.position = position;
        this.count = count;
        this.channelUrl = channelUrl;
        this.recommended = recommended;
        this.pinned = pinned;
        this.local = local;
        this.cover = cover;
        this.categoryId = categoryId;
        this.description = description;
        this.enabled = enabled;
        this.showInList = showInList;
        this.updateTime = updateTime;
    }

    public Long getRowId() {
        return this.rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getShareCode() {
        return this.shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    /**
     * getCategory and setCategory read and write the type field, which equals tests against the
     * share-code and custom labels, so changing it can change which channels compare equal.
     */
    public String getCategory() {
        return this.type;
    }

    public void setCategory(String type) {
        this.type = type;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getChannelUrl() {
        return this.channelUrl;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public boolean isRecommended() {
        return this.recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public boolean isPinned() {
        return this.pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public boolean isLocal() {
        return this.local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public String getCover() {
        return this.cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * getRegion and setRegion read and write categoryId and touch no other field.
     */
    public String getRegion() {
        return this.categoryId;
    }

    public void setRegion(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isShowInList() {
        return this.showInList;
    }

    public void setShowInList(boolean showInList) {
        this.showInList = showInList;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * With name a, code 1 and no types this gives LiveChannel[a,1]频道, with no comma before the
     * type. With types it adds a comma and the first entry, and any further types are left out.
     */
    @Override
    public String toString() {
        // Ends with type when there are no types, otherwise with the first type only.
        if (ListUtil.isEmpty(types)) {
            return "LiveChannel[" + name + "," + code + "]" + type;
        } else {
            return "LiveChannel[" + name + "," + code + "]," + types.get(0);
        }
    }

    @Override
    public boolean equals(Object o) {
        // A null or non-LiveChannel argument falls to Object.equals, which compares identity and
        // so gives false here.
        if (o != null && o instanceof LiveChannel) {
            LiveChannel buf = (LiveChannel) o;
            // Both sides must carry the same label for the name-only rule. For example, two 分享码
            // channels named x with codes 5 and 9 are equal, while a 分享码 channel and a 频道 channel
            // go on to the code-and-name test.
            if ((TextUtils.equals("分享码", buf.type) && TextUtils.equals("分享码", this.type))
                    || (TextUtils.equals("自建频道", buf.type) && TextUtils.equals("自建频道", this.type))) {
                // TextUtils.equals tolerates a null name on either side, unlike the branch below.
                return TextUtils.equals(buf.name, this.name);
            } else {
                // Throws NullPointerException if the other channel's code or display name is
                // null; the placeholder instances set both.
                return buf.code.equals(this.code) && buf.name.equals(this.name);
            }
        } else {
            return super.equals(o);
        }
    }


}
