/*
 * Sends one-to-one chat messages over XMPP in two stages. sendSms starts a worker thread that
 * records the message id, stores new text or URL messages, and waits up to about ten seconds for a
 * logged-in connection. It reports the result to a main-looper Handler. On success the Handler
 * submits a SendMsgTask to the shared single-thread pool, which sends queued messages from the
 * tail of the shared list until it is empty. Every failure path ends in failDeal, which clears the
 * id and broadcasts a failed state to the UI.
 */
package xdja.com.simcoperate.msgsend;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ralvalor.xmppservice.ConnectState;
import com.ralvalor.xmppservice.XmppTool;

import xdja.com.simcoperate.bean.SendMsgBean;
import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.MessageType;
import xdja.com.simcoperate.bean.enumerate.SenderMessageState;
import xdja.com.simcoperate.business.proxy.ChatMessageProxy;

/**
 * 发送单聊消息
 */
public class ChatMsgSend extends MessageSend {
    /**
     * Runs on the thread started by sendSms, so the sleeps below never block the main looper; the
     * only result is a message posted to mAddMsgHandle, with what 0 for send and -1 for fail.
     */
    private void addsmsSendlist(Context context, SendMsgBean sendMsgBean) {
        addMsgID(sendMsgBean.getTalkMessageBean().getMessageId());
        // A resend is already in the database, so only first sends of text or URL messages are
        // inserted, and they are stored as failed before any attempt.
        if (!sendMsgBean.isSendAgain()) {
            TalkMessageBean talkMessageBean = sendMsgBean.getTalkMessageBean();
            if ((talkMessageBean.getMessageType() == MessageType.TEXT)
                    || (talkMessageBean.getMessageType() == MessageType.URL)) {
                talkMessageBean.setMessageState(SenderMessageState.SEND_SENDFAILED);
                if (ChatMessageProxy.insert(context, talkMessageBean) == -1) { // 如果插入数据失败则返回消息发送失败
                    // The id was already added above; the handler's failDeal removes it again.
                    Message msg = mAddMsgHandle.obtainMessage();
                    msg.what = -1;
                    msg.obj = talkMessageBean;
                    mAddMsgHandle.sendMessage(msg);
                    return;
                }
            }
        }
        // Only codes -1, 0 and 1 are handled by the switch below; any other code posts nothing and
        // the message is never queued.
        int code = XmppTool.checkConnectState(context, "ChatMsgSend.AddsmsSendlist()");
        // 1: 需要等待连接就绪后重试
        if (code == 1) {
            // Polls every SLEEP_TIME (500 ms) until slept equals SLEEP_TIME_OUT (10000), so at
            // most 20 sleeps or about 10 s; on timeout code stays 1 and the message fails.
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
                    slept += SLEEP_TIME;
                }
            }
        }
        // Only the in-memory bean changes here; no database write for this state is made in this
        // file.
        if (code == 0) {
            sendMsgBean.getTalkMessageBean().setMessageState(SenderMessageState.SEND_SENDING);
        }
        Message msg = mAddMsgHandle.obtainMessage();
        msg.obj = sendMsgBean.getTalkMessageBean();
        switch (code) {
            case -1:
            case 1:
                msg.what = -1;
                mAddMsgHandle.sendMessage(msg);
                break;
            case 0:
                // Adding at the head while SendMsgTask reads from the tail makes the shared list
                // first-in, first-out.
                smsSendlist.addFirst(sendMsgBean);
                msg.what = 0;
                mAddMsgHandle.sendMessage(msg);
        }
    }

    private void failDeal(TalkMessageBean messageBean) {
        // Failure does not touch the database here; the broadcast always carries SEND_SENDFAILED,
        // whatever state the bean holds.
        removeMsgID(messageBean.getMessageId()); // 移除发送列表中的消息
        // 发送广播到ui
        Intent intent = new Intent();
        intent.setAction("com.ralvalor.swbg.base.action.msgState.changed");
        // Messages marked as WX are keyed by their session id, all others by group or owner id.
        if(messageBean.isWxMessage()){
            intent.putExtra("talkId", messageBean.getCsSessionId());
        }else {
            intent.putExtra("talkId", messageBean.getGroupIDorOwnerID());
        }
        intent.putExtra("msgId", messageBean.getMessageId());
        intent.putExtra("msgState", SenderMessageState.SEND_SENDFAILED.getKey());
        mContext.sendBroadcast(intent);
    }

    private SendMsgBean getLastSendMsg() {
        SendMsgBean tempSendMsgBean = null;
        if (!smsSendlist.isEmpty()) {
            // Only peeks; SendMsgTask removes the entry in its finally block after trying to send
            // it.
            tempSendMsgBean = smsSendlist.getLast();
        }
        return tempSendMsgBean;
    }

    @Override
    public void sendSms(Context context, SendMsgBean sendMsgBean) {
        super.sendSms(context, sendMsgBean);
        // A new Handler replaces any earlier one on each call; it runs on the main looper, and it
        // only queues work or reports failure.
        mAddMsgHandle = new Handler(mContext.getMainLooper(), new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                if (msg.what == 0) {
                    fixThreadPool.submit(new SendMsgTask());
                } else {
                    TalkMessageBean tempMsgBean = (TalkMessageBean) msg.obj;
                    failDeal(tempMsgBean);
                }
                return false;
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                addsmsSendlist(mContext, mSendMsgBean);
            }
        }).start();
    }

    private class SendMsgTask implements Runnable {
        @Override
        public void run() {
            SendMsgBean tempSendMsgBean = null;
            // Because the finally block resets the bean to null, the loop keeps taking entries
            // until the shared list is empty, then returns.
            while (tempSendMsgBean == null) {
                tempSendMsgBean = getLastSendMsg();
                if (tempSendMsgBean == null) {
                    return;
                }
                try {
                    org.jivesoftware.smack.packet.Message msg = tempSendMsgBean.getTalkMessageBean().getXmppMsg();
                    if (msg == null){
                        failDeal(tempSendMsgBean.getTalkMessageBean());//消息生成失败
                    } else if (XmppTool.sendChatMsg(msg) == null) {
                        failDeal(tempSendMsgBean.getTalkMessageBean());
                    }
                } catch (Exception e) {
                    failDeal(tempSendMsgBean.getTalkMessageBean());
                } finally {
                    // Runs on both success and failure, so a bean that threw is still removed and
                    // is not retried by this loop.
                    smsSendlist.removeLast();
                    tempSendMsgBean = null;
                }
            }

        }
    }
}
