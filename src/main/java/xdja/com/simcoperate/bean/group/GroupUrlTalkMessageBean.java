/*
 * Group-chat URL message bean that adds a group ID and a sender account to the URL message. A
 * Cursor fills them from c_groupId and c_account, beanIsAvailable requires both to be non-empty,
 * and getContentValues stores both along with the group chat type. The outgoing XMPP message is of
 * type groupchat and uses the group ID as its thread.
 */
package xdja.com.simcoperate.bean.group;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import org.jivesoftware.smack.packet.Message;

import xdja.com.simcoperate.bean.UrlTalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;

public class GroupUrlTalkMessageBean extends UrlTalkMessageBean {
    private String groupId;    //群ID


    private String account;

    public GroupUrlTalkMessageBean() {
        super();
    }

    /**
     * The cursor is used without a null check, so it must be non-null and positioned on a row.
     */
    public GroupUrlTalkMessageBean(Cursor cr){
        super(cr);
        setGroupId(cr.getString(cr.getColumnIndex("c_groupId")));
        setAccount(cr.getString(cr.getColumnIndex("c_account")));
    }

    @Override
    public boolean beanIsAvailable() {
        // The group checks run after the base check, and a null or empty ID or account turns a
        // true result into false.
        boolean res = super.beanIsAvailable();
        if(TextUtils.isEmpty(groupId)){
            res = false;
        }
        if(TextUtils.isEmpty(account)){
            res = false;
        }
        return res;
    }

    public String getAccount() {
        return account;
    }

    @Override
    public ChatType getChatType() {
        return ChatType.P2G_CHAT;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        // A null value is skipped, but an empty string is still written.
        if(groupId != null) {
            values.put("c_groupId", groupId);
        }
        if(account != null) {
            values.put("c_account", account);
        }
        // n_talkType is written on every call, whatever the state of the other fields.
        values.put("n_talkType", getChatType().getKey());
        return values;
    }

    @Override
    public String getGroupIDorOwnerID() {
        return groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    @Override
    public String getMessageSender() {
        return account;
    }

    public Message.Type getType() {
        return Message.Type.groupchat;
    }

    @Override
    public Message getXmppMsg() {
        Message message = super.getXmppMsg();
        // The thread carries the group ID.
        message.setThread(groupId);
        return message;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
