/*
 * Manages downloads kept as DownloadInfo records in an in-memory list that is loaded from the
 * database when the manager is built. The add methods create a record, start a POST download
 * through one of three downloaders (app update, work-circle file, thumbnail), keep the returned
 * handler, append the record and save it. The resume methods start a new handler for an existing
 * record, while the stop and remove methods cancel handlers and write state back. ManagerCallBack
 * wraps each caller callback so that progress and state reach the record and the database before
 * the callback hears of them. A second list, downloadTasks, holds work-circle file downloads from
 * their start or resume until they stop, succeed or fail.
 */
package com.ralvalor.jxclient.jingwu.download;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.ralvalor.commonutils.FileUtils;
import com.ralvalor.commonutils.db.MyDbUtil;
import com.ralvalor.jxclient.jingwu.bean.AppInfo;
import com.ralvalor.jxclient.workcircle.manager.FileDownloadManager;
import com.ralvalor.jxclient.workcircle.manager.ImageDownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager {
	/**
	 * Used only to obtain the database instance.
	 */
	private Context mContext;

	private DbUtils db;

	/**
	 * 工作圈文件下载任务列表
	 */
	private List<DownloadInfo> downloadTasks = null ;

	/**
	 * All known records; every index-based method indexes into this list.
	 */
	private List<DownloadInfo> downloadInfoList;

	/**
	 * Pool size given to each HttpUtils or FileDownloadManager created afterwards; thumbnail
	 * downloads never use it.
	 */
	private int maxDownloadThread = 3;

	/**
	 * Package-private, so only code in this package can build a manager.
	 */
	DownloadManager(Context context) {

		// Registered before findAll so the state column can be read into HttpHandler.State; the
		// registration is global to the converter factory, not to this manager.
		ColumnConverterFactory.registerColumnConverter(HttpHandler.State.class, new HttpHandlerStateConverter());

		mContext = context;
		db = MyDbUtil.getDbInstance(mContext);
		// If the query throws, the error is only logged and the list falls back to empty below.
		try {
			downloadInfoList = db.findAll(Selector.from(DownloadInfo.class));
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
		if (downloadInfoList == null) {
			downloadInfoList = new ArrayList<DownloadInfo>();
		}

		// The field starts as null, so this always creates the empty list here.
		if(downloadTasks==null){
			downloadTasks = new ArrayList<DownloadInfo>();
		}
	}

	/**
	 * Starts an app update download keyed by app id. For example, updateFileId 42 saves to
	 * <external storage>/com.ralvalor.swbg/42.apk.
	 */
	public void addNewDownload(AppInfo appInfo, boolean autoResume, boolean autoRename, RequestCallBack<File> callback)
			throws DbException {

		// The app id becomes the record id, so equality and getDownloadInfoByFileID match on the
		// app id.
		DownloadInfo downloadInfo = new DownloadInfo();
		downloadInfo.setId(appInfo.getAppInfoBean().getAppId());
		downloadInfo.setDownloadUrl(appInfo.getAppInfoBean().getUpdateFilePath());
		downloadInfo.setDownloadFileId(appInfo.getAppInfoBean().getUpdateFileId());
		downloadInfo.setAutoRename(autoRename);
		downloadInfo.setAutoResume(autoResume);
		downloadInfo.setFileName(appInfo.getAppInfoBean().getAppName());
		downloadInfo.setFileSavePath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "com.ralvalor.swbg"+ "/" + appInfo.getAppInfoBean().getUpdateFileId()+".apk");

		// Attaches the record to the AppInfo so the caller can reach its progress and state.
		appInfo.setDownloadInfo(downloadInfo);

		// 下载管理器
		HttpUtils http = new HttpUtils();
		// A fresh HttpUtils is created on every call, so the pool size applies only to this
		// downloader.
		http.configRequestThreadPoolSize(maxDownloadThread);
		RequestParams requestParams = new RequestParams("utf-8");
		requestParams.addQueryStringParameter("fileId", appInfo.getAppInfoBean().getUpdateFileId());
		requestParams.addQueryStringParameter("billInfo", "");
		// The caller's callback is wrapped in ManagerCallBack, so the record is updated before the
		// caller sees each event.
		HttpHandler<File> handler = http.download(HttpRequest.HttpMethod.POST, appInfo.getAppInfoBean().getUpdateFilePath(),
				downloadInfo.getFileSavePath(), requestParams, downloadInfo.isAutoResume(),
				downloadInfo.isAutoRename(), new ManagerCallBack(downloadInfo, callback));
		// The handler is kept so that stop, remove and backup can reach the running download; its
		// current state is copied at once.
		downloadInfo.setHandler(handler);
		downloadInfo.setState(handler.getState());
		downloadInfoList.add(downloadInfo);

		// If saving throws, the download has already started and the record is already in
		// downloadInfoList.
		db.saveBindingId(downloadInfo);
	}

	/**
	 * Downloads a work-circle file from byte 0 to fileSize, which is passed through as a string.
	 * fileLength stays 0 until the first progress report.
	 */
	public void addNewFileDownload(String downloadUrl, String fileName, String fileAliasId, boolean autoResume, boolean autoRename, String fileSize, RequestCallBack<File> callback)
			throws DbException {

		DownloadInfo downloadInfo = new DownloadInfo();
		downloadInfo.setId(fileAliasId);
		downloadInfo.setDownloadUrl(downloadUrl);
		downloadInfo.setDownloadFileId(fileAliasId);
		downloadInfo.setAutoRename(autoRename);
		downloadInfo.setAutoResume(autoResume);
		downloadInfo.setFileName(fileName); //文件名例：原始文件.png
		//缓存地址 例: /sdcard/jingxin/cache/workcircle/#FILE_ALIAS_ID#.png
		downloadInfo.setFileSavePath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/jingxin/cache/workcircle/" + fileAliasId + "." + FileUtils.getFileExtension(fileName));

		// 下载管理器
		FileDownloadManager fileDownloadManager = new FileDownloadManager();
		fileDownloadManager.configRequestThreadPoolSize(maxDownloadThread);
		RequestParams requestParams = new RequestParams("utf-8");
		requestParams.addQueryStringParameter("fileId", fileAliasId);
		requestParams.addQueryStringParameter("startPos", "0");
		requestParams.addQueryStringParameter("endPos", fileSize);
		HttpHandler<File> handler = fileDownloadManager.download(HttpRequest.HttpMethod.POST, downloadUrl,
				downloadInfo.getFileSavePath(), requestParams, downloadInfo.isAutoResume(),
				downloadInfo.isAutoRename(), new WorkCircleManagerCallBack(downloadInfo, callback));

		downloadInfo.setHandler(handler);
		downloadInfo.setState(handler.getState());

		downloadInfoList.add(downloadInfo);

		db.saveBindingId(downloadInfo);

		// Added only after the save succeeds; if saveBindingId throws, the download still runs but
		// is not tracked here.
		downloadTasks.add(downloadInfo);
	}


	/**
	 * Thumbnail download. For example, cachePath /c/ and fileName abc.png give /c/abc.png, so
	 * cachePath must end with a separator. No range is sent, the pool size is not set, and
	 * downloadTasks is not touched.
	 */
	public void addNewImageDownload( String thumbnailDownloadUrl,String cachePath, String fileName,String fileAliasId, boolean autoResume, boolean autoRename,RequestCallBack<File> callback) throws DbException {
		DownloadInfo downloadInfo = new DownloadInfo();
		downloadInfo.setId(fileAliasId);
		downloadInfo.setDownloadUrl(thumbnailDownloadUrl);
		downloadInfo.setDownloadFileId(fileAliasId);
		downloadInfo.setAutoRename(autoRename);
		downloadInfo.setAutoResume(autoResume);
		downloadInfo.setFileName(fileName); //文件名例：原始文件.png
		downloadInfo.setFileSavePath(cachePath+fileName);

		ImageDownloadManager imageDownloadManager = new ImageDownloadManager();
		RequestParams requestParams = new RequestParams("utf-8");
		requestParams.addQueryStringParameter("fileId", fileAliasId);
		HttpHandler<File> handler = imageDownloadManager.download(HttpRequest.HttpMethod.POST, thumbnailDownloadUrl,
				downloadInfo.getFileSavePath(), requestParams, downloadInfo.isAutoResume(),
				downloadInfo.isAutoRename(), new WorkCircleManagerCallBack(downloadInfo, callback));

		downloadInfo.setHandler(handler);
		downloadInfo.setState(handler.getState());

		downloadInfoList.add(downloadInfo);

		db.saveBindingId(downloadInfo);
	}

	/**
	 * Refreshes each record's state from its live handler, then writes the whole list; records
	 * without a handler keep the state they already hold.
	 */
	public void backupDownloadInfoList() throws DbException {
		for (DownloadInfo downloadInfo : downloadInfoList) {
			HttpHandler<File> handler = downloadInfo.getHandler();
			if (handler != null) {
				downloadInfo.setState(handler.getState());
			}
		}
		db.saveOrUpdateAll(downloadInfoList);
	}

	/**
	 * 判断是否存在正在下载的任务
	 * @return 存在正在下载的任务时返回true
	 */
	public boolean existLoadingTask(){
		// Only live handlers count, so a record loaded from the database, which has no handler,
		// never counts even if its stored state is LOADING.
		if(downloadInfoList!=null && !downloadInfoList.isEmpty()){
			for(DownloadInfo downloadInfo:downloadInfoList){
				if(downloadInfo!=null) {
					if(downloadInfo.getHandler()!=null && downloadInfo.getHandler().getState()!=null){
						if(downloadInfo.getHandler().getState()== HttpHandler.State.LOADING){
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Plain list access, so an out-of-range index throws IndexOutOfBoundsException.
	 */
	public DownloadInfo getDownloadInfo(int index) {
		return downloadInfoList.get(index);
	}

	/**
	 * Linear search by id that returns the first match; a null id or an empty list gives null.
	 */
	public DownloadInfo getDownloadInfoByFileID(String fileID){
		if(fileID==null || downloadInfoList==null || downloadInfoList.isEmpty()){
			return null;
		} else{
			for(DownloadInfo downloadInfo:downloadInfoList){
				if(TextUtils.equals(downloadInfo.getId(),fileID)){
					return downloadInfo;
				}
			}
		}
		return null ;
	}

	public int getDownloadInfoListCount() {
		return downloadInfoList.size();
	}

	public int getMaxDownloadThread() {
		return maxDownloadThread;
	}

	public void removeDownload(int index) throws DbException {
		removeDownload(downloadInfoList.get(index));
	}

	/**
	 * Cancels a running handler, then removes the record from the list (the first record with an
	 * equal id) and deletes its row.
	 */
	public void removeDownload(DownloadInfo downloadInfo) throws DbException {
		HttpHandler<File> handler = downloadInfo.getHandler();
		if (handler != null && !handler.isCancelled()) {
			handler.cancel();
		}
		downloadInfoList.remove(downloadInfo);
		db.delete(downloadInfo);
	}

	public void resumeDownload(int index, RequestCallBack<File> callback) throws DbException {
		resumeDownload(downloadInfoList.get(index), callback);
	}

	/**
	 * Restarts an app download with the record's stored file id and paths, replacing its handler
	 * and state; it does not add the record to downloadInfoList.
	 */
	public void resumeDownload(DownloadInfo downloadInfo, RequestCallBack<File> callback) throws DbException {

		// 下载管理器
		HttpUtils http = new HttpUtils();
		http.configRequestThreadPoolSize(maxDownloadThread);
		RequestParams requestParams = new RequestParams("utf-8");
		requestParams.addQueryStringParameter("fileId", downloadInfo.getDownloadFileId());
		requestParams.addQueryStringParameter("billInfo", "");
		HttpHandler<File> handler = http.download(HttpRequest.HttpMethod.POST, downloadInfo.getDownloadUrl(),
				downloadInfo.getFileSavePath(), requestParams, downloadInfo.isAutoResume(), downloadInfo.isAutoRename(),
				new ManagerCallBack(downloadInfo, callback));
		downloadInfo.setHandler(handler);
		downloadInfo.setState(handler.getState());

		db.saveOrUpdate(downloadInfo);
	}

	/**
	 * 继续下载工作圈文件
	 * @param downloadInfo
	 * @param callback
	 * @throws DbException
	 */
	public void resumeFileDownload(DownloadInfo downloadInfo, RequestCallBack<File> callback) throws DbException {

		// 文件下载管理器
		FileDownloadManager fileDownloadManager = new FileDownloadManager();
		fileDownloadManager.configRequestThreadPoolSize(maxDownloadThread);
		RequestParams requestParams = new RequestParams("utf-8");
		requestParams.addQueryStringParameter("fileId", downloadInfo.getDownloadFileId());

		// The resume offset is the size already on disk: with 4096 bytes saved and fileLength
		// 10000, it sends startPos 4096 and endPos 10000. With no file saved, startPos is 0.
		File fileSaved = new File(downloadInfo.getFileSavePath());
		long payloadStart = 0l;
		if(fileSaved.isFile() && fileSaved.exists()){
			payloadStart = fileSaved.length();
		}

		requestParams.addQueryStringParameter("startPos", payloadStart + "");
		// fileLength is the last total from onLoading, so a record that never received a report
		// sends endPos "0".
		requestParams.addQueryStringParameter("endPos", downloadInfo.getFileLength() + "");

		HttpHandler<File> handler = fileDownloadManager.download(HttpRequest.HttpMethod.POST, downloadInfo.getDownloadUrl(),
				downloadInfo.getFileSavePath(), requestParams, downloadInfo.isAutoResume(), downloadInfo.isAutoRename(),
				new WorkCircleManagerCallBack(downloadInfo, callback));
		downloadInfo.setHandler(handler);
		downloadInfo.setState(handler.getState());

		db.saveOrUpdate(downloadInfo);

		// This is an ArrayList, so resuming the same record twice adds it twice, and each removal
		// takes out one entry.
		downloadTasks.add(downloadInfo);
	}



	/**
	 * Like resumeDownload, but for thumbnails: no pool size and no range are sent, and
	 * downloadTasks is not touched.
	 */
	public void resumeImageDownload(DownloadInfo downloadInfo, RequestCallBack<File> callback) throws DbException {
		ImageDownloadManager imageDownloadManager = new ImageDownloadManager();
		RequestParams requestParams = new RequestParams("utf-8");
		requestParams.addQueryStringParameter("fileId", downloadInfo.getDownloadFileId());
		HttpHandler<File> handler = imageDownloadManager.download(HttpRequest.HttpMethod.POST, downloadInfo.getDownloadUrl(),
				downloadInfo.getFileSavePath(), requestParams, downloadInfo.isAutoResume(), downloadInfo.isAutoRename(),
				new WorkCircleManagerCallBack(downloadInfo, callback));
		downloadInfo.setHandler(handler);
		downloadInfo.setState(handler.getState());
		db.saveOrUpdate(downloadInfo);

	}


	/**
	 * Affects only downloaders created after this call.
	 */
	public void setMaxDownloadThread(int maxDownloadThread) {
		this.maxDownloadThread = maxDownloadThread;
	}

	/**
	 * Live handlers are cancelled, and their records' state fields are updated later by the
	 * callback's save. Records with no handler, or an already cancelled one, become CANCELLED
	 * unless they hold SUCCESS. The whole list is then written.
	 */
	public void stopAllDownload() throws DbException {
		for (DownloadInfo downloadInfo : downloadInfoList) {
			HttpHandler<File> handler = downloadInfo.getHandler();
			if (handler != null && !handler.isCancelled()) {
				handler.cancel();
			} else {
				if (downloadInfo.getState() != HttpHandler.State.SUCCESS) downloadInfo.setState(HttpHandler.State.CANCELLED);
			}
		}
		db.saveOrUpdateAll(downloadInfoList);
	}

	public void stopDownload(int index) throws DbException {

		stopDownload(downloadInfoList.get(index));
	}

	/**
	 * Unlike stopAllDownload, a record with no live handler becomes CANCELLED even if it holds
	 * SUCCESS.
	 */
	public void stopDownload(DownloadInfo downloadInfo) throws DbException {
		HttpHandler<File> handler = downloadInfo.getHandler();
		if (handler != null && !handler.isCancelled()) {
			handler.cancel();
		} else {
			downloadInfo.setState(HttpHandler.State.CANCELLED);
		}
		db.saveOrUpdate(downloadInfo);
	}

	/**
	 * 停止下载工作圈文件
	 * @param downloadInfo
	 * @throws DbException
     */
	public void stopFileDownload(DownloadInfo downloadInfo) throws DbException {
		HttpHandler<File> handler = downloadInfo.getHandler();
		if (handler != null && !handler.isCancelled()) {
			handler.cancel();
		} else {
			downloadInfo.setState(HttpHandler.State.CANCELLED);
		}

		downloadTasks.remove(downloadInfo);

		db.saveOrUpdate(downloadInfo);
	}

	/**
	 * Keeps a task's state, length and progress in step with its download (and in the database),
	 * and hands each report on to the caller's callback, which may be set later.
	 */
	public class ManagerCallBack extends RequestCallBack<File> {
		private final DownloadInfo downloadInfo;
		/**
		 * May be null; every forwarding call checks it first.
		 */
		private RequestCallBack<File> baseCallBack;

		ManagerCallBack(DownloadInfo downloadInfo, RequestCallBack<File> baseCallBack) {
			this.downloadInfo = downloadInfo;
			this.baseCallBack = baseCallBack;
		}

		public RequestCallBack<File> getBaseCallBack() {
			return baseCallBack;
		}

		public void setBaseCallBack(RequestCallBack<File> baseCallBack) {
			this.baseCallBack = baseCallBack;
		}

		@Override
		public Object getUserTag() {
			return baseCallBack == null ? null : baseCallBack.getUserTag();
		}

		@Override
		public void setUserTag(Object userTag) {
			if (baseCallBack != null) {
				baseCallBack.setUserTag(userTag);
			}
		}

		/**
		 * Database errors are logged, not thrown, so the caller's callback is still notified after
		 * a failed write.
		 */
		private void save() {
			HttpHandler<File> handler = downloadInfo.getHandler();
			if (handler != null) {
				downloadInfo.setState(handler.getState());
			}
			try {
				db.saveOrUpdate(downloadInfo);
			} catch (DbException e) {
				LogUtils.e(e.getMessage(), e);
			}
		}

		@Override
		public void onStart() {
			save();
			if (baseCallBack != null) {
				baseCallBack.onStart();
			}
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			// The total becomes fileLength, which resumeFileDownload later sends as endPos. The
			// record is written to the database on every progress report.
			downloadInfo.setFileLength(total);
			downloadInfo.setProgress(current);
			save();
			if (baseCallBack != null) {
				baseCallBack.onLoading(total, current, isUploading);
			}
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			save();
			// an ended work-circle download leaves the running ones
			downloadTasks.remove(downloadInfo);
			if (baseCallBack != null) {
				baseCallBack.onSuccess(responseInfo);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			save();
			// an ended work-circle download leaves the running ones
			downloadTasks.remove(downloadInfo);
			if (baseCallBack != null) {
				baseCallBack.onFailure(error, msg);
			}
		}

		@Override
		public void onCancelled() {
			// downloadTasks is left as is here; stopFileDownload removes the record itself.
			save();
			if (baseCallBack != null) {
				baseCallBack.onCancelled();
			}
		}
	}

	/**
	 * The callback of a work-circle file or picture download, whose screens set their own callback
	 * once the download runs.
	 */
	public class WorkCircleManagerCallBack extends ManagerCallBack {

		/**
		 * Adds no behaviour; every event is handled by ManagerCallBack.
		 */
		WorkCircleManagerCallBack(DownloadInfo downloadInfo, RequestCallBack<File> baseCallBack) {
			super(downloadInfo, baseCallBack);
		}
	}
}
