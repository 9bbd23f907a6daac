/*
 * Represents one friend-verification record that moves between a database row and Java fields. The
 * cursor constructor copies seven columns into fields, and getContentValues writes the same seven
 * fields back under the same column names, so a record read and then saved round-trips unchanged.
 * The class is also Serializable. Flags and states are raw ints, and no field is checked or
 * restricted.
 */
package xdja.com.simcoperate.bean.verify;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

public class FriendVerify implements Serializable {

    /**
     * An explicit value stops Java from computing one from the class shape, so adding a field does
     * not by itself stop older serialized records from being read.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Mapped to the _id column and handled as a string both when read and when written.
     */
    private String _Id;
    private int isMine;
    private String ownerId;
    private String content;
    /**
     * Read with getLong and written unchanged; the code fixes no unit for it.
     */
    private long date;
    private int state;
    private int isRead;

    public FriendVerify() {

    }

    /**
     * A null cursor gives an empty record: null strings and zero numbers. Otherwise the cursor
     * must be on a row, and each column index is looked up by name.
     */
    public FriendVerify(Cursor cursor) {
        if (cursor != null) {

            this.set_Id(cursor.getString(cursor.getColumnIndex("_id")));
            this.setIsMine(cursor.getInt(cursor.getColumnIndex("n_isMine")));
            this.setOwnerId(cursor.getString(cursor.getColumnIndex("c_ownerId")));
            this.setContent(cursor.getString(cursor.getColumnIndex("c_content")));
            this.setDate(cursor.getLong(cursor.getColumnIndex("n_date")));
            this.setState(cursor.getInt(cursor.getColumnIndex("n_state")));
            this.setIsRead(cursor.getInt(cursor.getColumnIndex("n_isRead")));
        }
    }

    public String getContent() {
        return content;
    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // _id is put even when null, so a record from the empty constructor passes a null key;
        // what the table does with it depends on a schema not defined here.
        values.put("_id", _Id);

        values.put("n_isMine", isMine);
        values.put("c_ownerId", ownerId);

        values.put("c_content", content);
        values.put("n_date", date);

        values.put("n_state", state);
        values.put("n_isRead", isRead);

        return values;
    }

    public long getDate() {
        return date;
    }

    public int getIsMine() {
        return isMine;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public int getState() {
        return state;
    }

    public String get_Id() {
        return _Id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setIsMine(int isMine) {
        this.isMine = isMine;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void set_Id(String _Id) {
        this._Id = _Id;
    }
}
