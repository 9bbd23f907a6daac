/*
 * Carries the parameters for sending one message with a file: sender session and receiver, message
 * and chat type, file path, name and extension, time-limit settings, list position and timing
 * values. It implements Serializable with a fixed serialVersionUID. It has two ways to copy
 * itself, a copy constructor and cloneTransFileParamBean, and the two copy different sets of
 * fields. In a new bean, content, thumbnail data, file name and extension are empty strings, while
 * ids, path and the two type fields are null.
 */
package xdja.com.simcoperate.bean;

import java.io.Serializable;

import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.MessageType;

public class TransFileParamBean implements Serializable {

    /**
     * Declared explicitly, so Java serialization checks this value instead of one computed from
     * the class shape. Changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = -5509368504983661643L;

    private String userName;//用户回话id
    private String messageId;//消息ID
    private String receiver;//接收者
    private MessageType msgType;// 消息类型
    private ChatType sourceType;//回话类型
    private int isMine;// 是否是自己发的消息
    private long sortTime = 0;// 消息时间，用于消息列表排序
    /**
     * An integer flag rather than a boolean, and both copy paths carry it over unchanged.
     */
    private int needUpdateSortTime = 0;// 是否需要更新SortTime
    private long sendTime = 0;// 消息的发送时间
    private boolean isLimit = false;// 是否是限时消息
    private String content = "";// 消息内容
    /**
     * Starts at -1 rather than 0, alongside isLimit set to false, and both copy paths carry the
     * two over.
     */
    private int limitTime = -1;// 多媒体限时秒数
    private String filePath;// 文件路径
    private boolean isDeleteSrcFileAferEntry = false;//数据库入库成功后，源文件是否删除
    private int listPosition = 0;// ListView的Position
    private boolean isSendAgain  = false;// 是否是重发当前消息
    private String miniMapBase64 = ""; //图片时需要的额外参数
    private String fileName = "";// 文件名（用于发文件）
    private String fileExt = "";// 文件后缀名（用于发文件）


    public TransFileParamBean() {
    }

    /**
     * Copies field by field from tempBean; a null tempBean throws NullPointerException at the
     * first getter. fileName and fileExt are not copied, so the copy keeps their empty-string
     * defaults, whereas cloneTransFileParamBean does copy them.
     */
    public TransFileParamBean(TransFileParamBean tempBean) {
        this.userName = tempBean.getUserName();
        this.messageId = tempBean.getMessageId();
        this.receiver = tempBean.getReceiver();
        this.msgType = tempBean.getMsgType();
        this.sourceType = tempBean.getSourceType();
        this.isMine = tempBean.getIsMine();
        // getIsLimit returns a Boolean, which is unboxed here into the primitive field.
        this.isLimit = tempBean.getIsLimit();
        this.content = tempBean.getContent();
        this.limitTime = tempBean.getLimitTime();
        this.filePath = tempBean.getFilePath();
        this.isDeleteSrcFileAferEntry = tempBean.getIsDeleteSrcFileAferEntry();
        this.listPosition = tempBean.getListPosition();
        this.isSendAgain = tempBean.isSendAgain();
        // Reads the field directly instead of through getMiniMapBase64, which gives the same
        // result.
        this.miniMapBase64 = tempBean.miniMapBase64;
        this.sortTime = tempBean.getSortTime();
        this.needUpdateSortTime = tempBean.getNeedUpdateSortTime();
        this.sendTime = tempBean.getSendTime();
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Builds a new bean through the setters and copies all nineteen instance fields, including
     * fileName and fileExt. References are shared, not duplicated, so the copy points at the same
     * strings and type objects.
     */
    public TransFileParamBean cloneTransFileParamBean() {
        TransFileParamBean cloneTransFileParamBean = new TransFileParamBean();
        cloneTransFileParamBean.setUserName(this.userName);
        cloneTransFileParamBean.setMessageId(this.messageId);
        cloneTransFileParamBean.setReceiver(this.receiver);
        cloneTransFileParamBean.setMsgType(this.msgType);
        cloneTransFileParamBean.setSourceType(this.sourceType);
        cloneTransFileParamBean.setIsMine(this.isMine);
        cloneTransFileParamBean.setIsLimit(this.isLimit);
        cloneTransFileParamBean.setContent(this.content);
        cloneTransFileParamBean.setLimitTime(this.limitTime);
        cloneTransFileParamBean.setFilePath(this.filePath);
        cloneTransFileParamBean.setIsDeleteSrcFileAferEntry(this.isDeleteSrcFileAferEntry);
        cloneTransFileParamBean.setListPosition(this.listPosition);
        cloneTransFileParamBean.setSendAgain(this.isSendAgain);
        cloneTransFileParamBean.setMiniMapBase64(this.miniMapBase64);
        cloneTransFileParamBean.setFileName(this.fileName);
        cloneTransFileParamBean.setFileExt(this.fileExt);
        cloneTransFileParamBean.setSortTime(this.sortTime);
        cloneTransFileParamBean.setNeedUpdateSortTime(this.needUpdateSortTime);
        cloneTransFileParamBean.setSendTime(this.sendTime);
        return cloneTransFileParamBean;
    }

    public String getContent() {
        return content;
    }

    public String getFileExt() {
        return fileExt;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean getIsDeleteSrcFileAferEntry() {
        return isDeleteSrcFileAferEntry;
    }

    /**
     * Writes the same field as setIsDeleteSrcFileAferEntry, so either setter can be used.
     */
    public void setDeleteSrcFileAferEntry(boolean isDeleteSrcFileAferEntry) {
        this.isDeleteSrcFileAferEntry = isDeleteSrcFileAferEntry;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Boolean getIsLimit() {
        return isLimit;
    }

    public int getIsMine() {
        return isMine;
    }

    public int getLimitTime() {
        return limitTime;
    }

    public int getListPosition() {
        return listPosition;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMiniMapBase64() {
        return miniMapBase64;
    }

    public MessageType getMsgType() {
        return msgType;
    }

    public int getNeedUpdateSortTime() {
        return needUpdateSortTime;
    }

    public String getReceiver() {
        return receiver;
    }

    public long getSendTime() {
        return sendTime;
    }

    public long getSortTime() {
        return sortTime;
    }

    public ChatType getSourceType() {
        return sourceType;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isSendAgain() {
        return isSendAgain;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setIsDeleteSrcFileAferEntry(boolean isDeleteSrcFileAferEntry) {
        this.isDeleteSrcFileAferEntry = isDeleteSrcFileAferEntry;
    }

    /**
     * The argument is unboxed, so passing null throws NullPointerException. setLimit writes the
     * same field from a primitive.
     */
    public void setIsLimit(Boolean isLimit) {
        this.isLimit = isLimit;
    }

    public void setIsMine(int isMine) {
        this.isMine = isMine;
    }

    public void setLimit(boolean isLimit) {
        this.isLimit = isLimit;
    }

    public void setLimitTime(int limitTime) {
        this.limitTime = limitTime;
    }

    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMiniMapBase64(String miniMapBase64) {
        this.miniMapBase64 = miniMapBase64;
    }

    public void setMsgType(MessageType msgType) {
        this.msgType = msgType;
    }

    public void setNeedUpdateSortTime(int needUpdateSortTime) {
        this.needUpdateSortTime = needUpdateSortTime;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setSendAgain(boolean isSendAgain) {
        this.isSendAgain = isSendAgain;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }

    public void setSourceType(ChatType sourceType) {
        this.sourceType = sourceType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
