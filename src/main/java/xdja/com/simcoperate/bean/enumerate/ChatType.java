/*
 * Numbers each chat category with an int key and a label, and maps a stored key back to its
 * constant.
 */
package xdja.com.simcoperate.bean.enumerate;

public enum ChatType {
    DEFAULT(0, "默认类型"),
    // 单人聊天
    P2P_CHAT(1,"单人聊天"),
    // 群组聊天
    P2G_CHAT(2, "群组聊天"),
    // 群发聊天
    P2M_CHAT(3, "群发聊天"),
    // 单人通知
    UTZ_CHAT(4, "单人通知"),
    // 群通知
    GTZ_CHAT(5, "群通知"),
    // 业务通知
    YWTZ_CHAT(6, "业务通知"),
    // 视频会议
    SPHY_CHAT(7, "视频会议"),
    // 设备维护
    SBWH_CHAT(8, "设备维护"),
    // 税信客服
    SXKF_CHAT(9,"税信客服"),
    // 考勤通知
    KQTZ_CHAT(10,"考勤通知")
    ;
    private int key;
    private String description;

    ChatType(int key,String description){
        this.key = key;
        this.description = description;
    }

    public int getKey() {
        return key;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose key matches; any
     * unknown key, such as 11 or -1, falls back to DEFAULT, the same result as key 0.
     */
    public static ChatType getMessageType(int key) {
        ChatType type = DEFAULT;

        for(ChatType t : ChatType.values()){
            if(t.getKey() == key){
                return t;
            }
        }

        return type;
    }
}
