/*
 * Holds one download's file id, total and current byte counts, a text message and a listener, with
 * a getter and setter for each; the fields are package-private, so code in this package can also
 * set them directly.
 */
package com.ralvalor.jxclient.appcenter.download;

public class DownLoadInfoMessage {
	String fileId;
	long total;
	long progress;
	String message;
	DownLoadTaskListener listener;

	public String getFileId() {
		return fileId;
	}

	public DownLoadTaskListener getListener() {
		return listener;
	}

	public String getMessage() {
		return message;
	}

	public long getProgress() {
		return progress;
	}

	public long getTotal() {
		return total;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public void setListener(DownLoadTaskListener listener) {
		this.listener = listener;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public void setTotal(long total) {
		this.total = total;
	}
}
