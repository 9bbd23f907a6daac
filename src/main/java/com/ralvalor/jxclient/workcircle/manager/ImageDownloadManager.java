package com.ralvalor.jxclient.workcircle.manager;

import com.lidroid.xutils.HttpUtils;

/**
 * Downloads work-circle pictures and videos from the file agent (by file id) on xUtils'
 * HttpUtils.
 */
public class ImageDownloadManager extends HttpUtils {
}
