package com.ralvalor.jxclient.workcircle.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralvalor.commonutils.constants.JXClientConstans.PUBLIC;
import com.ralvalor.jxclient.workcircle.entity.FileBean;
import com.ralvalor.jxclient.workcircle.entity.TopicBean;

import java.io.File;

/**
 * 附件点击
 */
class TopicDetailHeaderLayout$1 implements View.OnClickListener {
    final TopicDetailHeaderLayout layout;
    final String fileNameStr;
    final TopicBean topicBean;
    final TopicDetailActivity topicDetailActivity;

    TopicDetailHeaderLayout$1(TopicDetailHeaderLayout layout, final TopicBean topicBean, final TopicDetailActivity topicDetailActivity, final String fileNameStr) {
        this.layout = layout;
        this.topicBean = topicBean;
        this.topicDetailActivity = topicDetailActivity;
        this.fileNameStr = fileNameStr;
    }

    @Override
    public void onClick(final View view) {
        // Only the first attachment is used, so the topic must have at least one; get(0) on an
        // empty list throws.
        final File file = new File(((FileBean)this.topicBean.getAttachFile().get(0)).getDownloadUrl());
        // The download URL is treated as a local path. If a file exists there, it opens in a
        // viewer and nothing is downloaded.
        if (file.exists()) {
            final Intent intent = new Intent();
            intent.addFlags(268435456);
            intent.setAction("android.intent.action.VIEW");
            intent.setDataAndType(Uri.fromFile(file), "*/*");
            this.topicDetailActivity.startActivity(intent);
            return;
        }
        final Intent intent2 = new Intent(this.topicDetailActivity, FileDownloadActivity.class);
        intent2.putExtra("fileName", this.fileNameStr);
        intent2.putExtra("fileID", ((FileBean)this.topicBean.getAttachFile().get(0)).getFileId());
        intent2.putExtra("fileSize", ((FileBean)this.topicBean.getAttachFile().get(0)).getFileSize() + "");
        // The server download address is FILE_SERVER followed by the file ID. The size is sent as
        // a string.
        intent2.putExtra("downloadUrl", PUBLIC.FILE_SERVER + ((FileBean)this.topicBean.getAttachFile().get(0)).getFileId());
        this.topicDetailActivity.startActivity(intent2);
    }
}
