/*
 * Carries what is needed to start or look up one download: the source URL, file id, expected size,
 * bytes already fetched, MD5, package name, version code and a state code.
 */
package com.ralvalor.jxclient.appcenter.bean.params;

public class DownLoadParamBean {
	
	private String url;
	/**
	 * DownLoadManager uses this as the download tag that keys its queues and its listener lists.
	 */
	private String fileId;
	private long fileSize;
	/**
	 * When DownLoadManager queues a file it has no stored record for, this value becomes the
	 * starting progress of the new record.
	 */
	private long downSize;
	private String md5;
	private String packageName;
	private long versionCode;
	private int downloadState;

	public long getDownSize() {
		return downSize;
	}

	public int getDownloadState() {
		return downloadState;
	}

	public String getFileId() {
		return fileId;
	}

	public long getFileSize() {
		return fileSize;
	}

	public String getMd5() {
		return md5;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getUrl() {
		return url;
	}

	public long getVersionCode() {
		return versionCode;
	}

	public void setDownSize(long downSize) {
		this.downSize = downSize;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}
	
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}

	public void setVersionCode(long versionCode) {
		this.versionCode = versionCode;
	}
}
