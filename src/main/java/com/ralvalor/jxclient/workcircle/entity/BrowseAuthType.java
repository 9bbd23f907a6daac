/*
 * Maps the numeric browse-permission keys 1 to 4 to their text labels, which set who may see a
 * posted topic.
 */
package com.ralvalor.jxclient.workcircle.entity;

/**
 * 动态浏览权限类型
 *
 */
public enum BrowseAuthType {
    DEFAULT(1, "公开"),
    FRIEND(2, "好友可见"),
    DEPTMENT(3, "指定部门可见"),
    SOMEONE(4, "指定人可见");

    private int key;
    private String description;

    BrowseAuthType(int key, String description) {
        this.key = key;
        this.description = description;
    }

    /**
     * 根据KEY值获取详细参数
     *
     * @param authType
     * @return
     */
    public static BrowseAuthType getType(int authType) {
        // Unknown keys fall back to DEFAULT: getType(7) matches no entry and returns the entry
        // with key 1.
        BrowseAuthType result = DEFAULT;
        for (BrowseAuthType mdata : BrowseAuthType.values()) {
            if (mdata.getKey() == authType) {
                result = mdata;
                break;
            }
        }
        return result;
    }

    public String getDescription() {
        return this.description;
    }

    public int getKey() {
        return this.key;
    }
}
