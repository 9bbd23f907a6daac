/*
 * Holds one work-circle push record (a like or comment on a topic) and converts it between a
 * database row and ContentValues. The Cursor constructor reads the c_ text columns and the two n_
 * integer columns, keeping the integers as decimal strings. getContentValues parses mode and
 * status back into integers and writes the optional text columns only when they are non-empty.
 * Call beanIsAvailable before getContentValues: it checks that the required fields are present and
 * that mode parses as an integer.
 */
package xdja.com.simcoperate.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.io.Serializable;

public class WorkCirclePushBean implements Serializable {

    private String commentId;
    private String content;
    private String createTime;
    private String fromId;
    /**
     * Kept as a decimal string although its column n_mode is an integer; the Cursor constructor
     * converts it with + "" and getContentValues parses it back.
     */
    private String mode;
    private String status;
    private String topicId;
    private String toId;
    private String topicIconUrl;
    private String topicSummary;

    public WorkCirclePushBean(Cursor cursor) {
        setCommentId(cursor.getString(cursor
                .getColumnIndex("c_commentId")));
        setContent(cursor.getString(cursor.getColumnIndex("c_content")));
        setTopicId(cursor.getString(cursor
                .getColumnIndex("c_topicId")));
        setTopicSummary(cursor.getString(cursor
                .getColumnIndex("c_topicSummary")));
        setCreateTime(cursor.getString(cursor
                .getColumnIndex("c_createTime")));
        setFromId(cursor.getString(cursor
                .getColumnIndex("c_fromId")));
        // getInt followed by concatenation turns a stored 2 into "2", which is the exact form
        // isPraise compares against.
        setMode(cursor.getInt(cursor.getColumnIndex("n_mode")) + "");
        setStatus(cursor.getInt(cursor.getColumnIndex("n_status")) + "");
        setToId(cursor.getString(cursor
                .getColumnIndex("c_toId")));
        setTopicIconUrl(cursor.getString(cursor
                .getColumnIndex("c_topicIconUrl")));
    }

    public WorkCirclePushBean() {
    }

    public String getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    /**
     * 点赞和评论的插入
     */

    public ContentValues getContentValues() {

        ContentValues contentValues = new ContentValues();

        contentValues.put("c_fromId", this.fromId);

        if (!TextUtils.isEmpty(content)) {
            contentValues.put("c_content", this.content);
        }
        // Integer.valueOf throws NumberFormatException when mode is null, empty or not a number,
        // so this line depends on beanIsAvailable having returned true.
        contentValues.put("n_mode", Integer.valueOf(this.mode));
        contentValues.put("c_commentId", this.commentId);

        // An empty or null status is written as 0 rather than left out, so n_status is always set;
        // a non-empty status must parse as an integer.
        if (!TextUtils.isEmpty(status)) {
            contentValues.put("n_status", Integer.valueOf(this.status));
        } else {
            contentValues.put("n_status", 0);
        }

        contentValues.put("c_topicId", this.topicId);

        // The optional columns are left out entirely when empty, so an insert stores no empty
        // strings for them, whereas fromId, commentId and topicId are put even when null.
        if (!TextUtils.isEmpty(toId)) {
            contentValues.put("c_toId", this.toId);
        }

        if (!TextUtils.isEmpty(topicIconUrl)) {
            contentValues.put("c_topicIconUrl",
                    this.topicIconUrl);
        }

        if (!TextUtils.isEmpty(topicSummary)) {
            contentValues.put("c_topicSummary",
                    this.topicSummary);
        }

        if (!TextUtils.isEmpty(createTime)) {
            contentValues.put("c_createTime", this.createTime);
        }

        return contentValues;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFromId() {
        return fromId;
    }

    public String getMode() {
        return mode;
    }

    public String getStatus() {
        return status;
    }

    public String getToId() {
        return toId;
    }

    public String getTopicIconUrl() {
        return topicIconUrl;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicSummary() {
        return topicSummary;
    }

    public boolean isPraise() {
        // TextUtils.equals accepts null and compares the text exactly, so a null mode or "02"
        // gives false.
        return TextUtils.equals(mode, "2");
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public void setTopicIconUrl(String topicIconUrl) {
        this.topicIconUrl = topicIconUrl;
    }

    public void setTopicId(String topicID) {
        this.topicId = topicID;
    }

    public void setTopicSummary(String topicSummary) {
        this.topicSummary = topicSummary;
    }

    /**
     * Requires commentId, createTime, mode, fromId and topicId to be non-empty and mode to parse
     * as an int, so mode "abc" gives false; status and the optional text fields are not checked.
     */
    public boolean beanIsAvailable() {
        if (!TextUtils.isEmpty(getCommentId())
                && !TextUtils.isEmpty(getCreateTime())
                && !TextUtils.isEmpty(getMode()) && !TextUtils.isEmpty(getFromId())
                && !TextUtils.isEmpty(getTopicId())) {

            try {
                Integer.valueOf(getMode());
            } catch (NumberFormatException e) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

}
