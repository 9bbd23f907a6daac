/*
 * Handles taps on a file message in a chat. If the decoded copy already exists at fileName, it is
 * opened; otherwise a download is requested through the SimcService. The service reports back
 * through the TalkDetailActivity.DecodeComplete callbacks: a successful download(String, boolean)
 * chains into decode(), and a successful changed(String, boolean) opens the file through showFile.
 * Each callback first compares the reported message id with this listener's message, so events for
 * other messages are ignored. setViewHolder must be called before progress callbacks arrive,
 * because downloadProgress writes to the holder.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralvalor.commonutils.FileUtils;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.common.view.MyProgressWheel;
import com.ralvalor.jxclient.jingxin.activity.TalkDetailActivity;

import java.io.File;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.FileInfo;
import xdja.com.simcoperate.bean.FileTalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.MessageType;
import xdja.com.simcoperate.bean.enumerate.ReceiverMessageState;
import xdja.com.simcoperate.bean.param.ChangeStateParam;
import xdja.com.simcoperate.bean.param.DownLoadFileMsgParam;
import xdja.com.simcoperate.interfaces.IMessageState;

public class FileClickListener implements
        View.OnClickListener, TalkDetailActivity.DecodeComplete {

    private ImageView imgLoadPg;
    private MyProgressWheel progressWheel;
    private BaseAdapter adapter;
    Activity activity;
    private ChatType chatType;
    FileTalkMessageBean message;
    FileInfo fileInfo;
    private TalkDetailAdapter.ViewHolder viewHolder;

    /**
     * Decoded files are kept under this folder on external storage. The same path prefix is used
     * for the download target, the decode target and the file that is opened.
     */
    private String fileFolder = Environment.getExternalStorageDirectory().getPath() + "/swbg/file_decode/";
    private String fileName;
    private boolean download;
    private boolean decode;
    private String talkId;

    public FileClickListener(FileTalkMessageBean message, ImageView imgLoadPg,
                             MyProgressWheel progressWheel, BaseAdapter adapter,
                             Activity activity, ChatType chatType,String talkId) {
        this.message = message;
        // fileInfo and fileName are fixed from the constructor's message; setMessage later
        // replaces only message, not these two.
        this.fileInfo = message.getFileInfo();
        this.imgLoadPg = imgLoadPg;
        this.progressWheel = progressWheel;
        this.adapter = adapter;
        this.activity = activity;
        this.chatType = chatType;
        // The local name is the message id, plus "." and the extension when one is set. For
        // example, id abc with ext pdf gives .../file_decode/abc.pdf, and with no ext it gives
        // .../file_decode/abc.
        if (TextUtils.isEmpty(fileInfo.getFileExt())) {
            fileName = fileFolder + message.getMessageId();
        } else {
            fileName = fileFolder + message.getMessageId() + "." + fileInfo.getFileExt();
        }
        this.talkId=talkId;
    }

    @Override
    public void onClick(View v) {
        // A file already present at fileName counts as downloaded and decoded, so it is opened
        // without contacting the service.
        if (FileUtils.isFileExist(fileName)){
            showFile(fileName);
        }else if (!download){
            download = true;
            download();
        }
    }

    /**
     * Sends the same parameters as download() but asks the service to decode the file at fileName.
     * It is reached only from the success path of download(String, boolean).
     */
    private void decode(){
        SimcService simcService = JXClientApplication.getJXApplication().getSimcService();
        DownLoadFileMsgParam param= new DownLoadFileMsgParam();
        param.setTalkId(talkId);
        param.setTalkType(chatType);
        param.setMessageType(message.getMessageType());
        param.setFilePath(fileName);
        param.setMine(message.getIsMine());
        param.setMsgId(message.getMessageId());

        simcService.decodeFileMsg(activity,param);
    }

    /**
     * Asks the service to fetch this message's file into fileName. The outcome arrives later
     * through download(String, boolean), and progress arrives through downloadProgress.
     */
    private void download() {
        SimcService simcService = JXClientApplication.getJXApplication().getSimcService();
        DownLoadFileMsgParam param= new DownLoadFileMsgParam();
        param.setTalkId(talkId);
        param.setTalkType(chatType);
        param.setMessageType(message.getMessageType());
        param.setFilePath(fileName);
        param.setMine(message.getIsMine());
        param.setMsgId(message.getMessageId());
        simcService.downLoadFileMsg(activity,param);
    }

    private void openFile(File file) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "*/*");
        activity.startActivity(intent);
    }

    @Override
    public void changed(String messageId, boolean success) {
        // Decode result: it is ignored unless the id matches. On failure a short toast is shown
        // and nothing is opened.
        if (TextUtils.equals(messageId,message.getMessageId())){
            decode = false;
            if (!success){
                Toast.makeText(activity,"解密失败",Toast.LENGTH_SHORT).show();
                return;
            }
            showFile(fileName);
        }
    }

    @Override
    public void download(String messageId, boolean success) {
        if (TextUtils.equals(messageId,message.getMessageId())){
            // Clearing the flag before the success check lets a later tap retry after a failed
            // download.
            download = false;
            if (!success){
                Toast.makeText(activity,"文件下载失败",Toast.LENGTH_SHORT).show();
                return;
            }
            decode();
        }
    }


    @Override
    public void downloadProgress(String messageId, int process, int total) {
        // Forwards progress only for this message, to the holder given through setViewHolder.
        if (TextUtils.equals(messageId,message.getMessageId())){
            viewHolder.refresh(messageId,process,total);
        }
    }

    public void setMessage(FileTalkMessageBean message) {
        this.message = message;
    }

    public void showFile(String filePath){
        // Images and videos are never opened here; for them showFile has no effect at all.
        if ((message.getMessageType() == MessageType.IMAGE) || (message.getMessageType() == MessageType.VIDEO)){
            return;
        }
        File file = new File(filePath);
        if (file.exists()) {
            // For received messages the local state is set to read first, and the stored state is
            // updated only when it was not read already. If that throws, the previous state is put
            // back, and the file is still opened.
            if (!message.isMine()) {
                IMessageState state = message.getMessageState();
                try {
                    message.setMessageState(ReceiverMessageState.RECV_REAED);
                    if(state != ReceiverMessageState.RECV_REAED){
                        // 更新数据库中消息的状态
                        SimcService simcService = JXClientApplication.getJXApplication().getSimcService();
                        ChangeStateParam param = new ChangeStateParam();
                        param.setMessageType(MessageType.TEXT);
                        param.setTalkId(talkId);
                        param.setTalkType(chatType);
                        param.setMessageId(message.getMessageId());
                        param.setMessageState(ReceiverMessageState.RECV_REAED);
                        simcService.updateMessageState(activity, param);
                    }
                } catch (Exception e) {
                    message.setMessageState(state);
                }
            }
            openFile(file);
        }
    }

    public void setViewHolder(TalkDetailAdapter.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }
}
