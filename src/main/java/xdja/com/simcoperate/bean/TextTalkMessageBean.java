/*
 * A text message whose validity depends only on non-empty content. This replaces the base check,
 * so messageId and sortTime are not checked. Its storage values are the unchanged base values.
 */
package xdja.com.simcoperate.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

public class TextTalkMessageBean extends TalkMessageBean {
    public TextTalkMessageBean() {
    }

    public TextTalkMessageBean(Cursor messageCursor) {
        super(messageCursor);
    }

    public boolean beanIsAvailable() {
        return !TextUtils.isEmpty(getContent());
    }

    public ContentValues getContentValues() {
        return super.getContentValues();
    }
}
