/*
 * Holds one system message sent down by the server, with id, integer type, content and time, and
 * builds its ContentValues row in getContentValues.
 */
package xdja.com.simcoperate.bean;

import android.content.ContentValues;

/**
 * @description 服务器下发 系统消息消息
 */
public class SystemMessageBean {

    private String messageId;//消息ID
    private int msgType;//消息类型
    private String content;//消息内容
    private long time;//消息时间

    public String getContent() {
        return content;
    }
    
    public String getMessageId() {
        return messageId;
    }
    
    public int getMsgType() {
        return msgType;
    }

    public long getTime() {
        return time;
    }

    public void setContent(String content) {
        this.content = content;
    }
    
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
    
    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
    
    public void setTime(long time) {
        this.time = time;
    }
    
    public ContentValues getContentValues() {
        // messageId and content are added only when non-null, but n_msgType and n_time are always
        // added, so a bean with nothing set still gives a row with both set to 0.
        ContentValues cv = new ContentValues();
        if (messageId != null) {
            cv.put("c_messageId", messageId);//消息ID
        }
        cv.put("n_msgType", msgType);//消息类型
        if (content != null) {
            cv.put("c_content", content);//消息内容
        }
        cv.put("n_time", time);//消息时间
        return cv;
    }
}
