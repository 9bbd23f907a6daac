/*
 * Specialises the shared file-message record for videos with a length, recorderLength, and a
 * thumbnail, miniMap, stored in columns n_voiceTime and c_miniMap. Reading from a Cursor lets the
 * parent go first, then marks the type as VIDEO. Writing adds the two columns only when they hold
 * real values. Availability needs the parent's check to pass and both fields to be set, and
 * getFileXmppOtherMsg emits both fields as XML elements after the type.
 */
package xdja.com.simcoperate.bean.file;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import xdja.com.simcoperate.bean.FileInfo;
import xdja.com.simcoperate.bean.enumerate.MessageType;

public class VideoFileInfo extends FileInfo {

    /**
     * Starts at 0, which both getContentValues and fileInfoIsAvailable treat as no length.
     */
    private int recorderLength = 0;
    private String miniMap;

    public VideoFileInfo() {
        super();
    }

    public VideoFileInfo(Cursor cursor) {
        super(cursor);
        if(cursor != null) {
            setMsgType(MessageType.VIDEO.getKey());
            setRecorderLength(cursor.getInt(cursor.getColumnIndex("n_voiceTime")));
            setMiniMap(cursor.getString(cursor.getColumnIndex("c_miniMap")));
        }
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues contentValues =  super.getContentValues();
        // A length of 0 or less adds no n_voiceTime entry, and a null or empty thumbnail adds no
        // c_miniMap entry.
        if(recorderLength>0)
            contentValues.put("n_voiceTime", recorderLength);
        if(!TextUtils.isEmpty(miniMap))
            contentValues.put("c_miniMap", miniMap);
        return contentValues;
    }

    @Override
    public boolean fileInfoIsAvailable() {
        boolean isAvailable = super.fileInfoIsAvailable();
        if(!isAvailable) return false;
        // Both fields must be set; for example, a length of 12 with an empty thumbnail still
        // reports false.
        if(recorderLength <= 0 || TextUtils.isEmpty(miniMap))
            isAvailable = false;
        return isAvailable;
    }

    @Override
    public String getFileXmppOtherMsg() {
        StringBuffer xmlMsg = new StringBuffer();
        xmlMsg.append("<type>" + MessageType.VIDEO.getKey() + "</type>");
        xmlMsg.append("<miniMap>" + this.miniMap + "</miniMap>");
        xmlMsg.append("<recorderLength>" + this.recorderLength + "</recorderLength>");
        return xmlMsg.toString();
    }

    public String getMiniMap() {
        return miniMap;
    }

    public int getRecorderLength() {
        return recorderLength;
    }

    public void setMiniMap(String miniMap) {
        this.miniMap = miniMap;
    }

    public void setRecorderLength(int recorderLength) {
        this.recorderLength = recorderLength;
    }
}
