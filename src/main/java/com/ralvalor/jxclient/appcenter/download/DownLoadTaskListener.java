/*
 * Callbacks for one download, each naming it by its tag. DownLoadManager implements them to keep
 * its queues and passes each call on to the listeners registered for that tag.
 */
package com.ralvalor.jxclient.appcenter.download;

public interface DownLoadTaskListener {

	/** 开始下载回调 */
	public void onDownloadBefore(String downLoadTag);

	/** 下载被取消回调 */
	public void onDownloadCancel(String downLoadTag);

	/** 下载完成回调 */
	public void onDownloadComplete(String downLoadTag);

	/** 下载失败回调 */
	public void onDownloadFaild(String downLoadTag, String errorMsg);

	/** 排队等待下载回调 */
	public void onDownloadWaitting(String downLoadTag);

	/** 下载过程中进度更新回调 */
	public void onProgressUpdate(String downLoadTag, long progress, long total);

}
