package com.ralvalor.jxclient.workcircle.manager;

import com.lidroid.xutils.HttpUtils;

/**
 * Downloads work-circle attachments from the file agent (by file id, continuing a partial file
 * from its length) on xUtils' HttpUtils.
 */
public class FileDownloadManager extends HttpUtils {
}
