/*
 * Downloads a chat file attachment into the local cache, resuming from any partial file already on
 * disk, and reports each stage by broadcast. The constructor sets the receiver: the current XMPP
 * user for P2P chats, the user name for group chats. run loads the FileInfo and compares the
 * cached file's length with the expected size. It then either reports success at once or adds the
 * message id to the shared TransFileList.downLoadFileList and hands a SimcDownloadParameter to
 * TransmiteManager. The callback stores progress, broadcasts it, and removes the id from the
 * shared list on completion or suspension.
 */
package xdja.com.simcoperate.task;

import android.content.Context;
import android.content.Intent;

import com.ralvalor.util.XdjaLog;

import java.io.File;
import java.util.ArrayList;

import xdja.com.simcoperate.bean.FileInfo;
import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.TransFileParamBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.ReceiverMessageState;
import xdja.com.simcoperate.bean.group.GroupFileTalkMessageBean;
import xdja.com.simcoperate.bean.single.ChatFileTalkMessageBean;
import xdja.com.simcoperate.business.proxy.ChatMessageProxy;
import xdja.com.simcoperate.business.proxy.FileInfoProxy;
import xdja.com.simcoperate.http.SimcDownloadParameter;
import xdja.com.simcoperate.http.SimcFileDownloadTask;
import xdja.com.simcoperate.http.TransmiteManager;
import xdja.com.simcoperate.utils.Functions;
import xdja.com.simcoperate.utils.SimcConfig;
import xdja.com.simcoperate.utils.TransFileList;
import xdja.com.simcoperate.utils.Utils;

public class DownLoadFileRunable implements Runnable {
    Context mContext = null;
    private TransFileParamBean mParamBean;
    private FileInfo fileInfo;

    public DownLoadFileRunable(Context context, TransFileParamBean paramBean) {
        XdjaLog.d("TestDown", "id = " + paramBean.getMessageId() + "\t\t1\tDownLoadFileRunable.DownLoadFileRunable( )" + "\t\t");
        this.mContext = context;
        this.mParamBean = paramBean.cloneTransFileParamBean();
        // For P2P chats the receiver is this account's own XMPP user id. For group chats it is the
        // bean's user name, which sendDownloadStateBroadcast later uses as the group talkId.
        if (paramBean.getSourceType() == ChatType.P2P_CHAT) {
            String receiver = Functions.getXMPPUserID(mContext);
            mParamBean.setReceiver(receiver);
        } else if (paramBean.getSourceType() == ChatType.P2G_CHAT) {
            mParamBean.setReceiver(paramBean.getUserName());
        }
    }

