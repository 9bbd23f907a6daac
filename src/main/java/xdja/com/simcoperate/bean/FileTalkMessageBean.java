/*
 * A talk message that carries a FileInfo. Validation, storage values and the outgoing XMPP message
 * each combine the base-class results with that FileInfo. The Cursor constructor fills only the
 * base fields, so fileInfo must be attached through setFileInfo.
 */
package xdja.com.simcoperate.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralvalor.util.ObjectUtil;
import com.ralvalor.util.XdjaLog;
import com.ralvalor.xmppservice.iq.XdjaPakExtension;

import org.jivesoftware.smack.packet.Message;

public class FileTalkMessageBean extends TalkMessageBean {
    private static final String TAG = FileTalkMessageBean.class.getSimpleName();
    protected FileInfo fileInfo;

    public FileTalkMessageBean() {
    }

    public FileTalkMessageBean(Cursor messageCursor) {
        super(messageCursor);
    }

    /**
     * Passes only when the base checks pass, ObjectUtil does not treat fileInfo as empty, and
     * fileInfoIsAvailable is true.
     */
    public boolean beanIsAvailable() {
        boolean result = super.beanIsAvailable();
        if (!result) {
            return result;
        }
        if (ObjectUtil.objectIsEmpty(this.fileInfo)) {
            return false;
        }
        if (!this.fileInfo.fileInfoIsAvailable()) {
            return false;
        }
        return result;
    }

    /**
     * With no fileInfo it logs an error and returns only the base values. Otherwise putAll lets
     * FileInfo's c_messageId replace the base entry.
     */
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        if (ObjectUtil.objectIsEmpty(this.fileInfo)) {
            XdjaLog.e(TAG, "getContentValues->>>文件实体为空");
        } else {
            values.putAll(this.fileInfo.getContentValues());
        }
        return values;
    }

    public FileInfo getFileInfo() {
        return this.fileInfo;
    }

    /**
     * The content must be the file placeholder before super builds the body. fileInfo must be
     * non-null here.
     */
    public Message getXmppMsg() {
        this.content = this.fileInfo.getContent();
        Message msg = super.getXmppMsg();
        msg.addExtension(new XdjaPakExtension("file", "urn:xmpp:xdja:file", this.fileInfo.getFileXmppMessage()));
        return msg;
    }

    public void setFileInfo(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }
}
