/*
 * Holds one offline command (message id, integer command type, owner id, timestamp) and turns it
 * into a ContentValues row. getContentValues reads the fields at the moment it is called, so the
 * setters must run first.
 */
package xdja.com.simcoperate.bean;

import android.content.ContentValues;

/**
 * @description 离线操作数据实体类
 */
public class CacheCommandBean {

    private String messageId;//消息ID
    private int commandType;//离线操作类型
    private String ownerId;//消息归属
    private long time;//命令时间
    
    public int getCommandType() {
        return commandType;
    }
    
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        // A null messageId is left out of the row entirely, while ownerId is put even when null,
        // which writes null into c_prepareColumn1.
        if (messageId != null) {
            cv.put("c_messageId", messageId);//消息ID，喊话是会话ID
        }
        cv.put("c_prepareColumn1", ownerId);//消息归属
        cv.put("n_commandType", commandType);//命令类型
        cv.put("n_time", time);//命令的时间戳
        return cv;
    }

    public String getMessageId() {
        return messageId;
    }
    
    public String getOwnerId() {
        return ownerId;
    }
    
    public long getTime() {
        return time;
    }
    
    public void setCommandType(int commandType) {
        this.commandType = commandType;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
    
    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
    
    public void setTime(long time) {
        this.time = time;
    }
}