    /**
     * Only P2P and group sources produce a broadcast; other source types send nothing. The chat
     * store is updated only when isMine is 0. For any other isMine the store is left alone, and
     * the broadcast carries isTransmit true instead.
     */
    private void sendDownloadStateBroadcast(ReceiverMessageState messageState) {
        String talkId = "";
        TalkMessageBean talkMessageBean = null;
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
            Intent intent = new Intent();
            if (mParamBean.getIsMine() == 0) {
                ChatMessageProxy.updateMessageState(mContext, talkId,
                        mParamBean.getSourceType(), talkMessageBean.getMessageId(),
                        messageState.getKey());
            } else {
                intent.putExtra("isTransmit", true);
            }
            intent.setAction("com.ralvalor.swbg.base.action.msgState.changed");
            intent.putExtra("talkId", mParamBean.getUserName());
            intent.putExtra("msgId", mParamBean.getMessageId());
            intent.putExtra("msgState", messageState.getKey());
            // 发送广播
            mContext.sendBroadcast(intent);
        }
    }

    @Override
    public void run() {
        fileInfo = FileInfoProxy.getFileInfo(mContext, mParamBean.getMessageId(), mParamBean.getMsgType());
        if (fileInfo == null) {
            sendDownloadStateBroadcast(ReceiverMessageState.RECV_DOWNFAILED);
            return;
        }

        // The cache path is FILE_CACHE_PATH plus the message id, and it is written back into the
        // bean's file path.
        String fileName = SimcConfig.FILE_CACHE_PATH + mParamBean.getMessageId();
        mParamBean.setFilePath(fileName);
        File file = new File(fileName);
        // An existing cache file counts as a partial download. If its length equals the expected
        // size, for example 2048 of 2048 bytes, success is reported with no network work.
        // Otherwise its length, for example 512, becomes the transmit length used as the resume
        // offset.
        if (file.exists()) {
            long progress = file.length();
            if (fileInfo.getFileSize() == progress) {
                sendDownloadStateBroadcast(ReceiverMessageState.RECV_DOWNSUCCEED);
                return;
            } else {
                fileInfo.setTransmitLength((int) progress);
            }
        } else {
            fileInfo.setTransmitLength(0);
        }

        // The shared list of message ids with a download in progress is created here on first use.
        if (TransFileList.downLoadFileList == null) {
            TransFileList.downLoadFileList = new ArrayList<>();
        }
        // Equal lengths already returned above, so this branch covers a resume or a fresh start. A
        // cache file longer than the size, or a zero size with no cache file, reaches the else
        // branch and is reported as succeeded.
        if (fileInfo.getTransmitLength() < fileInfo.getFileSize()) {
            TransFileList.downLoadFileList.add(mParamBean.getMessageId());
            XdjaLog.d("TestDown", "id = " + mParamBean.getMessageId() + "\t\t2\tDownLoadFileRunable.run( )");
            Utils.createDirs(SimcConfig.FILE_CACHE_PATH);
            // RECV_DOWNING is broadcast before the transfer is handed off, so listeners see the
            // in-progress state before any progress updates.
            sendDownloadStateBroadcast(ReceiverMessageState.RECV_DOWNING);
            SimcDownloadParameter parameter = new SimcDownloadParameter();
            parameter.setCxt(mContext);
            parameter.setDownloadUrl(fileInfo.getDownLoadUrl());
            parameter.setFilePath(fileName);
            parameter.setFileSize(fileInfo.getFileSize());
            parameter.setMessageId(mParamBean.getMessageId());
            parameter.setReceiver(mParamBean.getReceiver());
            // Starting at the bytes already on disk lets the transfer continue instead of
            // restarting; with no cache file it starts at 0.
            parameter.setStartPosition(fileInfo.getTransmitLength());
            TransmiteManager.executeDownloadTask(parameter, new SimcFileDownloadTask.IDownloadFileCallBack() {
                @Override
                public void beforeDownload() {

                }

                @Override
                public void onDownloadComplete() {
                    XdjaLog.d("TestDown", "id = " + mParamBean.getMessageId() + "\t\t12\tDownLoadFileRunable.run( ) 下载完成");
                    // Success is broadcast first, then the id leaves the in-progress list.
                    sendDownloadStateBroadcast(ReceiverMessageState.RECV_DOWNSUCCEED);
                    TransFileList.downLoadFileList.remove(mParamBean.getMessageId());
                }

                @Override
                public void onDownloadFaild(String msg) {
                    XdjaLog.e("TestDown", "id = " + mParamBean.getMessageId() + "\t\tDownLoadFileRunable.run( ) 下载失败 msg = " + msg);
                    sendDownloadStateBroadcast(ReceiverMessageState.RECV_DOWNFAILED);
                }

                @Override
                public void onProgressUpdate(long total, long current) {
                    XdjaLog.d("TestDown", "id = " + mParamBean.getMessageId() + "\t\tDownLoadFileRunable.run( ) 进度更新");
                    // Stored progress is current plus one; for example, current 1023 is saved as
                    // 1024. That value is persisted through FileInfoProxy and broadcast as length,
                    // with size taken from FileInfo rather than from the callback's total.
                    fileInfo.setTransmitLength((int) (current) + 1);
                    FileInfoProxy.updateFileProcess(mContext, mParamBean.getMessageId(), mParamBean.getMsgType(), fileInfo.getTransmitLength());
                    // 更新进度，发送广播
                    Intent intent = new Intent();
                    intent.setAction("com.ralvalor.swbg.base.action.update.downLoad.file.progress.changed");
                    intent.putExtra("talkId", mParamBean.getUserName());
                    intent.putExtra("msgId", mParamBean.getMessageId());
                    intent.putExtra("length", ((int) (current) + 1));
                    intent.putExtra("size", fileInfo.getFileSize());
                    mContext.sendBroadcast(intent);
                }

                @Override
                public void onSuspendDownload() {
                    XdjaLog.d("TestDown", "id = " + mParamBean.getMessageId() + "\t\t11\tDownLoadFileRunable.onSuspendDownload( )  暂停下载t");
                    // On suspension the id is removed from the in-progress list before
                    // RECV_DOWNLOAD_SUSPEND is broadcast.
                    TransFileList.downLoadFileList.remove(mParamBean.getMessageId());
                    sendDownloadStateBroadcast(ReceiverMessageState.RECV_DOWNLOAD_SUSPEND);
                }
            }, mContext);
        } else {
            sendDownloadStateBroadcast(ReceiverMessageState.RECV_DOWNSUCCEED);
        }
    }
}
