/*
 * Handles a tap on a file or video page of TalkBigPicAdapter. If a file already exists at
 * fileFolder plus the message id, it is opened with an external viewer. Otherwise a download to
 * that same path is requested through adapter.simcService. While the download runs, the progress
 * bar is shown and the video icon is hidden; BigPicMsgStateChangedBReceiver updates the progress
 * and reverses both changes on failure.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.ralvalor.jxclient.common.view.CircleProgressBar;

import java.io.File;

import xdja.com.simcoperate.bean.FileTalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.MessageType;
import xdja.com.simcoperate.bean.param.DownLoadFileMsgParam;

/**
 * 点击显示视频；
  */
class FileClickListener implements View.OnClickListener {
    final TalkBigPicAdapter adapter;
    final FileTalkMessageBean fileTalkMessageBean;

    FileClickListener(TalkBigPicAdapter adapter, FileTalkMessageBean fileTalkMessageBean) {
        this.adapter = adapter;
        this.fileTalkMessageBean = fileTalkMessageBean;
    }

    @Override
    public void onClick(View v) {
        // 判断当前要下载的文件是否已经存在
        File file = new File(adapter.fileFolder
                + fileTalkMessageBean.getMessageId());
        // The path is fileFolder joined directly to the message id, so any separator must already
        // end fileFolder. For fileFolder /a/ and id 42 the file checked is /a/42.
        if (file.exists()) { // 已经存在
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(android.content.Intent.ACTION_VIEW);
            // The MIME type is fixed to video/mp4, whatever the message type.
            intent.setDataAndType(Uri.fromFile(file), "video/mp4");
            adapter.activity.startActivity(intent);
        } else {
            DownLoadFileMsgParam downLoadFileMsgParam = new DownLoadFileMsgParam();
            downLoadFileMsgParam.setTalkId(adapter.talkId);
            downLoadFileMsgParam.setTalkType(adapter.chatType);
            downLoadFileMsgParam.setMessageType(fileTalkMessageBean
                    .getMessageType());
            // The download target is the same path checked above, so a later tap finds the file
            // and opens it instead of downloading again.
            downLoadFileMsgParam.setFilePath(adapter.fileFolder
                    + fileTalkMessageBean.getMessageId());
            downLoadFileMsgParam.setMine(fileTalkMessageBean.getIsMine());
            downLoadFileMsgParam.setMsgId(fileTalkMessageBean
                    .getMessageId());
            adapter.simcService.downLoadFileMsg(adapter.activity,
                    downLoadFileMsgParam);
            // Tags follow the same pattern the broadcast receivers use: pBar or imgVideo plus the
            // message id.
            CircleProgressBar progressBar = (CircleProgressBar) adapter.videoContainer
                    .findViewWithTag("pBar"
                            + fileTalkMessageBean.getMessageId());
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            if (fileTalkMessageBean.getMessageType() == MessageType.VIDEO) {
                ImageView imgVideo = (ImageView) adapter.videoContainer.findViewWithTag("imgVideo" + fileTalkMessageBean.getMessageId());
                if (imgVideo != null) {
                    imgVideo.setVisibility(View.GONE);
                }
            }
        }
    }
}
