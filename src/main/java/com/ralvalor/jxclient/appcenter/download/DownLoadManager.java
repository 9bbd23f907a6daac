/*
 * Queues file downloads, runs at most three at once on a shared thread pool, and passes each
 * task's callbacks on to the listeners registered under the task's file id. startDownLoad records
 * the download in storage through MAMBusiness, and addDownloadingTask then either starts it or
 * parks it in the waiting queue. When a task reports a cancel, completion or failure, the manager
 * drops the task, tells and then forgets its listeners, and promotes the oldest waiting task. The
 * queues are accessed under the static linkObject lock.
 */
package com.ralvalor.jxclient.appcenter.download;

import android.text.TextUtils;

import com.ralvalor.commonutils.JXLog;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.appcenter.bean.DownLoadBean;
import com.ralvalor.jxclient.appcenter.bean.DownLoadState;
import com.ralvalor.jxclient.appcenter.bean.params.DownLoadParamBean;
import com.ralvalor.jxclient.appcenter.business.MAMBusiness;
import com.ralvalor.jxclient.appcenter.business.impl.MAMBusinessImpl;
import com.ralvalor.push.log.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownLoadManager implements DownLoadTaskListener {
	
	
	public static final String ACTION_DOWNLOAD_WAIT = "ACTION_DOWNLOAD_WAIT";
	public static final String EXTRA_FILEID = "fileId";

	/** Download states that getStatus reports: none kept, running or queued, stopped, complete. */
	public static final int DOWN_READY = 0;
	public static final int DOWN_DOWNING = 1;
	public static final int DOWN_STOP = 2;
	public static final int DOWN_COMPLETED = 3;
	
	/** 一次下载最大任务数 */
	private static int MAX_DOWNLOAD_COUNT = 3;
	private static DownLoadManager managerInstance;

	private static Object instanceObject = new Object();
	private static Object linkObject = new Object();

	private	static ExecutorService fixedThreadPool = Executors.newFixedThreadPool(MAX_DOWNLOAD_COUNT);

	/**
	 * Tasks handed to the pool. downLoadWaitQueue holds the rest in arrival order.
	 */
	LinkedList<DownLoadTaskBean> downloadingQueue = new LinkedList<DownLoadTaskBean>();
	LinkedList<DownLoadTaskBean> downLoadWaitQueue = new LinkedList<DownLoadTaskBean>();

	/**
	 * Listener lists keyed by download tag. Every list this class puts in is an ArrayList, which
	 * the casts in registerListerner and unRegisterListerner rely on.
	 */
	HashMap<String, List<DownLoadTaskListener>> callBackList;
	
	public DownLoadManager() {
		callBackList = new HashMap<String, List<DownLoadTaskListener>>();
	}
	
	/**
	 * Builds the shared instance on the first call; the lock stops two threads from each building
	 * one.
	 */
	public static DownLoadManager getInstance() {
		synchronized (instanceObject) {
			if (managerInstance == null) {
				managerInstance = new DownLoadManager();
			}
			return managerInstance;
		}
	}

	/**
	 * Example: with three tasks running, a fourth goes to the waiting queue and its listeners get
	 * onDownloadWaitting. With two running, the task is added and submitted at once.
	 */
	private void addDownloadingTask(DownLoadTaskBean task) {
		synchronized (linkObject) {
			if (downloadingQueue.size() < MAX_DOWNLOAD_COUNT) {
				downloadingQueue.add(task);
				execDownLoad(task);
			} else {
				downLoadWaitQueue.add(task);
				onDownloadWaitting(task.getDownLoadTag());//等待
			}
		}
	}

	/**
	 * A stored record for the file id is reused, and only its state is set to waiting, so its
	 * saved progress and size stay as they were. Otherwise a new record starts from the caller's
	 * downSize and fileSize. There is no check for a queued task with the same tag.
	 */
	private void addQueue(DownLoadParamBean param) {
		MAMBusiness mambusiness=new MAMBusinessImpl(JXClientApplication.getJXApplication());
		DownLoadBean bean = mambusiness.getDownLoadInfoByFileId(param.getFileId());
		if(bean==null){
			bean=new DownLoadBean();
			bean.setVersionCode(param.getVersionCode());
			bean.setState(DownLoadState.STATE_WAIT);
			bean.setProgress(param.getDownSize());
			bean.setPackageName(param.getPackageName());
			bean.setFileId(param.getFileId());
			bean.setFileSize(param.getFileSize());
			mambusiness.insertDownLoadInfo(bean);
		}else{
			mambusiness.updateState(param.getFileId(), DownLoadState.STATE_WAIT);
		}
		addDownloadingTask(new DownLoadTaskBean(bean.getFileId(),new DownLoadTask(param, this)));
	}

	/**
	 * Callers hold linkObject and have already put the task in downloadingQueue, so getTask sees
	 * it as running before it starts.
	 */
	private void execDownLoad(DownLoadTaskBean task) {
	
			fixedThreadPool.execute(task.getDownLoadTask());
		
	}
	private DownLoadTaskBean getTask(String fileId) {
		DownLoadTaskBean dt = null;
		synchronized (linkObject) {
			boolean isDownloading = false;
			for (DownLoadTaskBean downloadingTask : downloadingQueue) {
				if (downloadingTask.getDownLoadTag().equals(fileId)) {
					dt = downloadingTask;
					isDownloading = true;
					break;
				}
			}

			if (!isDownloading) {
				for (DownLoadTaskBean downloadingTask : downLoadWaitQueue) {
					if (downloadingTask.getDownLoadTag().equals(fileId)) {
						dt = downloadingTask;
						break;
					}
				}
			}
		}

		return dt;
	}

	/**
	 * Removes one entry: the last match in the running queue or, only when no running task
	 * matches, the last match in the waiting queue.
	 */
	private void removeDownLoadingTask(String fileId) {
		synchronized (linkObject) {
			boolean isDownloading = false;
			for (int i = downloadingQueue.size() - 1; i >= 0; i--) {
				if (downloadingQueue.get(i).getDownLoadTag().equals(fileId)) {
					isDownloading = true;
					downloadingQueue.remove(i);
					break;
				}
			}

			if (!isDownloading) {
				for (int i = downLoadWaitQueue.size() - 1; i >= 0; i--) {
					if (downLoadWaitQueue.get(i).getDownLoadTag()
							.equals(fileId)) {
						downLoadWaitQueue.remove(i);
						break;
					}
				}
			}
		}
	}

	/**
	 * Takes the oldest waiting task and starts it without checking the running count. Each caller
	 * first removes a finished task, so one freed slot is refilled by one promotion.
	 */
	private void startNextDownLoadTask() {
		
		synchronized (linkObject) {
			DownLoadTaskBean task = null;
			if (downLoadWaitQueue.size() > 0) {
				task = downLoadWaitQueue.removeFirst();
				if(task!=null){
					downloadingQueue.add(task);
					execDownLoad(task);
				}
			} 
		}
	}

	/**
	 * Finds the stored record by package name and deletes both the record and the file named by
	 * its id under FILE_DIRECTORY. A running task for that id is not stopped here.
	 */
	public void delFile(String packageName) {
		MAMBusiness mambusiness=new MAMBusinessImpl(JXClientApplication.getJXApplication());
		DownLoadBean bean = mambusiness.getDownLoadInfoByPackageName(packageName);
		if(bean!=null){
			String fileId =bean.getFileId();
			if(!TextUtils.isEmpty(fileId)){
				mambusiness.deleteDownLoadInfo(fileId);
				DownLoadUtils.deleteFile(DownLoadUtils.FILE_DIRECTORY + fileId);
			}
			
		}
		
	}
	
	/**
	 * The state of the package's download: running or queued here, else as the stored record
	 * says (none, complete, or stopped part way).
	 */
	public int getStatus(DownLoadParamBean param) {
		if (!TextUtils.isEmpty(param.getFileId()) && getTask(param.getFileId()) != null) {
			return DOWN_DOWNING;
		}
		MAMBusiness mambusiness = new MAMBusinessImpl(JXClientApplication.getJXApplication());
		DownLoadBean bean = mambusiness.getDownLoadInfoByPackageName(param.getPackageName());
		if (bean == null) {
			return DOWN_READY;
		}
		// A record found by package name may belong to a queued task under its own file id, for
		// example when the caller passed no file id.
		if (getTask(bean.getFileId()) != null) {
			return DOWN_DOWNING;
		}
		// Example: progress 500 of fileSize 500 gives DOWN_COMPLETED, and 200 of 500 gives
		// DOWN_STOP. A record with both at 0 also counts as complete.
		return bean.getProgress() == bean.getFileSize() ? DOWN_COMPLETED : DOWN_STOP;
	}

	@Override
	public void onDownloadBefore(String downLoadTag) {
		JXLog.e(DownLoadManager.class.getSimpleName(), "onDownloadBefore:"+downLoadTag);
		if(callBackList.containsKey(downLoadTag)){
			List<DownLoadTaskListener> list = callBackList.get(downLoadTag);
			
			for(int i=0;i<list.size();i++){
				list.get(i).onDownloadBefore(downLoadTag);
			}
		}

	}

	@Override
	public void onDownloadCancel(String downLoadTag) {
		Log.e(DownLoadManager.class.getSimpleName(), "onDownloadCancel:"+downLoadTag);
		// Removing the task first frees the running slot that startNextDownLoadTask fills at the
		// end; complete and fail follow the same order.
		removeDownLoadingTask(downLoadTag);
		if(callBackList.containsKey(downLoadTag)){
			List<DownLoadTaskListener> list = callBackList.get(downLoadTag);
			
			// Walks backwards so that each listener can be removed right after it is told, in
			// reverse order of registration, which leaves an empty list once the download ends.
			for(int i=list.size()-1;i>=0;i--){
					list.get(i).onDownloadCancel(downLoadTag);
				list.remove(i);
			}
		}
		startNextDownLoadTask();

	}

	@Override
	public void onDownloadComplete(String downLoadTag) {
		JXLog.e(DownLoadManager.class.getSimpleName(), "onDownloadComplete:"+downLoadTag);
		removeDownLoadingTask(downLoadTag);
		if(callBackList.containsKey(downLoadTag)){
			List<DownLoadTaskListener> list = callBackList.get(downLoadTag);
			
			for(int i=list.size()-1;i>=0;i--){
					list.get(i).onDownloadComplete(downLoadTag);
					list.remove(i);
			}
		}
		startNextDownLoadTask();

	}

	@Override
	public void onDownloadFaild(String downLoadTag, String errorMsg) {
		JXLog.e(DownLoadManager.class.getSimpleName(), "onDownloadFaild:"+downLoadTag);
		removeDownLoadingTask(downLoadTag);
		if(callBackList.containsKey(downLoadTag)){
			List<DownLoadTaskListener> list = callBackList.get(downLoadTag);
			
			for(int i=list.size()-1;i>=0;i--){
					list.get(i).onDownloadFaild(downLoadTag, errorMsg);
					list.remove(i);
			}
		}
		startNextDownLoadTask();

	}

	@Override
	public void onDownloadWaitting(String downLoadTag) {
		if(callBackList.containsKey(downLoadTag)){
			List<DownLoadTaskListener> list = callBackList.get(downLoadTag);
			
			for(int i=0;i<list.size();i++){
					list.get(i).onDownloadWaitting(downLoadTag);
			}
		}

	}

	@Override
	public void onProgressUpdate(String downLoadTag, long progress, long total) {
		JXLog.e(DownLoadManager.class.getSimpleName(), "onProgressUpdate:"+downLoadTag);
		
		if(callBackList.containsKey(downLoadTag)){
			List<DownLoadTaskListener> list = callBackList.get(downLoadTag);
			
			for(int i=0;i<list.size();i++){
					list.get(i).onProgressUpdate(downLoadTag, progress, total);
			}
		}

	}

	/**
	 * Adds the listener at most once per tag, comparing with equals; a tag seen for the first time
	 * gets a new list.
	 */
	public void registerListerner(String downloadTag, DownLoadTaskListener listener) {
		if(callBackList.containsKey(downloadTag)){
			boolean isExist = false;
			
			ArrayList<DownLoadTaskListener> list = (ArrayList<DownLoadTaskListener>)callBackList.get(downloadTag);
			for(int i=0;i<list.size();i++){
				if(list.get(i).equals(listener)){
					isExist = true;
					break;
				}
			}
			
			if(!isExist){
				list.add(listener);
			}
			
		}else{
			List<DownLoadTaskListener> list = new ArrayList<DownLoadTaskListener>();
			list.add(listener);
			callBackList.put(downloadTag, list);
		}
	}

	/**
	 * Registers before queueing so that the listener already hears onDownloadWaitting if the task
	 * has to wait.
	 */
	public void startDownLoad(DownLoadParamBean param, DownLoadTaskListener listener) {
		registerListerner(param.getFileId(), listener);
		addQueue(param);
	}

	/**
	 * Does nothing when the file id is in neither queue. Removal from the queues happens in
	 * onDownloadCancel, not here.
	 */
	public void stopDownd(String fileId) {
		synchronized (linkObject) {
			DownLoadTaskBean task = getTask(fileId);
			if (task != null) {
				task.getDownLoadTask().cancel();
			}
		}
	}

	/**
	 * Removes at most one matching entry from each tag's list. A tag keeps its list even when the
	 * list becomes empty.
	 */
	public void unRegisterListerner(DownLoadTaskListener listener) {
		for(String key:callBackList.keySet()){
			if(callBackList.get(key)!=null){
				ArrayList<DownLoadTaskListener> list = (ArrayList<DownLoadTaskListener>)callBackList.get(key);
				for(int i=list.size()-1;i>=0;i--){
					if(listener.equals(list.get(i))){
						list.remove(i);
						break;
					}
				}
			}
		}
	}

	public void unRegisterListerner(String downloadTag,DownLoadTaskListener listener) {
		if(callBackList.containsKey(downloadTag)){
			callBackList.get(downloadTag).remove(listener);
		}
	}
	
	/**
	 * Empties the waiting queue before cancelling the running tasks, so that a cancel callback
	 * reaching startNextDownLoadTask finds nothing to promote. It cancels from a copy of the
	 * running queue, since callbacks may remove items from it. Only the waiting tasks' tags are
	 * written to storage as STATE_SUPEND.
	 */
	public void updateDownLoadStoped() {
		StringBuilder sb = new StringBuilder();
		synchronized (linkObject) {
		if (downloadingQueue.size()>0||downLoadWaitQueue.size()>0) {

			List<DownLoadTaskBean> waiting = new ArrayList<DownLoadTaskBean>(downLoadWaitQueue);
			downLoadWaitQueue.clear();
			for(DownLoadTaskBean task:new ArrayList<DownLoadTaskBean>(downloadingQueue)){
				task.getDownLoadTask().cancel();
			}
			
				for(DownLoadTaskBean task:waiting){
					// Example: tags a and b'c build 'a','b''c', with the inner quote doubled. The
					// trailing comma is then cut and ')' appended, giving 'a','b''c'). With no
					// waiting tasks the string is just ')'.
					sb.append("'").append(task.getDownLoadTag().replace("'", "''")).append("'").append(",");
				}
				int index = sb.lastIndexOf(",");
				if(index>0){
					sb.deleteCharAt(index);
			}
				sb.append(")");
				String fileId = sb.toString();
			MAMBusiness mbusiness = new MAMBusinessImpl(JXClientApplication.getJXApplication());
			mbusiness.updateDownLoadState(DownLoadState.STATE_SUPEND, fileId);
			
		}
		}
	}

}
