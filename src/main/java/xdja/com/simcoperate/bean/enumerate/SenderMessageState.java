/*
 * Enumerates the states of a sent message, keyed -1 to 8, plus keys 100 and 101 for when the peer
 * is not a friend or the sender is no longer in the group. getMessageType maps a key back and
 * returns SEND_DEFAULT for unmatched keys such as 9 or 102. Keys -1 to 8 overlap
 * ReceiverMessageState's numbers, so a stored key only has meaning together with the enum it was
 * written from.
 */
package xdja.com.simcoperate.bean.enumerate;

import xdja.com.simcoperate.interfaces.IMessageState;

public enum SenderMessageState implements IMessageState {
    SEND_DEFAULT(-1, "默认状态"),
    SEND_DRAFT(0, "草稿"),
    SEND_SENDFAILED(1, "发送失败"),
    SEND_FAILURE(2, "已损坏"),
    SEND_SENDING(3, "正在上传"),
    SEND_UPLOAD_SUSPEND(4, "暂停上传"),
    SEND_TOSERVER(5, "已发送"),
    SEND_TOOTHER(6, "已送达"),
    SEND_READED(7, "已阅读"),
    SEND_DESTORYED(8, "已销毁"),

    NOT_FRIEND(100, "对方不是你的好友，请先添加"),
    NOT_IN_GROUP(101, "你已不是本群成员，请先加入群聊");

    private int key;
    private String description;

    SenderMessageState(int key, String description) {
        this.key = key;
        this.description = description;
    }

    public int getKey() {
        return key;
    }

    public String getDescription() {
        return description;
    }

    public static SenderMessageState getMessageType(int key) {
        SenderMessageState type = SEND_DEFAULT;

        for (SenderMessageState t : SenderMessageState.values()) {
            if (t.getKey() == key) {
                return t;
            }
        }

        return type;
    }
}
