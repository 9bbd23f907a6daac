/*
 * Enumerates the kinds of message stored in the database, each pairing an integer key with a
 * description, and getMessageType maps a stored key back to its constant.
 */
package xdja.com.simccontentprovider.bean;

/**
 * <b>MessageType 枚举类: </b> 消息类型 <br/>
 */
public enum MessageType {

    /** 1 文本类型*/
    TEXT(1, "文本"),
    /** 2 图片类型*/
    IMAGE(2, "图片"),
    /** 3 语音类型*/
    VOICE(3, "语音"),
    /** 4 文件类型*/
    FILE(4, "文件"),
    /** 5 视频类型*/
    VIDEO(5, "视频"),
    /** 6 链接类型*/
    URL(6, "链接"),
    /** -99  提示信息
     *     （表现形式为聊天窗口文本，不包括收发类型）
     */
    PRESENTATION(-99, "提示信息"),

    /** -100 无内容 */
    NO_CONTENT(-100, "没有内容");

    /** 数据库存储值*/
    private int key;
    /** 存储值描述*/
    private String description;

    /**
     * key-描述
     */
    private MessageType(int key, String description) {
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
     * 根据key值获取对应的消息类型，未匹配时返回文本类型
     * @param key
     * @return
     */
    public static MessageType getMessageType(int key) {
        // TEXT is the fallback, so an unknown key such as 7 or 0 goes through the loop without a
        // match and comes back as TEXT, just like a real key of 1.
        MessageType messageType = MessageType.TEXT;
        for(MessageType item : MessageType.values()) {
            if(item.getKey() == key) {
                return item;
            }
        }
        return messageType;
    }
}
