/*
 * Database row and in-memory record of one download: its source, save path, length, progress and
 * last state, plus the live handler, which is not stored. Two records are equal when their ids
 * match, and the hash also uses only the id, so list removal and lookups go by id. DownloadManager
 * fills it, and its callback keeps length, progress and state current.
 */
package com.ralvalor.jxclient.jingwu.download;

import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

public class DownloadInfo {

	private boolean autoRename;
	
	private boolean autoResume;
	
	private String downloadFileId;
	
	private String downloadUrl;
	
	/**
	 * Primary key that the database does not generate, so it must be set before saving;
	 * DownloadManager uses the app id or the file alias id.
	 */
	@Id
	@NoAutoIncrement
	private String id;
	
	/**
	 * The total from the last progress report; it stays 0 until the first report arrives.
	 */
	private long fileLength;
	
	private String fileName;
	
	private String fileSavePath;
	
	/**
	 * Transient, so records read back from the database have a null handler until a download is
	 * started or resumed for them.
	 */
	@Transient
	private HttpHandler<File> handler;
	
	private long progress;
	
	/**
	 * Persisted through the converter that DownloadManager registers before loading.
	 */
	private HttpHandler.State state;

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof DownloadInfo)) {
			return false;
		}

		DownloadInfo that = (DownloadInfo) o;

		// TextUtils.equals treats two null ids as equal.
		if (!TextUtils.equals(id, that.id)) return false;

		return true;
	}

	public String getDownloadFileId() {
		return downloadFileId;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public long getFileLength() {
		return fileLength;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFileSavePath() {
		return fileSavePath;
	}

	public HttpHandler<File> getHandler() {
		return handler;
	}

	public String getId() {
		return id;
	}

	public long getProgress() {
		return progress;
	}
	
	public HttpHandler.State getState() {
		return state;
	}

	
	@Override
	public int hashCode() {
		// The id must be non-null before the record is hashed, for example when it is put into a
		// hash set.
		return id.hashCode();
	}

	public boolean isAutoRename() {
		return autoRename;
	}
	
	public boolean isAutoResume() {
		return autoResume;
	}

	public void setAutoRename(boolean autoRename) {
		this.autoRename = autoRename;
	}

	public void setAutoResume(boolean autoResume) {
		this.autoResume = autoResume;
	}

	public void setDownloadFileId(String downloadFileId) {
		this.downloadFileId = downloadFileId;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileSavePath(String fileSavePath) {
		this.fileSavePath = fileSavePath;
	}

	public void setHandler(HttpHandler<File> handler) {
		this.handler = handler;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}
	
	public void setState(HttpHandler.State state) {
		this.state = state;
	}
}
