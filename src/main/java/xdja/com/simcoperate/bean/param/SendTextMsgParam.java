/*
 * Gathers the inputs for sending a text message: the target conversation, the text, mentioned
 * person ids, a session id and two flags. talkId and text start as empty strings and the flags
 * start false.
 */
package xdja.com.simcoperate.bean.param;

import java.util.ArrayList;
import java.util.List;

import xdja.com.simcoperate.bean.enumerate.ChatType;

public class SendTextMsgParam {

    private String talkId = "";
    private ChatType talkType;
    private String text = "";
    private String maxMID;
    private boolean isLimitMsg = false;

    /**
     * Created once and never replaced. The getter returns this same list, so callers that add to
     * it change what this object carries.
     */
    private List<String> atPersonIds = new ArrayList<String>();

    private String csSessionId;
    private boolean isCustomChat = false;

    public List<String> getAtPersonIds() {
        return atPersonIds;
    }

    public String getCsSessionId() {
        return csSessionId;
    }

    public String getMaxMID() {
        return maxMID;
    }

    public String getTalkId() {
        return talkId;
    }

    public ChatType getTalkType() {
        return talkType;
    }

    public String getText() {
        return text;
    }

    public boolean isCustomChat() {
        return isCustomChat;
    }

    public boolean isLimitMsg() {
        return isLimitMsg;
    }

    public void setAtPersonIds(List<String> atPersonIds) {
        // Copies the given ids instead of keeping the caller's list, so later changes to that list
        // have no effect here. Passing null makes addAll throw NullPointerException after the old
        // ids are already cleared.
        this.atPersonIds.clear();
        this.atPersonIds.addAll(atPersonIds);
    }

    public void setCsSessionId(String csSessionId) {
        this.csSessionId = csSessionId;
    }

    public void setIsCustomChat(boolean isCustomChat) {
        this.isCustomChat = isCustomChat;
    }

    public void setIsLimitMsg(boolean isLimitMsg) {
        this.isLimitMsg = isLimitMsg;
    }

    public void setMaxMID(String maxMID) {
        this.maxMID = maxMID;
    }

    public void setTalkId(String talkId) {
        this.talkId = talkId;
    }

    public void setTalkType(ChatType talkType) {
        this.talkType = talkType;
    }

    public void setText(String text) {
        this.text = text;
    }

}
