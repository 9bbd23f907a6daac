/*
 * Enumerates the states of a received message, keyed 0 to 8, with SEND_DEFAULT at -1 as the
 * fallback; like SenderMessageState, it implements IMessageState. getMessageType returns the
 * constant with the given key, so 4 gives RECV_DOWNSUCCEED, and any key outside -1 to 8 gives
 * SEND_DEFAULT.
 */
package xdja.com.simcoperate.bean.enumerate;

import xdja.com.simcoperate.interfaces.IMessageState;

public enum ReceiverMessageState implements IMessageState {
    SEND_DEFAULT(-1, "默认状态"),
    RECV_INIT(0, "初始状态"),
    RECV_DOWNFAILED(1, "下载失败"),
    RECV_DOWNING(2, "正在下载"),
    RECV_DOWNLOAD_SUSPEND(3, "暂停下载"),
    RECV_DOWNSUCCEED(4, "下载成功"),
    RECV_FAILED(5, "消息损坏"),
    RECV_REAED(6,"已经阅读"),
    RECV_DESTORYING(7, "播放销毁动画"),
    RECV_DESTORYED(8, "已经销毁");

    private int key;
    private String description;

    ReceiverMessageState(int key, String description) {
        this.key = key;
        this.description = description;
    }

    public int getKey() {
        return key;
    }

    public String getDescription() {
        return description;
    }

    public static ReceiverMessageState getMessageType(int key) {
        ReceiverMessageState type = SEND_DEFAULT;

        for (ReceiverMessageState t : ReceiverMessageState.values()) {
            if (t.getKey() == key) {
                return t;
            }
        }

        return type;
    }
}
