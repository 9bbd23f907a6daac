/*
 * Specialises the shared file-message record for images by adding a thumbnail string, miniMap,
 * kept in column c_miniMap. The Cursor constructor lets the parent read its columns first, then
 * marks the type as IMAGE and reads the thumbnail. getContentValues extends the parent's values in
 * the same way for writing back, and fileInfoIsAvailable passes only when the parent's check
 * passes and the thumbnail is non-empty.
 */
package xdja.com.simcoperate.bean.file;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import xdja.com.simcoperate.bean.FileInfo;
import xdja.com.simcoperate.bean.enumerate.MessageType;

public class ImageFileInfo extends FileInfo{

    private String miniMap;

    public ImageFileInfo(){
       super();
    }

    public ImageFileInfo(Cursor cursor) {
       super(cursor);
        // A null cursor skips the image-specific reads, so neither the message type nor the
        // thumbnail is set here.
        if(cursor != null) {
            setMsgType(MessageType.IMAGE.getKey());
            setMiniMap(cursor.getString(cursor.getColumnIndex("c_miniMap")));
        }
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues contentValues = super.getContentValues();
        // Only a null thumbnail is left out; an empty string is still written. The video record
        // skips empty strings as well.
        if(miniMap != null)
            contentValues.put("c_miniMap", miniMap);
        return contentValues;
    }

    @Override
    public String getContent() {
       // Returns a fixed bracketed label instead of any file data, so every image shows the same
       // summary text.
       return "[图片]";
    }

    @Override
    public boolean fileInfoIsAvailable() {
        boolean isAvailable = super.fileInfoIsAvailable();
        if(!isAvailable) return  isAvailable;
        if(TextUtils.isEmpty(miniMap))
            isAvailable = false;
        return isAvailable;
    }

    @Override
    public String getFileXmppOtherMsg() {
        StringBuffer xmlMsg = new StringBuffer();
        xmlMsg.append("<type>" + MessageType.IMAGE.getKey() + "</type>");
        xmlMsg.append("<miniMap>" + this.miniMap + "</miniMap>");
        return xmlMsg.toString();
    }

    public String getMiniMap() {
        return miniMap;
    }

    public void setMiniMap(String miniMap) {
        this.miniMap = miniMap;
    }

}
