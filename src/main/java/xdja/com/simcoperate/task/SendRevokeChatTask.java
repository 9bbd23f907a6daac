/*
 * Asks the server to revoke a sent message, naming the method as "chat" or "groupChat" by chat
 * type. When the reply is a RESULT, it marks the message revoked locally with a replacement text,
 * reads the stored message back and broadcasts success with that bean. Any failure broadcasts the
 * error action with the talk id and message id, and returns null; success returns "succeed".
 */
package xdja.com.simcoperate.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.ralvalor.xmppservice.XmppTool;

import org.jivesoftware.smack.packet.IQ;

import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.business.proxy.ChatMessageProxy;

/**
 * 异步发送撤回消息的请求
 */
public class SendRevokeChatTask extends AsyncTask<Object, Object, String> {

    private Context mContext;
    private TalkMessageBean mTalkMessageBean;

    public SendRevokeChatTask(Context context, TalkMessageBean talkMessageBean) {
        mContext = context;
        mTalkMessageBean = talkMessageBean;
    }

    /**
     * Used for every failure path, so listeners always get the conversation and message id of the
     * failed revoke.
     */
    private void failDeal(String talkId, String messageId){
        Intent intent = new Intent();
        intent.setAction("com.ralvalor.swbg.base.action.revoke_chat.error");
        intent.putExtra("talkId", talkId);
        intent.putExtra("msgId", messageId);
        mContext.sendBroadcast(intent);
    }

    @Override
    protected String doInBackground(Object... params) {
        // Any chat type other than one-to-one or group sends an empty method string.
        String method = "";
        if (mTalkMessageBean.getChatType() == ChatType.P2P_CHAT) {
            method = "chat";
        } else if (mTalkMessageBean.getChatType() == ChatType.P2G_CHAT) {
            method = "groupChat";
        }

        IQ iq = XmppTool.sendRevoceChat(mContext, method, mTalkMessageBean.getMessageId(), mTalkMessageBean.getGroupIDorOwnerID());
        // A missing reply or any type other than RESULT counts as failure, and no local change is
        // made.
        if (iq == null || iq.getType() != IQ.Type.RESULT) {
            failDeal(mTalkMessageBean.getGroupIDorOwnerID(), mTalkMessageBean.getMessageId());
            return null;
        }

        // Always true here, because the check above has already returned for every other type.
        if (iq.getType() == IQ.Type.RESULT) {
            // The stored text "你已撤回了一条消息" replaces the message content. A negative result means
            // the database update failed.
            int res = ChatMessageProxy.revokeMessage(mContext, mTalkMessageBean.getGroupIDorOwnerID(), mTalkMessageBean.getChatType(), mTalkMessageBean.getMessageId(), "你已撤回了一条消息");
            if (res < 0) {//操作数据库失败
                failDeal(mTalkMessageBean.getGroupIDorOwnerID(), mTalkMessageBean.getMessageId());
                return null;
            }

            // The message is read back so that the success broadcast carries the stored, revoked
            // version rather than the caller's original bean.
            TalkMessageBean newMsg = ChatMessageProxy.getTalkMessage(mContext, mTalkMessageBean.getGroupIDorOwnerID(), mTalkMessageBean.getChatType(), mTalkMessageBean.getMessageId());
            if (newMsg == null) {
                failDeal(mTalkMessageBean.getGroupIDorOwnerID(), mTalkMessageBean.getMessageId());
                return null;
            }

            //撤回消息成功后，发送广播更新界面。
            Intent intent = new Intent();
            intent.setAction("com.ralvalor.swbg.base.action.revoke_chat.success");
            intent.putExtra("talkId", mTalkMessageBean.getGroupIDorOwnerID());
            intent.putExtra("talkDetailBean", newMsg);
            mContext.sendBroadcast(intent);
        }

        return "succeed";
    }
}
