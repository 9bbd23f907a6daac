/*
 * Lists message content kinds with int keys, including negative keys for the two cases that carry
 * no normal content. getMessageType returns the first constant whose key matches and DEFAULT
 * otherwise, so 2 gives IMAGE, -100 gives NO_CONTENT and 7 gives DEFAULT.
 */
package xdja.com.simcoperate.bean.enumerate;

public enum MessageType {
    DEFAULT(0, "默认类型"),
    TEXT(1, "文本"),
    IMAGE(2, "图片"),
    VOICE(3, "语音"),
    FILE(4, "文件"),
    VIDEO(5, "视频"),
    URL(6, "链接"),

    PRESENTATION(-99, "提示信息"),
    NO_CONTENT(-100, "没有内容");

    private int key;
    private String description;

    MessageType(int key, String description) {
        this.key = key;
        this.description = description;
    }

    public int getKey() {
        return key;
    }

    public String getDescription() {
        return description;
    }

    public static MessageType getMessageType(int key) {
        MessageType type = DEFAULT;

        for (MessageType t : MessageType.values()) {
            if (t.getKey() == key) {
                return t;
            }
        }

        return type;
    }
}
