/*
 * A Serializable pair of a packet ID string and a TalkMessageBean. Both are set and read through
 * plain accessors with no checks, so either one may be null.
 */
package xdja.com.simcoperate.bean;

import java.io.Serializable;

public class ScrambleBillBean implements Serializable {
    private static final long serialVersionUID = 1;
    private String packetID;
    private TalkMessageBean talkMessageBean;

    public String getPacketID() {
        return this.packetID;
    }

    public TalkMessageBean getTalkMessageBean() {
        return this.talkMessageBean;
    }

    public void setPacketID(String packetID) {
        this.packetID = packetID;
    }

    public void setTalkMessageBean(TalkMessageBean talkMessageBean) {
        this.talkMessageBean = talkMessageBean;
    }
}
