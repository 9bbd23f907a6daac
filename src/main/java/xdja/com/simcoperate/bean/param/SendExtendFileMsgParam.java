/*
 * Gathers the inputs for sending a file message: the target conversation, the local file path, a
 * thumbnail, the file type, a recorder time, a session id and three flags. talkId and filePath
 * start as empty strings rather than null and the flags start false. The other fields stay null or
 * 0 until they are set.
 */
package xdja.com.simcoperate.bean.param;

import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.MessageType;

public class SendExtendFileMsgParam {

    private String talkId = "";
    private ChatType talkType;
    private String filePath = "";
    private String miniMap;
    private String maxMID;
    private MessageType fileType;
    private String csSessionId;
    private int recorderTime;
    /**
     * These two flags have package access rather than private, so other classes in this package
     * can read or change them without the accessors.
     */
    boolean isDeleteFileAfterSend = false;
    boolean isLimitMsg = false;
    private boolean isCustomChat = false;

    public String getCsSessionId() {
        return csSessionId;
    }

    public String getFilePath() {
        return filePath;
    }

    public MessageType getFileType() {
        return fileType;
    }

    public String getMaxMID() {
        return maxMID;
    }

    public String getMiniMap() {
        return miniMap;
    }

    public int getRecorderTime() {
        return recorderTime;
    }

    public String getTalkId() {
        return talkId;
    }

    public ChatType getTalkType() {
        return talkType;
    }

    public boolean isCustomChat() {
        return isCustomChat;
    }

    public boolean isDeleteFileAfterSend() {
        return isDeleteFileAfterSend;
    }

    public boolean isLimitMsg() {
        return isLimitMsg;
    }

    public void setCsSessionId(String csSessionId) {
        this.csSessionId = csSessionId;
    }

    public void setDeleteFileAfterSend(boolean isDeleteFileAfterSend) {
        this.isDeleteFileAfterSend = isDeleteFileAfterSend;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileType(MessageType fileType) {
        this.fileType = fileType;
    }

    /**
     * Named setIsCustomChat, unlike setDeleteFileAfterSend and setLimitMsg for the other two
     * flags.
     */
    public void setIsCustomChat(boolean isCustomChat) {
        this.isCustomChat = isCustomChat;
    }

    public void setLimitMsg(boolean isLimitMsg) {
        this.isLimitMsg = isLimitMsg;
    }

    public void setMaxMID(String maxMID) {
        this.maxMID = maxMID;
    }

    public void setMiniMap(String miniMap) {
        this.miniMap = miniMap;
    }

    public void setRecorderTime(int recorderTime) {
        this.recorderTime = recorderTime;
    }

    public void setTalkId(String talkId) {
        this.talkId = talkId;
    }

    public void setTalkType(ChatType talkType) {
        this.talkType = talkType;
    }

}
