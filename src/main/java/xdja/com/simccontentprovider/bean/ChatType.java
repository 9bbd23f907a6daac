/*
 * Fixed set of chat categories, each pairing a numeric key with a Chinese label, and
 * getMessageType turns a stored key back into its constant. The chat-list code uses some of these
 * keys, written as decimal strings, as the owner id of notification-style sessions.
 */
package xdja.com.simccontentprovider.bean;

/**
 * 聊天类型枚举
 */
public enum ChatType {

    /**
     * 默认类型
     */
    DEFAULT(0, "默认类型"),
    /**
     * 单聊
     */
    P2P_CHAT(1, "单人聊天"),

    /**
     * 群聊
     */
    P2G_CHAT(2, "群组聊天"),

    /**
     * 群发聊天
     */
    P2M_CHAT(3, "群发聊天"),

    /**
     * 单人通知
     */
    UTZ_CHAT(4, "单人通知"),

    /**
     * 群通知
     */
    GTZ_CHAT(5, "群通知"),

    /**
     * 业务通知
     */
    YWTZ_CHAT(6, "业务通知"),

    /**
     * 视频会议
     */
    SPHY_CHAT(7, "视频会议"),

    /**
     * 设备维护
     */
    SBWH_CHAT(8, "设备维护"),

    /**
     * 税信客服
     */
    SXKF_CHAT(9, "税信客服"),
    /**
     * 考勤通知
     */
    KQTZ_CHAT(10, "考勤通知");


    private int key;

    private String description;


    ChatType(int key, String description) {

        this.key = key;
        this.description = description;
    }

    /**
     * Scans values() in order, and since keys 0 to 10 are distinct the first hit is the only one.
     * An unknown key falls back to P2P_CHAT, not DEFAULT: 99 gives P2P_CHAT while 0 gives DEFAULT.
     */
    public static ChatType getMessageType(int key) {
        ChatType type = P2P_CHAT;
        for (ChatType chatType : ChatType.values()) {
            if (chatType.getKey() == key) {
                type = chatType;
                break;
            }
        }
        return type;
    }

    public String getDescription() {
        return description;
    }

    public int getKey() {
        return key;
    }

}
