/*
 * Uploads a batch of files to one upload URL built from the file server constant. It runs one
 * UploadFileTask per entry on a single-thread executor, so files go out one at a time in insertion
 * order. The manager passes itself as each task's callback and counts successes. It forwards a
 * single completion to the caller's listener once the count reaches the batch size. A failure is
 * forwarded at once and shuts the pool down, and the next doUpload call recreates it.
 */
package com.ralvalor.jxclient.workcircle.manager;

import com.ralvalor.commonutils.constants.JXClientConstans;
import com.ralvalor.jxclient.workcircle.entity.FileBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadFileManager extends UploadFileCallBack {
	public String TAG = UploadFileManager.class.getSimpleName();
	/**上传任务Map*/
	private LinkedHashMap<String, UploadFileTask> uploadMap;
	private ExecutorService uploadPool;
	private final Object upSynObject = new Object();
	/**监听外来监听器*/
	private UploadFileCallBack uploadFileCallBack;
	/**上传服务器地址*/
	private String urlString;
	/**需要上传的集合大小*/
	private int needUploadSize;
	/**已经上传的文件集合大小*/
	private int uploadedSize = 0;

	public UploadFileManager() {
		super();
		uploadMap = new LinkedHashMap<String, UploadFileTask>();
        uploadPool = Executors.newSingleThreadExecutor();
		String path = JXClientConstans.PUBLIC.FILE_SERVER;
		// Keeps everything before the last '/' of the server path and appends "/FileUpload", so
		// "a/b/get" becomes "a/b/FileUpload"; a path with no '/' makes substring throw.
		path = path.substring(0, path.lastIndexOf('/'))
				+ "/FileUpload";
		urlString = path;
	}

	/** 关闭全部上传任务 */
	public void stopAllTask() {
		synchronized (upSynObject) {
		if (uploadPool == null || uploadPool.isShutdown()) {
			return;
		}
		// shutdownNow drops queued tasks and interrupts the running one; nulling the field tells
		// doUpload to build a fresh pool.
		uploadPool.shutdownNow();
		uploadPool = null;
		}
	}

	/** 上传 */
	public void doUpload(HashMap<String, FileBean> filePaths,
			UploadFileCallBack uploadFileCallBack) {
		// Counters are reset for each batch, before any task can call back, because
		// onUploadComplete compares them.
		needUploadSize = filePaths.size();
		uploadedSize = 0;
		synchronized (upSynObject) {
			uploadMap.clear();
		}
		this.uploadFileCallBack = uploadFileCallBack;
		// An empty map reports completion immediately and queues no task.
		if (filePaths.keySet().isEmpty()) {
			uploadFileCallBack.onUploadComplete();
		} else {
			Set<String> set = filePaths.keySet();
			Iterator<String> it = set.iterator();
			while (it.hasNext()) {
				String key = it.next();
				FileBean fileInfo = filePaths.get(key);
				synchronized (upSynObject) {
					UploadFileTask uploadFileTask = new UploadFileTask(
							fileInfo, urlString, this);
					uploadMap.put(key, uploadFileTask);
				}
			}
		}
		synchronized (upSynObject) {
			// Needed after stopAllTask or a failure left the pool null or shut down.
			if (uploadPool == null || uploadPool.isShutdown()) {
				uploadPool = Executors.newSingleThreadExecutor();
			}
			if (uploadMap.size() != 0) {
				Set<String> set = uploadMap.keySet();
				Iterator<String> it = set.iterator();
				while (it.hasNext()) {
					String key = it.next();
					UploadFileTask uploadFileTask = uploadMap.get(key);
					uploadPool.execute(uploadFileTask);
				}
			}
		}
	}

	@Override
	protected void onUploadComplete() {
		// With three files, the outer listener fires only on the third success.
		uploadedSize++;
		if(needUploadSize == uploadedSize){
			uploadFileCallBack.onUploadComplete();
		}
	}

	@Override
	protected void onUploadFaild(String msg) {
		uploadFileCallBack.onUploadFaild(msg);
		// Stopping after the first failure means tasks still queued never run.
		stopAllTask();
	}

	/**
	 * Per-file progress is not forwarded to the outer listener.
	 */
	@Override
	protected void onProgressUpdate(long uploadtOffset, long totalSize) {
	}
}
