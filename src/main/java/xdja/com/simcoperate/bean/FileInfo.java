/*
 * Describes a file attached to a chat message and converts it between three forms. The Cursor
 * constructor reads it from a database row, getContentValues produces values for writing it back,
 * and getFileXmppMessage builds an XMPP payload. The row reader and writer use the same column
 * names, but neither of them handles filePath or msgType. The XMPP payload is built by joining, in
 * order, the head, the default fields, the type element and the tail into a single file element.
 */
package xdja.com.simcoperate.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.io.Serializable;

import xdja.com.simcoperate.bean.enumerate.MessageType;
import xdja.com.simcoperate.utils.SimcConfig;

public class FileInfo implements Serializable {
    private static final long serialVersionUID = 1;
    private String digest;
    private String downLoadUrl;
    private int encVersion;
    private String fileExt;
    private String fileName;
    private String filePath;
    private int fileSize;
    private String messageId;
    private int msgType;
    private String sec;
    private String secKey;
    private int transmitLength;
    private String upLoadUrl;

    public FileInfo() {
    }

    /**
     * Reads the cursor's current row, so the caller must position the cursor first. A null cursor
     * leaves every field at its default.
     */
    public FileInfo(Cursor messageCursor) {
        if (messageCursor != null) {
            setMessageId(messageCursor.getString(messageCursor.getColumnIndex("c_messageId")));
            setDigest(messageCursor.getString(messageCursor.getColumnIndex("c_digest")));
            setDownLoadUrl(messageCursor.getString(messageCursor.getColumnIndex("c_downLoadUrl")));
            setEncVersion(messageCursor.getInt(messageCursor.getColumnIndex("c_encVersion")));
            setFileExt(messageCursor.getString(messageCursor.getColumnIndex("c_ext")));
            setFileName(messageCursor.getString(messageCursor.getColumnIndex("c_name")));
            setFileSize(messageCursor.getInt(messageCursor.getColumnIndex("n_size")));
            setSec(messageCursor.getString(messageCursor.getColumnIndex("c_sec")));
            setSecKey(messageCursor.getString(messageCursor.getColumnIndex("c_secKey")));
            setTransmitLength(messageCursor.getInt(messageCursor.getColumnIndex("n_length")));
            setUpLoadUrl(messageCursor.getString(messageCursor.getColumnIndex("c_upLoadUrl")));
        }
    }

    /**
     * Appends elements in a fixed order: size, d, sec, digest, version, ext, name. The sec element
     * carries secKey, not sec. The version element comes from SimcConfig.version, not from
     * encVersion. String concatenation with a null field writes the word null, so a null
     * downLoadUrl gives <d>null</d>.
     */
    private String getFileXmppDefault() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("<size>" + this.fileSize + "</size>");
        stringBuffer.append("<d>" + escapeXml(this.downLoadUrl) + "</d>");
        stringBuffer.append("<sec>" + escapeXml(this.secKey) + "</sec>");
        stringBuffer.append("<digest>" + escapeXml(this.digest) + "</digest>");
        stringBuffer.append("<version>" + SimcConfig.version + "</version>");
        stringBuffer.append("<ext>" + escapeXml(this.fileExt) + "</ext>");
        stringBuffer.append("<name>" + escapeXml(this.fileName) + "</name>");
        return stringBuffer.toString();
    }

    /**
     * htmlEncode turns markup characters into entities, so "a&b" becomes "a&amp;b". A null value
     * is returned as null.
     */
    private static String escapeXml(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    private String getFileXmppHead() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("<").append("file").append(" xmlns=\"").append("urn:xmpp:xdja:file").append("\">");
        return stringBuffer.toString();
    }

    private String getFileXmppTail() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("</").append("file").append(">");
        return stringBuffer.toString();
    }

    /**
     * Only messageId and fileName are checked, and both must be non-empty. URLs, size and keys are
     * not checked.
     */
    public boolean fileInfoIsAvailable() {
        return (TextUtils.isEmpty(this.messageId) || TextUtils.isEmpty(this.fileName)) ? false : true;
    }

    /**
     * Returns a fixed placeholder, whatever the fields hold. FileTalkMessageBean uses it as the
     * message body.
     */
    public String getContent() {
        return "[文件]";
    }

    /**
     * Null strings are left out, so an update built from these values keeps the stored columns for
     * those fields. Ints are always written, so an unset size or length writes 0.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        if (this.messageId != null) {
            values.put("c_messageId", this.messageId);
        }
        if (this.upLoadUrl != null) {
            values.put("c_upLoadUrl", this.upLoadUrl);
        }
        if (this.downLoadUrl != null) {
            values.put("c_downLoadUrl", this.downLoadUrl);
        }
        if (this.fileName != null) {
            values.put("c_name", this.fileName);
        }
        if (this.fileExt != null) {
            values.put("c_ext", this.fileExt);
        }
        values.put("n_size", Integer.valueOf(this.fileSize));
        values.put("n_length", Integer.valueOf(this.transmitLength));
        if (this.secKey != null) {
            values.put("c_secKey", this.secKey);
        }
        if (this.sec != null) {
            values.put("c_sec", this.sec);
        }
        if (this.digest != null) {
            values.put("c_digest", this.digest);
        }
        values.put("c_encVersion", Integer.valueOf(this.encVersion));
        return values;
    }

    public String getDigest() {
        return this.digest;
    }

    public String getDownLoadUrl() {
        return this.downLoadUrl;
    }

    public int getEncVersion() {
        return this.encVersion;
    }

    public String getFileExt() {
        return this.fileExt;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public int getFileSize() {
        return this.fileSize;
    }

    /**
     * Head first and tail last wrap the inner elements into one element. Because
     * getFileXmppOtherMsg is public and non-final, a subclass can change what goes between them.
     */
    public String getFileXmppMessage() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(getFileXmppHead());
        stringBuffer.append(getFileXmppDefault());
        stringBuffer.append(getFileXmppOtherMsg());
        stringBuffer.append(getFileXmppTail());
        return stringBuffer.toString();
    }

    /**
     * Always writes the FILE key as the type, whatever msgType holds.
     */
    public String getFileXmppOtherMsg() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("<type>" + MessageType.FILE.getKey() + "</type>");
        return stringBuffer.toString();
    }

    public String getMessageId() {
        return this.messageId;
    }

    public int getMsgType() {
        return this.msgType;
    }

    public String getSec() {
        return this.sec;
    }

    public String getSecKey() {
        return this.secKey;
    }

    public int getTransmitLength() {
        return this.transmitLength;
    }

    public String getUpLoadUrl() {
        return this.upLoadUrl;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public void setEncVersion(int encVersion) {
        this.encVersion = encVersion;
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

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setSec(String sec) {
        this.sec = sec;
    }

    public void setSecKey(String secKey) {
        this.secKey = secKey;
    }

    public void setTransmitLength(int transmitLength) {
        this.transmitLength = transmitLength;
    }

    public void setUpLoadUrl(String upLoadUrl) {
        this.upLoadUrl = upLoadUrl;
    }
}
