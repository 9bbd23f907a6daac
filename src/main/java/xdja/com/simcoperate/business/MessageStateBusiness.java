/*
 * Applies a state change such as read or destroyed to one stored message. It validates the
 * parameter, builds a minimal bean of the right chat and content type, and writes the state key
 * through ChatMessageProxy. For a destroyed file message it deletes the cached file on a
 * background thread. It then sends a receipt through MessageStateTask and broadcasts the change
 * within the package, using the same action and extras as the send-side state notifications so one
 * receiver can handle both.
 */
package xdja.com.simcoperate.business;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.MessageType;
import xdja.com.simcoperate.bean.enumerate.ReceiverMessageState;
import xdja.com.simcoperate.bean.enumerate.SenderMessageState;
import xdja.com.simcoperate.bean.group.GroupFileTalkMessageBean;
import xdja.com.simcoperate.bean.group.GroupTextTalkMessageBean;
import xdja.com.simcoperate.bean.param.ChangeStateParam;
import xdja.com.simcoperate.bean.single.ChatFileTalkMessageBean;
import xdja.com.simcoperate.bean.single.ChatTextTalkMessageBean;
import xdja.com.simcoperate.business.proxy.ChatMessageProxy;
import xdja.com.simcoperate.task.MessageStateTask;
import xdja.com.simcoperate.utils.SimcConfig;
import xdja.com.simcoperate.utils.Utils;

/**
 * 消息状态业务
 *
 */
public class MessageStateBusiness {

    /**
     * 开启子线程删除文件
     */
    private class DeleteFileThread extends Thread {

        /**
         * The message ID is appended directly to SimcConfig.FILE_CACHE_PATH to form the cached
         * file's path.
         */
        private String mMessageId;

        public DeleteFileThread(String messageId) {
            mMessageId = messageId;
        }

        @Override
        public void run() {
            // Runs on its own thread, so changeState returns without waiting for the deletion.
            Utils.deleteFile(SimcConfig.FILE_CACHE_PATH + mMessageId);
        }
    }

    /**
     * 检查消息状态修改参数
     *
     * @param changeStateParam
     * @return
     */
    private boolean checkChangeStateParam(ChangeStateParam changeStateParam) {
        // All five fields are required, and the parameter itself must be non-null because it is
        // dereferenced directly.
        if (changeStateParam.getMessageState() == null ||
                TextUtils.isEmpty(changeStateParam.getTalkId()) ||
                changeStateParam.getTalkType() == null ||
                TextUtils.isEmpty(changeStateParam.getMessageId()) ||
                changeStateParam.getMessageType() == null) {
            return false;
        }
        return true;
    }

    /**
     * 删除消息体相关文件
     *
     * @param messageId
     */
    private void deleteMessage(String messageId) {
        new DeleteFileThread(messageId).start();
    }

    /**
     * 改变消息状态
     *
     * @param context
     * @param changeStateParam
     * @return
     */
    public boolean changeState(Context context, ChangeStateParam changeStateParam) {
        if (!checkChangeStateParam(changeStateParam)) {
            return false;
        }

        TalkMessageBean talkMessageBean = null;
        boolean isFile = false;
        // Any message type other than TEXT, URL included, takes the file branch and sets isFile. A
        // talk type other than the two chat types leaves the bean null, and the method returns
        // false before any update.
        if (changeStateParam.getTalkType() == ChatType.P2P_CHAT) {
            if (changeStateParam.getMessageType() == MessageType.TEXT) {
                talkMessageBean = new ChatTextTalkMessageBean();
                ((ChatTextTalkMessageBean) talkMessageBean).setOwnerId(changeStateParam.getTalkId());
            } else {
                isFile = true;
                talkMessageBean = new ChatFileTalkMessageBean();
                ((ChatFileTalkMessageBean) talkMessageBean).setOwnerId(changeStateParam.getTalkId());
            }
        } else if (changeStateParam.getTalkType() == ChatType.P2G_CHAT) {
            if (changeStateParam.getMessageType() == MessageType.TEXT) {
                talkMessageBean = new GroupTextTalkMessageBean();
                ((GroupTextTalkMessageBean) talkMessageBean).setGroupId(changeStateParam.getTalkId());
            } else {
                isFile = true;
                talkMessageBean = new GroupFileTalkMessageBean();
                ((GroupFileTalkMessageBean) talkMessageBean).setGroupId(changeStateParam.getTalkId());
            }
        }

        if (null == talkMessageBean) {
            return false;
        }

        talkMessageBean.setMessageId(changeStateParam.getMessageId());
        talkMessageBean.setMessageState(changeStateParam.getMessageState());

        // The integer key comes from whichever enum the state belongs to and stays 0 if it is
        // neither a sender nor a receiver state.
        int stateKey = 0;
        if (talkMessageBean.getMessageState() instanceof SenderMessageState) {
            stateKey = ((SenderMessageState) changeStateParam.getMessageState()).getKey();
        } else if (talkMessageBean.getMessageState() instanceof ReceiverMessageState) {
            stateKey = ((ReceiverMessageState) changeStateParam.getMessageState()).getKey();
        }

        // The stored state is updated before the file deletion, the receipt and the broadcast.
        ChatMessageProxy.updateMessageState(context, changeStateParam.getTalkId(),
                changeStateParam.getTalkType(), changeStateParam.getMessageId(), stateKey);

        // Only destroyed file messages have their cached file removed; text messages skip this
        // step.
        if (talkMessageBean.getMessageState() == ReceiverMessageState.RECV_DESTORYED && isFile) {
            deleteMessage(talkMessageBean.getMessageId());
        }

        // 回执状态：1 已读，2 已销毁
        int receiptState = 0;
        // Any other state gives receipt code 0, and a receipt is sent for every change, including
        // code 0. For example, RECV_REAED sends 1.
        if (changeStateParam.getMessageState() == ReceiverMessageState.RECV_REAED) {
            receiptState = 1;
        } else if (changeStateParam.getMessageState() == ReceiverMessageState.RECV_DESTORYED) {
            receiptState = 2;
        }
        MessageStateTask.getInstance().sendMsgState(context, talkMessageBean, receiptState);
        Intent intent = new Intent();
        intent.setAction("com.ralvalor.swbg.base.action.msgState.changed");
        // The bean was built fresh above, and no session ID is set on it before this test;
        // otherwise the parameter's talk ID is used.
        if (talkMessageBean.isWxMessage()) {
            intent.putExtra("talkId", talkMessageBean.getCsSessionId());
        } else {
            intent.putExtra("talkId", changeStateParam.getTalkId());
        }

        intent.putExtra("msgId", talkMessageBean.getMessageId());
        // msgState carries the same integer key written to storage above.
        intent.putExtra("msgState", stateKey);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        return true;
    }

}
