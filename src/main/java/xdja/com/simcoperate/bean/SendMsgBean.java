/*
 * Bundles what one send needs: chat type, message bean, optional file bean, the MID of the last
 * message, and flags for resending and deleting the source file. It only holds state; callers fill
 * it through the setters and read it back.
 */
package xdja.com.simcoperate.bean;

import xdja.com.simcoperate.bean.enumerate.ChatType;

/**
 * @description 发送消息实体类，临时的。
 */
public class SendMsgBean {

    private ChatType chatType;// 消息所属的类型
    private TalkMessageBean talkMessageBean;//消息实体类
    private FileInfo fileInfo;// 文件的实体类
    private String maxMID;    //最后一条消息MID
    /**
     * A fresh bean is a first send that keeps its source file, because isSendAgain is set to false
     * explicitly and isDeleteSrcFile defaults to false.
     */
    private boolean isSendAgain = false;//是否是重新发送
    private boolean isDeleteSrcFile;//是否删除文件
    
    public ChatType getChatType() {
        return chatType;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public String getMaxMID() {
        return maxMID;
    }

    public TalkMessageBean getTalkMessageBean() {
        return talkMessageBean;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public void setFileInfo(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    public boolean isDeleteSrcFile() {
        return isDeleteSrcFile;
    }

    public void setIsDeleteSrcFile(boolean isDeleteSrcFile) {
        this.isDeleteSrcFile = isDeleteSrcFile;
    }

    public boolean isSendAgain() {
        return isSendAgain;
    }

    public void setIsSendAgain(boolean isSendAgain) {
        this.isSendAgain = isSendAgain;
    }

    public void setMaxMID(String maxMID) {
        this.maxMID = maxMID;
    }

    public void setTalkMessageBean(TalkMessageBean talkMessageBean) {
        this.talkMessageBean = talkMessageBean;
    }
}
