/*
 * Pairs a tag with the DownLoadTask it names, and optionally with a listener, so that callers can
 * keep and look up running tasks by tag.
 */
package com.ralvalor.jxclient.appcenter.download;

/**
 *
 * 文件下载任务bean 包含：DownLoadTask 、DownLoadTaskListener
 *
*/
public class DownLoadTaskBean {
	private String downLoadTag;

	private DownLoadTask downLoadTask;

	/**
	 * The constructor does not set this, so it stays null until setDownLoadTaskListener is called.
	 */
	private DownLoadTaskListener downLoadTaskListener;

	public DownLoadTaskBean(String downLoadTag, DownLoadTask downLoadTask) {
		super();
		this.downLoadTag = downLoadTag;
		this.downLoadTask = downLoadTask;
	}

	public String getDownLoadTag() {
		return downLoadTag;
	}

	public DownLoadTask getDownLoadTask() {
		return downLoadTask;
	}

	public DownLoadTaskListener getDownLoadTaskListener() {
		return downLoadTaskListener;
	}

	public void setDownLoadTag(String downLoadTag) {
		this.downLoadTag = downLoadTag;
	}

	public void setDownLoadTask(DownLoadTask downLoadTask) {
		this.downLoadTask = downLoadTask;
	}

	public void setDownLoadTaskListener(
			DownLoadTaskListener downLoadTaskListener) {
		this.downLoadTaskListener = downLoadTaskListener;
	}
}
