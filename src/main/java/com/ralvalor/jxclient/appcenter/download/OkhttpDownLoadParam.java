/*
 * Carries the URL, file id, resume offset and expected total size that DownLoadTask sets and
 * OkHttpDownLoad's constructor copies.
 */
package com.ralvalor.jxclient.appcenter.download;

/**
 *
 * 下载任务 参数
 *
*/
public class OkhttpDownLoadParam {
	private String url;
	private String fileId;
	/**
	 * The byte offset used as the Range start; both this and fileSize default to 0, a fresh
	 * download of unknown size.
	 */
	private long startPos = 0;
	private long fileSize = 0;

	public OkhttpDownLoadParam() {
	}

	public String getFileId() {
		return fileId;
	}

	public long getFileSize() {
		return fileSize;
	}

	public long getStartPos() {
		return startPos;
	}

	public String getUrl() {
		return url;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setStartPos(long startPos) {
		this.startPos = startPos;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
