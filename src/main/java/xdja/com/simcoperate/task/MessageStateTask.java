/*
 * Queues open and destroy state commands for messages and sends them to the server on a single
 * worker thread. sendMsgState stores its arguments, builds a main-looper Handler and starts a
 * thread. That thread saves a CacheCommandBean to the database and pushes it onto the head of a
 * static list, then signals the handler. The handler submits a drain task that sends commands from
 * the tail, oldest first, and removes each one until the list is empty. The list is guarded by
 * lock, while the instance fields are replaced on every call.
 */
package xdja.com.simcoperate.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralvalor.xmppservice.XmppTool;
import com.ralvalor.xmppservice.XmppToolForGroupMessage;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import xdja.com.simcoperate.bean.CacheCommandBean;
import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.group.GroupFileTalkMessageBean;
import xdja.com.simcoperate.bean.group.GroupTextTalkMessageBean;
import xdja.com.simcoperate.bean.group.GroupUrlTalkMessageBean;
import xdja.com.simcoperate.bean.single.ChatFileTalkMessageBean;
import xdja.com.simcoperate.bean.single.ChatTextTalkMessageBean;
import xdja.com.simcoperate.bean.single.ChatUrlTalkMessageBean;
import xdja.com.simcoperate.business.proxy.CacheCommandProxy;
import xdja.com.simcoperate.utils.Utils;

/**
 * 发送消息状态线程: 开启消息，销毁消息等状态。
 *
 */
public class MessageStateTask {

    /**
     * Guards every read and write of smsCachelist between the caller threads and the drain task.
     */
    static final Object lock = new Object();
    /**
     * With one thread, drain tasks run one at a time in the order they were submitted.
     */
    private static ExecutorService fixThreadPool = Executors.newFixedThreadPool(1);
    /**
     * New commands are inserted at index 0 and consumed from the end, which gives first-in,
     * first-out order. For example, adding A then B yields [B, A], and A is sent first.
     */
    public static LinkedList<CacheCommandBean> smsCachelist = new LinkedList<>();
    static MessageStateTask commandOpara = null;
    private Context mContext;
    private TalkMessageBean mTalkMessageBean;
    private int mOparaType;
    Handler mAddMsgHandle;

    /**
     * Creates the instance on the first call and returns the same one on later calls.
     */
    public static MessageStateTask getInstance() {
        if (commandOpara == null) {
            commandOpara = new MessageStateTask();
        }
        return commandOpara;
    }

    /**
     * Peeks at the oldest entry without removing it; the drain loop removes it only after sending.
     */
    private CacheCommandBean getSmsFromList() {
        CacheCommandBean smsCommand = null;
        synchronized (lock) {
            if (!smsCachelist.isEmpty()) {
                smsCommand = smsCachelist.getLast();
            }
        }

        return smsCommand;
    }

    public void sendMsgState(Context context, TalkMessageBean talkMessageBean, int oparaType) {
        final Context ctx = context;
        final TalkMessageBean bean = talkMessageBean;
        final int type = oparaType;
        synchronized (this) {
            mContext = context;
            mTalkMessageBean = talkMessageBean;
            mOparaType = oparaType;
        }

        // A new handler is built on every call and replaces the field. Each signal submits one
        // drain task, and a drain that finds the list empty exits at once.
        mAddMsgHandle = new Handler(mContext.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                fixThreadPool.submit(new MessageCommandThread());
                return false;
            }
        });

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The values captured for this call are set again under the instance monitor, so
                // addsmsCommandlist reads this call's bean and type even if another call changed
                // the fields in the meantime.
                synchronized (MessageStateTask.this) {
                    mContext = ctx;
                    mTalkMessageBean = bean;
                    mOparaType = type;
                    addsmsCommandlist();
                }
            }
        });
        thread.start();
    }

    private void addsmsCommandlist() {
        CacheCommandBean smsCommand = new CacheCommandBean();
        smsCommand.setMessageId(mTalkMessageBean.getMessageId());
        smsCommand.setOwnerId(mTalkMessageBean.getGroupIDorOwnerID());

        // Single-chat beans map to 1 (open) and 2 (destroy), and group beans map to 3 and 4. Any
        // other bean or operation type leaves the command type unset.
        if (mOparaType == MessageOparaType.OPEN_MESSAGE) {
            if (mTalkMessageBean instanceof ChatFileTalkMessageBean
                    || mTalkMessageBean instanceof ChatTextTalkMessageBean
                    || mTalkMessageBean instanceof ChatUrlTalkMessageBean) {
                smsCommand.setCommandType(1);
            } else if (mTalkMessageBean instanceof GroupFileTalkMessageBean
                    || mTalkMessageBean instanceof GroupTextTalkMessageBean
                    || mTalkMessageBean instanceof GroupUrlTalkMessageBean) {
                smsCommand.setCommandType(3);
            }
        } else if (mOparaType == MessageOparaType.DESTORY_MESSAGE) {
            if (mTalkMessageBean instanceof ChatFileTalkMessageBean
                    || mTalkMessageBean instanceof ChatTextTalkMessageBean
                    || mTalkMessageBean instanceof ChatUrlTalkMessageBean) {
                smsCommand.setCommandType(2);
            } else if (mTalkMessageBean instanceof GroupFileTalkMessageBean
                    || mTalkMessageBean instanceof GroupTextTalkMessageBean
                    || mTalkMessageBean instanceof GroupUrlTalkMessageBean) {
                smsCommand.setCommandType(4);
            }
        }

        smsCommand.setTime(System.currentTimeMillis());
        // Saved before it is queued, so ReSendFailedCommandRunnable can find it in the database
        // later.
        CacheCommandProxy.insertToDb(mContext, smsCommand);
        synchronized (lock) {
            smsCachelist.add(0, smsCommand);
        }

        // Signals whichever handler is currently in mAddMsgHandle, which is the one from the
        // latest sendMsgState call.
        mAddMsgHandle.sendEmptyMessage(0);

    }

    public class MessageOparaType {
        public static final int OPEN_MESSAGE = 1;
        public static final int DESTORY_MESSAGE = 2;

    }

    private class MessageCommandThread implements Runnable {

        public void run() {

            while (true) {
                CacheCommandBean smsCommand = getSmsFromList();
                if (smsCommand != null) {

                    // Types 1 and 2 convert the owner id into a talk id, while group types 3 and 4
                    // pass an empty group argument.
                    if (smsCommand.getCommandType() == 1) {
                        String talkId = Utils.getKakaIdFromPersonId(smsCommand.getOwnerId());
                        XmppTool.receiverProcessMsgOpenedState(mContext, talkId, smsCommand.getMessageId());
                    } else if (smsCommand.getCommandType() == 2) {
                        String talkId = Utils.getKakaIdFromPersonId(smsCommand.getOwnerId());
                        XmppTool.receiverProcessMsgDestroyState(mContext, talkId, smsCommand.getMessageId());
                    } else if (smsCommand.getCommandType() == 3) {
                        XmppToolForGroupMessage.sendGroupMessageOpenState(mContext, "", smsCommand.getMessageId());
                    } else if (smsCommand.getCommandType() == 4) {
                        XmppToolForGroupMessage.sendDisTroyLimitGroupMsgState(mContext, "", smsCommand.getMessageId());
                    }

                    synchronized (lock) {
                        // The entry leaves the in-memory list only; its database copy stays in
                        // place.
                        smsCachelist.removeLast();
                    }
                } else {
                    // The task ends once the list is empty; the next added command submits a new
                    // drain.
                    break;
                }
            }

        }
    }
}
