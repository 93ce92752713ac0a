/*
 * Describes a top-level list category by id and name, with constants for share codes, province
 * channels, custom channels and the main list. equals compares toString output, so id and name
 * must match and selected is ignored.
 */
package com.lorridor.ikantv.entity;

public class RootType {

    public static final RootType SHARE_CODE = new RootType(1001, "分享码");
    public static final RootType PROVINCE = new RootType(1003, "省份频道");
    public static final RootType MAIN = new RootType(-1, "主列表");
    public static final RootType CUSTOM = new RootType(1002, "自建频道");
    public int id = -1;
    public String name = null;
    public boolean selected = false;

    public RootType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String toString() {
        return "RootType [id=" + id + ",name=" + name + "]";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof RootType)) {
            return false;
        }
        return obj.toString().equals(this.toString());
    }
}
