/*
 * Holds what is needed to store a conversation draft: chat type, talk id, a time value, the draft
 * text and the ids of mentioned people.
 */
package xdja.com.simcoperate.bean.param;

import java.util.ArrayList;
import java.util.List;

import xdja.com.simcoperate.bean.enumerate.ChatType;

public class SaveDraftParam {

    private ChatType chatType;
    private String talkId;
    private long time;
    private String draftString;
    /**
     * Starts as an empty list, so the getter returns null only after setAtPersonList(null). The
     * setter keeps the caller's own list, so later changes to that list show up here.
     */
    private List<String> atPersonList = new ArrayList<String>();

    public List<String> getAtPersonList() {
        return atPersonList;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public String getDraftString() {
        return draftString;
    }

    public String getTalkId() {
        return talkId;
    }

    public long getTime() {
        return time;
    }

    public void setAtPersonList(List<String> atPersonList) {
        this.atPersonList = atPersonList;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public void setDraftString(String draftString) {
        this.draftString = draftString;
    }

    public void setTalkId(String talkId) {
        this.talkId = talkId;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
