/*
 * Holds the per-conversation settings row: pin state, new-message notification and receipt level,
 * with a last-changed time for each of the two flags. It converts these values to ContentValues
 * for the settings table.
 */
package xdja.com.simcoperate.bean;

import android.content.ContentValues;

/**
 * @description 消息设置表实体类
 */
public class TalkSettingBean {
    private String ownerId;// 属主ID
    /**
     * Stored as an int and written as is to n_showOnTop. TalkListBean reads that column as pinned
     * only when it equals 1, and it reads n_newMsgIsNotify the same way.
     */
    private int isShowOnTop;// 是否置顶
    private long updateIsShowOnTopTime;// 置顶更新时间
    private int newMessageIsNotify;// 新消息是否提醒
    private long updateNewMessageIsNotify;// 是否提醒更新时间
    private int receiptStateLevel;// 消息回执等级

    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        if (ownerId != null) {
            cv.put("c_ownerId", ownerId);// 属主ID
        }
        // Unlike ownerId, every numeric column is always put, so a row built from a bean where
        // only the pin fields were set also writes 0 to the notify flag, its time and the receipt
        // level.
        cv.put("n_showOnTop", isShowOnTop);// 是否置顶
        cv.put("n_setShowOnTopTime", updateIsShowOnTopTime);// 置顶更新时间
        cv.put("n_newMsgIsNotify", newMessageIsNotify);// 新消息是否提醒
        cv.put("n_setNewMsgIsNotifyTime",
                updateNewMessageIsNotify);// 是否提醒更新时间
        cv.put("n_stateLevel", receiptStateLevel);// 消息回执等级
        return cv;
    }

    public int getIsShowOnTop() {
        return isShowOnTop;
    }

    public int getNewMessageIsNotify() {
        return newMessageIsNotify;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public int getReceiptStateLevel() {
        return receiptStateLevel;
    }

    public long getUpdateIsShowOnTopTime() {
        return updateIsShowOnTopTime;
    }

    public long getUpdateNewMessageIsNotify() {
        return updateNewMessageIsNotify;
    }

    public void setIsShowOnTop(int isShowOnTop) {
        this.isShowOnTop = isShowOnTop;
    }

    public void setNewMessageIsNotify(int newMessageIsNotify) {
        this.newMessageIsNotify = newMessageIsNotify;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setReceiptStateLevel(int receiptStateLevel) {
        this.receiptStateLevel = receiptStateLevel;
    }

    public void setUpdateIsShowOnTopTime(long updateIsShowOnTopTime) {
        this.updateIsShowOnTopTime = updateIsShowOnTopTime;
    }

    public void setUpdateNewMessageIsNotify(long updateNewMessageIsNotify) {
        this.updateNewMessageIsNotify = updateNewMessageIsNotify;
    }
}
