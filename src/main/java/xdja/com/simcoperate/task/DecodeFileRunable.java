/*
 * Copies a downloaded file out of the local cache to the target path held by the parameter bean,
 * then reports the result by broadcast. run first loads the FileInfo record for the message. A
 * missing record is reported as RECV_DOWNFAILED. Otherwise decodeFile copies the cache file, named
 * FILE_CACHE_PATH plus the message id, to the bean's file path. A successful copy sends a
 * decode-succeeded broadcast with talkId and msgId. A failed copy marks the message failed in the
 * chat store and broadcasts the state change, choosing a receiver or sender state from the bean's
 * isMine flag.
 */
package xdja.com.simcoperate.task;

import android.content.Context;
import android.content.Intent;

import com.ralvalor.commonutils.FileUtils;

import xdja.com.simcoperate.bean.FileInfo;
import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.TransFileParamBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.ReceiverMessageState;
import xdja.com.simcoperate.bean.enumerate.SenderMessageState;
import xdja.com.simcoperate.bean.group.GroupFileTalkMessageBean;
import xdja.com.simcoperate.bean.single.ChatFileTalkMessageBean;
import xdja.com.simcoperate.business.proxy.ChatMessageProxy;
import xdja.com.simcoperate.business.proxy.FileInfoProxy;
import xdja.com.simcoperate.interfaces.IMessageState;
import xdja.com.simcoperate.utils.SimcConfig;

public class DecodeFileRunable implements Runnable {
    Context mContext = null;
    private TransFileParamBean mParamBean;
    private FileInfo fileInfo;

    public DecodeFileRunable(Context context, TransFileParamBean paramBean) {
        this.mContext = context;
        this.mParamBean = paramBean.cloneTransFileParamBean();
    }

    private void decodeFile(FileInfo fileInfo) {
        // TODO 解密
        int decResult = -1;
        // This is the same cache path that DownLoadFileRunable downloads into, so the copy only
        // succeeds after that task has written the file.
        String inFilePath = SimcConfig.FILE_CACHE_PATH + fileInfo.getMessageId();
        String outFilePath = mParamBean.getFilePath();
        if (FileUtils.copyFile(inFilePath, outFilePath)) {
            decResult = 0;
        }
        if (decResult == 0) {
            // 发送广播
            Intent intent = new Intent();
            intent.setAction("com.ralvalor.swbg.base.action.decFile.succeed");
            // talkId here is always the user name, for group chats too, while the failure path
            // uses the receiver as talkId for groups.
            intent.putExtra("talkId", mParamBean.getUserName());
            intent.putExtra("msgId", mParamBean.getMessageId());
            mContext.sendBroadcast(intent);
        } else {

            // An isMine of 0 gets RECV_FAILED; any other value gets SEND_FAILURE.
            if (mParamBean.getIsMine() == 0) {
                sendDownloadStateBroadcast(ReceiverMessageState.RECV_FAILED);
            } else {
                sendDownloadStateBroadcast(SenderMessageState.SEND_FAILURE);
            }
        }
    }

    /**
     * Callers must pass a SenderMessageState or a ReceiverMessageState, because every branch below
     * that is not SenderMessageState casts to ReceiverMessageState.
     */
    private void sendDownloadStateBroadcast(IMessageState messageState) {
        String talkId = "";
        TalkMessageBean talkMessageBean = null;
        // P2P chats use the peer user name as talkId, and group chats use the receiver. Any other
        // source type leaves the bean null, so the store update is skipped but the broadcast below
        // is still sent.
        if (mParamBean.getSourceType() == ChatType.P2P_CHAT) {
            talkMessageBean = new ChatFileTalkMessageBean();
            talkId = mParamBean.getUserName();
            ((ChatFileTalkMessageBean) talkMessageBean).setOwnerId(talkId);
        } else if (mParamBean.getSourceType() == ChatType.P2G_CHAT) {
            talkMessageBean = new GroupFileTalkMessageBean();
            talkId = mParamBean.getReceiver();
            ((GroupFileTalkMessageBean) talkMessageBean).setAccount(talkId);
        }

        if (talkMessageBean != null) {
            talkMessageBean.setMessageId(mParamBean.getMessageId());
            talkMessageBean.setMessageState(messageState);

            // The two enums each expose their own getKey, so the stored key is read from whichever
            // concrete state was passed.
            if (messageState instanceof SenderMessageState) {
                ChatMessageProxy.updateMessageState(mContext, talkId,
                        mParamBean.getSourceType(), talkMessageBean.getMessageId(),
                        ((SenderMessageState) messageState).getKey());
            } else {
                ChatMessageProxy.updateMessageState(mContext, talkId,
                        mParamBean.getSourceType(), talkMessageBean.getMessageId(),
                        ((ReceiverMessageState) messageState).getKey());
            }

        }

        // 发送广播
        Intent intent = new Intent();
        intent.setAction("com.ralvalor.swbg.base.action.msgState.changed");
        intent.putExtra("talkId", mParamBean.getUserName());
        intent.putExtra("msgId", mParamBean.getMessageId());
        if (messageState instanceof SenderMessageState) {
            intent.putExtra("msgState", ((SenderMessageState) messageState).getKey());
        } else {
            intent.putExtra("msgState", ((ReceiverMessageState) messageState).getKey());
        }

        mContext.sendBroadcast(intent);
    }

    @Override
    public void run() {
        // A null record means there is nothing to copy from, so it is reported as a download
        // failure rather than a copy failure.
        fileInfo = FileInfoProxy.getFileInfo(mContext, mParamBean.getMessageId(), mParamBean.getMsgType());

        if (fileInfo == null) {
            sendDownloadStateBroadcast(ReceiverMessageState.RECV_DOWNFAILED);
            return;
        }

        decodeFile(fileInfo);

    }
}
