/*
 * Describes a channel category with a source label, a numeric id and two names, plus predefined
 * constants for common categories. Equality compares toString output, so from, id and name must
 * match, while displayName and checked are ignored.
 */
package com.lorridor.ikantv.entity;

public class LiveType {
    public static final LiveType FAVORITES = new LiveType("频道", -101, "我的收藏", "我的收藏");
    public static LiveType ALL_CHANNELS = new LiveType("频道", -1, "全部频道", "全部频道");
    public static LiveType LOCAL = new LiveType("频道", -2, "本地频道", "本地频道");
    public static LiveType LOCAL_STATIONS = new LiveType("频道", -4, "地方台", "地方台");
    /**
     * Shares id -2 with LOCAL, but from and name differ, so equals still tells the two apart.
     */
    public static LiveType ALL_SHARES = new LiveType("分享码", -2, "全部分享", "全部分享");


    public static LiveType ADD_CUSTOM = new LiveType("自建频道", -5, "添加自建频道", "添加自建频道");

    public String from = null;
    public int id = -1;
    public String name = null;
    public String displayName = null;
    public boolean checked;

    public LiveType(String from, int id, String name, String displayName) {
        this.from = from;
        this.id = id;
        this.name = name;
        this.displayName = displayName;
    }

    /**
     * Leaves id at its default of -1.
     */
    public LiveType(String from, String name, String displayName) {
        this.from = from;
        this.name = name;
        this.displayName = displayName;
    }

    public String toString() {
        return "LiveType [from=" + from + ",id=" + id + ",name=" + name + "]";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof LiveType)) {
            return false;
        }
        return obj.toString().equals(this.toString());
    }
}
