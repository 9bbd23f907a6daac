/*
 * Sends group messages as XMPP IQ requests and tracks how the server replies. sendSms stores the
 * context and bean, installs a main-looper Handler and starts addMsgThread. That thread stores new
 * text or URL messages, waits up to about ten seconds for login, and then either queues the bean
 * on the shared list or reports failure. SendMsgTask runs on the shared single-thread pool and
 * drains the list. For each message it sends a GroupMessageIQ and waits for the reply with the
 * matching packet id. A 401 error, any other error or no reply, and a success reply each update
 * the bean's state. Each outcome ends in failDeal or successDeal, which remove the id and
 * broadcast the new state to the UI.
 */
package xdja.com.simcoperate.msgsend;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralvalor.xmppservice.ConnectState;
import com.ralvalor.xmppservice.XmppService;
import com.ralvalor.xmppservice.XmppTool;
import com.ralvalor.xmppservice.iq.GroupMessageIQ;
import com.ralvalor.xmppservice.iq.SendGroupMessageResult_IQ;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;

import xdja.com.simcoperate.bean.SendMsgBean;
import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.MessageType;
import xdja.com.simcoperate.bean.enumerate.SenderMessageState;
import xdja.com.simcoperate.bean.group.GroupFileTalkMessageBean;
import xdja.com.simcoperate.bean.group.GroupTextTalkMessageBean;
import xdja.com.simcoperate.bean.group.GroupUrlTalkMessageBean;
import xdja.com.simcoperate.business.proxy.ChatMessageProxy;

/**
 * 发送群组消息
 */
public class GroupMsgSend extends MessageSend {

    /**
     * A Java Thread can be started only once, so each GroupMsgSend instance supports a single
     * sendSms call; a second call throws IllegalThreadStateException.
     */
    Thread addMsgThread = new Thread(new Runnable() {
        @Override
        public void run() {
            addsmsSendlist(mContext, mSendMsgBean);
        }
    });

