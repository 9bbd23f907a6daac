/*
 * Group-chat text message bean that adds a group ID, a sender account, an @-mention list string
 * and an int mention flag. A Cursor fills them from c_groupId, c_account, c_atList and n_isAtMe,
 * and getContentValues writes them back to those columns with the group chat type. getXmppMsg sets
 * the group ID as the thread and, when the mention list is non-empty, attaches an extension
 * element named a in namespace msg:a:extension that wraps the list in a users element.
 */
package xdja.com.simcoperate.bean.group;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.ralvalor.xmppservice.iq.XdjaPakExtension;

import org.jivesoftware.smack.packet.Message;

import xdja.com.simcoperate.bean.TextTalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;

public class GroupTextTalkMessageBean extends TextTalkMessageBean {
    private String groupId;    //群ID
    private String account;

    /**
     * Mention flag kept as an int: 0 by default, and only 1 counts as mentioned.
     */
    private int is_AtMe = 0;
    private String atListString;

    public GroupTextTalkMessageBean() {
        super();
    }

    public GroupTextTalkMessageBean(Cursor cr){
        super(cr);
        setGroupId(cr.getString(cr.getColumnIndex("c_groupId")));
        setAccount(cr.getString(cr.getColumnIndex("c_account")));
        setAtListString(cr.getString(cr.getColumnIndex("c_atList")));
        setIs_AtMe(cr.getInt(cr.getColumnIndex("n_isAtMe")));
    }

    @Override
    public boolean IsAtMe() {
        // Any other value, such as 0 or 2, reads as not mentioned.
        if(is_AtMe == 1){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public boolean beanIsAvailable() {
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

    /**
     * The list text goes between the users tags exactly as given: for "u1,u2" the body is <a
     * xmlns="msg:a:extension"><users>u1,u2</users></a>, passed to XdjaPakExtension with the
     * element name and namespace.
     */
    protected XdjaPakExtension getAtExtension(String atList){
        StringBuffer bodySb = new StringBuffer();
        bodySb.append("<").append("a").append(" xmlns=\"")
                .append("msg:a:extension").append("\">");
        bodySb.append("<users>");
        bodySb.append(atList);
        bodySb.append("</users>");
        bodySb.append("</").append("a").append(">");
        XdjaPakExtension extension = new XdjaPakExtension("a"
                , "msg:a:extension", bodySb.toString());
        return extension;
    }

    public String getAtListString() {
        return atListString;
    }

    @Override
    public ChatType getChatType() {
        return ChatType.P2G_CHAT;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        // Unlike the file and URL beans, empty strings are skipped here as well as null, so an
        // empty value is not written to these columns.
        if(!TextUtils.isEmpty(groupId)) {
            values.put("c_groupId", groupId);
        }
        if(!TextUtils.isEmpty(account)) {
            values.put("c_account", account);
        }
        if(!TextUtils.isEmpty(atListString)){
            values.put("c_atList", atListString);
        }
        // The flag is always written, so a bean left at its default of 0 stores 0 in n_isAtMe.
        values.put("n_isAtMe", is_AtMe);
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

    public int getIs_AtMe() {
        return is_AtMe;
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
        message.setThread(groupId);
        // Only a non-empty mention list adds the extension, so a message without mentions carries
        // no a element.
        if(!TextUtils.isEmpty(atListString)){
            XdjaPakExtension extension = getAtExtension(atListString);
            message.addExtension(extension);
        }
        return message;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAtListString(String atListString) {
        this.atListString = atListString;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setIs_AtMe(int is_AtMe) {
        this.is_AtMe = is_AtMe;
    }
}
