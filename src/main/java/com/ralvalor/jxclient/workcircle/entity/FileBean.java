package com.ralvalor.jxclient.workcircle.entity;

import com.ralvalor.commonutils.FileUtils;

import java.io.Serializable;

/**
 * 工作圈附件：its file agent id, name, size, extension and download address. While a topic is
 * published, fileName holds the local path of the file to upload.
 */
public class FileBean implements Serializable {

	private static final long serialVersionUID = -1864372541295327311L;
	private String fileId;
	private String fileName;
	private long fileSize;
	private String fileExt;
	private String downloadUrl;

	public String getFileId() {
		return fileId;
	}

	public String getFileName() {
		return fileName;
	}

	public long getFileSize() {
		return fileSize;
	}

	/** The extension sent, or else the one of the file name. */
	public String getFileExt() {
		if (fileExt == null && fileName != null) {
			return FileUtils.getFileExtension(fileName);
		}
		return fileExt;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