    /**增加聊天消息
     */
    private void addsmsSendlist(Context context, SendMsgBean sendMsgBean) {
        addMsgID(sendMsgBean.getTalkMessageBean().getMessageId());
        TalkMessageBean talkMessageBean = sendMsgBean.getTalkMessageBean();
        // Resends skip the insert because the row already exists; the row is written as failed
        // first so that it reads as failed unless a later state update succeeds.
        if ((!sendMsgBean.isSendAgain())
                && ((talkMessageBean.getMessageType() == MessageType.TEXT)
                || (talkMessageBean.getMessageType() == MessageType.URL))) {
            talkMessageBean.setMessageState(SenderMessageState.SEND_SENDFAILED);
            if (ChatMessageProxy.insert(mContext, talkMessageBean) == -1) { // 如果插入数据库失败返回消息发送失败
                Message msg = mAddMsgHandle.obtainMessage();
                msg.obj = talkMessageBean;
                msg.what = -1;
                mAddMsgHandle.sendMessage(msg);
                return;
            }
        }
        // Codes -1 and 1 fail and 0 queues the message; any other code falls through the switch
        // and posts nothing.
        int code = XmppTool.checkConnectState(context, "GroupMsgSend.AddsmsSendlist()");
        // 1: 需要等待连接就绪后重试
        if (code == 1) {
            // With 500 ms sleeps and a 10000 ms limit the loop sleeps at most 20 times before
            // giving up with code still 1.
            int slept = 0;
            boolean beready = false;
            while (!beready) {
                if (ConnectState.currentState.intValue() == ConnectState.CONNECT_STATE_LOGIN_OK) {
                    beready = true;
                    code = 0;
                } else {
                    if (slept == SLEEP_TIME_OUT) {
                        break;
                    }
                    try {
                        Thread.sleep(SLEEP_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    slept += SLEEP_TIME; // 每次休眠500ms
                }
            }
        }

        if (code == 0) { // 可以连接之后就设计成“发送中”
            talkMessageBean.setMessageState(SenderMessageState.SEND_SENDING);
        }
        Message msg = mAddMsgHandle.obtainMessage();
        switch (code) {
            case -1:
            case 1:
                msg.what = -1;
                msg.obj = talkMessageBean;
                mAddMsgHandle.sendMessage(msg);
                break;
            case 0:
                // The entry goes in at the head and getLastSendMsg takes from the tail, so
                // messages are sent oldest first.
                smsSendlist.addFirst(sendMsgBean);
                msg.what = 0;
                msg.obj = talkMessageBean;
                mAddMsgHandle.sendMessage(msg);
        }
    }

    /**
     * 把消息改为发送失败的处理
     */
    private void failDeal(TalkMessageBean messageBean) {
        // The broadcast uses the bean's current state, so every caller sets SEND_SENDFAILED or
        // NOT_IN_GROUP first.
        removeMsgID(messageBean.getMessageId()); // 从发送列表中移除该消息记录
        // 发送广播到ui
        Intent it = new Intent();
        it.setAction("com.ralvalor.swbg.base.action.msgState.changed");
        it.putExtra("talkId", messageBean.getGroupIDorOwnerID());
        it.putExtra("msgId", messageBean.getMessageId());
        it.putExtra("msgState", messageBean.getMessageState().getKey());
        mContext.sendBroadcast(it);
    }

    /**
     * The entry is removed as soon as it is read, unlike ChatMsgSend, so a message that throws
     * during sending is never picked up twice.
     */
    private SendMsgBean getLastSendMsg() {
        SendMsgBean tempSendMsgBean = null;
        if (!smsSendlist.isEmpty()) {
            tempSendMsgBean = smsSendlist.getLast();
            smsSendlist.removeLast();
        }
        return tempSendMsgBean;
    }

    /**
     * 把消息改为发送成功处理
     */
    private void successDeal(TalkMessageBean messageBean, String date) {
        removeMsgID(messageBean.getMessageId());// 移除发送列表中该消息记录
        // The server's date string replaces the sort time only when present and requested; a
        // non-numeric date makes parseLong throw, which SendMsgTask catches and treats as a
        // failure.
        if (!TextUtils.isEmpty(date) && messageBean.isNeedUpdateTime()) {
            messageBean.setSortTime(Long.parseLong(date));
        }
        String ownerId = messageBean.getGroupIDorOwnerID();
        // The database row is set to SEND_TOSERVER under the group chat type; the new sort time is
        // set on the bean only.
        ChatMessageProxy.updateMessageState(mContext, ownerId, ChatType.P2G_CHAT, messageBean.getMessageId(), SenderMessageState.SEND_TOSERVER.getKey());
        // 发送广播到ui
        Intent it = new Intent();
        it.setAction("com.ralvalor.swbg.base.action.msgState.changed");
        it.putExtra("talkId", ownerId);
        it.putExtra("msgId", messageBean.getMessageId());
        it.putExtra("msgState", SenderMessageState.SEND_TOSERVER.getKey());
        mContext.sendBroadcast(it);
    }

    @Override
    public void sendSms(Context context, SendMsgBean sendMsgBean) {
        super.sendSms(context, sendMsgBean);
        // Runs on the main looper; for any what other than 0 it marks the bean failed before
        // failDeal, so the broadcast reports failure.
        mAddMsgHandle = new Handler(mContext.getMainLooper(), new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                if (msg.what == 0) {
                    fixThreadPool.submit(new SendMsgTask());
                } else {
                    TalkMessageBean tempMsgBean = (TalkMessageBean) msg.obj;
                    tempMsgBean.setMessageState(SenderMessageState.SEND_SENDFAILED);
                    failDeal(tempMsgBean);
                }
                return false;
            }
        });

        addMsgThread.start();

    }

    private class SendMsgTask implements Runnable {
        private Connection mCon = null;
        /**
         * Kept as fields but reassigned for every message in the loop, so each value only holds
         * the reply to the latest message.
         */
        private SendGroupMessageResult_IQ result;
        private IQ myResult;

        public SendMsgTask() {
        }

