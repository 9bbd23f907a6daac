package com.ralvalor.jxclient.workcircle.activity;

import android.view.View;

class FileDownloadActivity$1 implements View.OnClickListener {
    final FileDownloadActivity activity;

    FileDownloadActivity$1(FileDownloadActivity activity) {
        this.activity = activity;
    }

    /**
     * Only closes the activity. No download state is read or changed here.
     */
    public void onClick(View v) {
        this.activity.finish();
    }
}
