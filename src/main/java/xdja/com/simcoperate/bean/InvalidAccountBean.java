/*
 * Holds one invalid-account entry, an owner id and the time it was saved, and builds its
 * ContentValues row.
 */
package xdja.com.simcoperate.bean;

import android.content.ContentValues;

/**
 * @description 无效公众号列表实体类
 */
public class InvalidAccountBean {

    private String ownerId;//消息归属
    private long time;//保存时间
    
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        // A null ownerId is skipped, but c_time is always written, and it is 0 if setTime was
        // never called.
        if (ownerId != null) {
            cv.put("c_ownerId", ownerId);//消息归属
        }
        cv.put("c_time", time);//保存时间
        return cv;
    }
    
    public String getOwnerId() {
        return ownerId;
    }
    
    public long getTime() {
        return time;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