        @Override
        public void run() {
            SendMsgBean tempSendMsgBean = null;
            // Loops until getLastSendMsg finds the shared list empty, so one task can send several
            // queued messages in turn.
            while (true) {
                tempSendMsgBean = getLastSendMsg();
                if ( tempSendMsgBean == null) {
                    return;
                }
                try {
                    // If no connection is available the message fails at once without waiting, as
                    // handled by the else branch below.
                    mCon = XmppService.getConnection();
                    if(mCon != null) {
                        org.jivesoftware.smack.packet.Message msg = tempSendMsgBean.getTalkMessageBean().getXmppMsg();
                        TalkMessageBean messageBean = tempSendMsgBean.getTalkMessageBean();

                        // 生成群组消息
                        GroupMessageIQ gmiq = new GroupMessageIQ();

                        // The packet id is set to the message id so that the PacketIDFilter below
                        // matches only the server's reply to this message.
                        gmiq.setPacketID(tempSendMsgBean.getTalkMessageBean().getMessageId());
                        gmiq.setType(org.jivesoftware.smack.packet.IQ.Type.SET);
                        // Only these three bean types supply a group id; any other type leaves the
                        // IQ's group id unset.
                        if(tempSendMsgBean.getTalkMessageBean() instanceof GroupFileTalkMessageBean){
                            GroupFileTalkMessageBean groupFileTalkMessageBean = (GroupFileTalkMessageBean)messageBean;
                            gmiq.setGroupId(groupFileTalkMessageBean.getGroupId());
                        }else if(tempSendMsgBean.getTalkMessageBean() instanceof GroupTextTalkMessageBean){
                            GroupTextTalkMessageBean groupTextTalkMessageBean = (GroupTextTalkMessageBean)messageBean;
                            gmiq.setGroupId(groupTextTalkMessageBean.getGroupId());
                        }else if (tempSendMsgBean.getTalkMessageBean() instanceof GroupUrlTalkMessageBean){
                            GroupUrlTalkMessageBean groupUrlTalkMessageBean = (GroupUrlTalkMessageBean)messageBean;
                            gmiq.setGroupId(groupUrlTalkMessageBean.getGroupId());
                        }
                        // maxMID is sent as its decimal string, for example 42 becomes "42".
                        gmiq.setMaxMID(tempSendMsgBean.getMaxMID()+"");
                        gmiq.setMessage(msg);
                        // The collector is created before sendPacket so a reply that arrives
                        // quickly is still captured.
                        PacketCollector resultFilter = mCon.createPacketCollector(new PacketIDFilter(gmiq.getPacketID()));
                        try {
                            mCon.sendPacket(gmiq);
                            // null means no reply arrived within XmppService.timeout ms (or before the
                            // connection closed), which counts as a failure.
                            myResult = (IQ) XmppTool.nextResult(mCon, resultFilter, XmppService.timeout);// 最大等待XmppService.timeout毫秒
                        } finally {
                            // Cancelling in finally releases the collector even when sendPacket or
                            // the wait throws.
                            resultFilter.cancel();
                        }

                        if (myResult == null) { // 说明发送失败
                            messageBean.setMessageState(SenderMessageState.SEND_SENDFAILED);
                            failDeal(messageBean);
                        } else {
                            if (myResult.getType() == org.jivesoftware.smack.packet.IQ.Type.ERROR) { // 说明消息发送失败
                                // Error code 401 is treated as no longer being a member: the
                                // NOT_IN_GROUP state is written to the database and then
                                // broadcast.
                                if (myResult.getError().getCode() == 401) { // 说明已经不在该群组里面
                                    messageBean.setMessageState(SenderMessageState.NOT_IN_GROUP);
                                    ChatMessageProxy.updateMessageState(mContext, messageBean.getGroupIDorOwnerID(), ChatType.P2G_CHAT, messageBean.getMessageId(), messageBean.getMessageState().getKey());
                                    failDeal(messageBean);
                                } else {
                                    // Other error codes count as a failed send.
                                    messageBean.setMessageState(SenderMessageState.SEND_SENDFAILED);
                                    failDeal(messageBean);
                                }
                            } else { // 说明消息发送成功
                                // A non-error reply of another IQ class throws ClassCastException
                                // here, which the catch below turns into a failed send.
                                result = (SendGroupMessageResult_IQ) myResult;
                                successDeal(messageBean, result.getDate());
                            }
                        }
                    }else {
                        // With no connection the message is marked failed in memory and broadcast;
                        // no database update is made on this path.
                        tempSendMsgBean.getTalkMessageBean().setMessageState(SenderMessageState.SEND_SENDFAILED);
                        failDeal(tempSendMsgBean.getTalkMessageBean());
                    }
                } catch (Exception e) {
                    // Any exception while building, sending or reading the reply marks the message
                    // failed; the loop then goes on to the next entry.
                    tempSendMsgBean.getTalkMessageBean().setMessageState(SenderMessageState.SEND_SENDFAILED);
                    failDeal(tempSendMsgBean.getTalkMessageBean());
                }


            }
        }
    }
}
