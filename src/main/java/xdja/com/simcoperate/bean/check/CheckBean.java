/*
 * Carries one message (ID, type, title, content, JSON data and creation time) between a database
 * row and ContentValues. The Cursor constructor and getContentValues use the same six column
 * names, so a bean read from a row writes the same values back. The raw JSON is stored in dataTemp
 * through setData and getDataString. Nothing in this class fills dataObject except setDataObject,
 * so it stays null until a caller parses the JSON and passes the result in.
 */
package xdja.com.simcoperate.bean.check;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

public class CheckBean implements Serializable {

    private static final long serialVersionUID = -5184660424605446854L;

    /**
     * 软件开通
     */
    public static final String TYPE_OPEN = "open";

    /**
     * 助手授权
     */
    public static final String TYPE_AUTHORIZE = "authorize";

    /**
     * 签到规则更改
     */
    public static final String TYPE_ALTER = "alter";

    /**
     * 消息ID
     */
    private String ID;

    /**
     * 消息类型
     */
    private String type;

    /**
     * 消息标题
     */
    private String title;

    /**
     * 消息正文
     */
    private String content;

    /**
     * 所携带Json格式的数据，建议使用{@link #getDataObject()}获取，因为{@link #getDataString()}
     * 返回的是json格式的字符串，具体数据结构需要解析js
     */
    private String dataTemp;

    /**
     * 所携带数据，经解析数据类型
     *
     * @see #dataTemp
     * @see #getDataObject()
     */
    private Object dataObject;

    /**
     * 创建时间
     */
    private long createTime;

    public CheckBean() {
    }

    public CheckBean(Cursor cursor) {

        // With a null cursor every field keeps its default: the strings stay null and createTime
        // stays 0.
        if (cursor != null) {
            setID(cursor.getString(cursor.getColumnIndex("_id")));
            setType(cursor.getString(cursor.getColumnIndex("type")));
            setTitle(cursor.getString(cursor.getColumnIndex("title")));
            setContent(cursor.getString(cursor.getColumnIndex("content")));
            setData(cursor.getString(cursor.getColumnIndex("data")));
            // createTime is read as a long, matching the long that getContentValues writes back.
            setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
        }
    }

    public String getContent() {
        return content;
    }

    /**
     * dataObject is not written, so a round trip through the table keeps only the raw JSON string
     * and drops any parsed object.
     */
    public ContentValues getContentValues() {

        ContentValues contentValues = new ContentValues();

        contentValues.put("_id", this.ID);
        contentValues.put("type", this.type);
        contentValues.put("title", this.title);
        contentValues.put("content", this.content);
        contentValues.put("data", this.dataTemp);
        contentValues.put("createTime", this.createTime);

        return contentValues;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Object getDataObject() {
        return dataObject;
    }

    public String getDataString() {
        return dataTemp;
    }

    public String getID() {
        return ID;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setData(String data) {
        this.dataTemp = data;
    }

    public void setDataObject(Object dataObject) {
        this.dataObject = dataObject;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

}
