/*
 * Runs one file download on whatever thread calls run(): checkDownLoad decides from the database
 * record and the local file whether to resume or start over, then an OkHttpDownLoad fetches the
 * rest and calls back into okHttpDownLoadListener. Those callbacks append bytes to the shared
 * randomAccessFile, store progress through mamDao and post status messages to mHandler. mHandler
 * turns the messages into DownLoadTaskListener calls on the main thread. cancel() may come from
 * another thread and only reaches the downloader through the volatile fields.
 */
package com.ralvalor.jxclient.appcenter.download;

import android.os.Handler;
import android.os.SystemClock;

import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.appcenter.bean.DownLoadBean;
import com.ralvalor.jxclient.appcenter.bean.DownLoadState;
import com.ralvalor.jxclient.appcenter.bean.params.DownLoadParamBean;
import com.ralvalor.jxclient.appcenter.db.dao.MAMDao;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 文件下载任务
 */
public class DownLoadTask implements Runnable {
	private MAMDao mamDao;

	private RandomAccessFile randomAccessFile = null;

	private DownLoadParamBean mParam;

	private volatile OkHttpDownLoad okHttpDownLoad;
	/**
	 * Set by cancel() and read in run() after the downloader exists, so a cancel that lands before
	 * okHttpDownLoad is assigned still stops the transfer.
	 */
	private volatile boolean isCancel = false;
	private DownLoadTaskListener mDownLoadTaskListener;
	private Handler mHandler;

	/**
	 * Minimum gap in milliseconds between two DOWNLOADING messages; database progress is still
	 * written for every chunk.
	 */
	private final static long UPDATE_RATE = 1 * 1000;

	private long lastUpdateTime;
	/**
	 * Bytes now in the local file: run() seeds it with the file length, and each chunk advances
	 * it.
	 */
	private long downLoadPos = 0;

	OkHttpDownLoadListener okHttpDownLoadListener = new OkHttpDownLoadListener() {

		@Override
		public void onCancel() {
			mamDao.updateState(mParam.getFileId(), DownLoadState.STATE_SUPEND);
			disposeFile();
			DownLoadUtils.sendMessageCancel(mHandler, mParam.getFileId());
		}

		@Override
		public void onDownLoading(int current, byte[] buf) {
			try {
				randomAccessFile.write(buf, 0, current);
				downLoadPos += current;
				mamDao.updateProgress(mParam.getFileId(), downLoadPos);

				// lastUpdateTime starts at 0, so the first chunk almost always sends; after a send
				// at 5000 ms, a chunk at 5600 is skipped and one at 6000 sends.
				long currentTime = SystemClock.uptimeMillis();
				// 大于规定时间才发消息
				if (currentTime - lastUpdateTime >= UPDATE_RATE) {
					lastUpdateTime = currentTime;
					DownLoadUtils.sendMessageDownLoading(mHandler,
							mParam.getFileId(), downLoadPos,
							mParam.getFileSize());
				}
			} catch (IOException e) {
				e.printStackTrace();
				DownLoadUtils.sendMessageError(mHandler, mParam.getFileId(),
						e.getMessage());
			}

		}

		@Override
		public void onError(String msg) {
			mamDao.updateState(mParam.getFileId(), DownLoadState.STATE_SUPEND);
			disposeFile();
			DownLoadUtils
					.sendMessageError(mHandler, mParam.getFileId(), msg);
		}

		@Override
		public void onFinish() {
			// Closes the file before hashing it. On a match FINISH is sent; otherwise the record
			// and the file are both removed so the next attempt starts from zero.
			disposeFile();
			if (DownLoadUtils
					.getMD5(DownLoadUtils.FILE_DIRECTORY + mParam.getFileId())
					.equals(mParam.getMd5())) {

				DownLoadUtils.sendMessageFinish(mHandler, mParam.getFileId());
			} else {
				mamDao.deleteDownLoad(mParam.getFileId());
				DownLoadUtils.deleteFile(DownLoadUtils.FILE_DIRECTORY
						+ mParam.getFileId());
				DownLoadUtils.sendMessageError(mHandler, mParam.getFileId(),
						"md5 Error");
			}

		}

	};

	DownLoadTask(DownLoadParamBean param, DownLoadTaskListener listener) {
		mDownLoadTaskListener = listener;
		mParam = param;

		// The handler is bound to the main looper, so listener callbacks never run on the download
		// thread.
		mHandler = new ProgressHandler(mDownLoadTaskListener);
		mamDao = new MAMDao(JXClientApplication.getJXApplication());
	}

	private void buildRandomAccFile(String filePath) {
		File uploadFile = DownLoadUtils.createFile(filePath);
		randomAccessFile = DownLoadUtils.buildRandomFile(uploadFile);
	}

	/**
	 * Leaves randomAccessFile open at the offset where downloading should continue. The record is
	 * looked up by package name, while the path comes from the requested file id. If the record
	 * shows 4096 bytes and the file is 4096 long, the download resumes at 4096; if the file is
	 * 3000, record and file are dropped and it restarts at 0.
	 */
	private void checkDownLoad() throws Exception {
		String id = mParam.getFileId();
		DownLoadBean ub = mamDao.getDownLoadInfoByPackageName(mParam
				.getPackageName());

		String filePath = DownLoadUtils.FILE_DIRECTORY + id;
		if (ub == null) {// 本地无进度

			createNewDownLoad(filePath);
			return;
		}
		// The record is kept here and only the file is recreated, so no second record is inserted.
		if (ub.getState() == DownLoadState.STATE_WAIT && 0 == ub.getProgress()) {// 本地有空记录
			DownLoadUtils.deleteFile(DownLoadUtils.FILE_DIRECTORY
					+ ub.getFileId());
			buildRandomAccFile(filePath);
			return;
		}
		if (mParam.getVersionCode() > ub.getVersionCode()) {
			// 有新版本, 删除旧记录和文件后重新下载
			mamDao.deleteDownLoad(ub.getFileId());
			DownLoadUtils.deleteFile(DownLoadUtils.FILE_DIRECTORY
					+ ub.getFileId());
			createNewDownLoad(filePath);
			return;
		}

		File uploadFile = DownLoadUtils.getFile(filePath);
		if (uploadFile == null) {// 无文件
			mamDao.deleteDownLoad(ub.getFileId());
			createNewDownLoad(filePath);
			return;
		}

		long pos = uploadFile.length();// 文件大小

		if (ub.getProgress() != pos) {// 数据库的记录不对
			mamDao.deleteDownLoad(ub.getFileId());
			DownLoadUtils.deleteFile(DownLoadUtils.FILE_DIRECTORY
					+ ub.getFileId());
			createNewDownLoad(filePath);
			return;
		}
		// Seeking to the end makes later writes append after the bytes already on disk.
		randomAccessFile = DownLoadUtils.buildRandomFile(uploadFile);
		randomAccessFile.seek(randomAccessFile.length());

	}

	/**
	 * Inserts the database record before opening the empty file.
	 */
	private void createNewDownLoad(String filePath) {
		DownLoadUtils.insertDownLoadInfo(mParam);
		buildRandomAccFile(filePath);
	}

	// 关闭文件,并置空
	private void disposeFile() {
		if (randomAccessFile != null) {
			try {
				randomAccessFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				randomAccessFile = null;
			}
		}

	}

	/**
	 * Only raises the flag; closing the file and the CANCEL message happen in onCancel. A task
	 * still queued, whose run has not made the downloader yet, hands the flag on when it does.
	 */
	public void cancel() {
		isCancel = true;
		if (okHttpDownLoad != null) {
			okHttpDownLoad.cancel();
		}
	}

	@Override
	public void run() {
		try {
			// The order matters: the file must be open before its length sets the resume offset,
			// and the state and BEFORE message go out before any bytes arrive.
			DownLoadUtils.buildDirectory(DownLoadUtils.FILE_DIRECTORY);
			checkDownLoad();

			mamDao.updateState(mParam.getFileId(), DownLoadState.STATE_DOWNLOADING);
			DownLoadUtils.sendMessageBefore(mHandler, mParam.getFileId());
			downLoadPos = randomAccessFile.length();

			OkhttpDownLoadParam okhttpParam = new OkhttpDownLoadParam();
			okhttpParam.setFileId(mParam.getFileId());
			okhttpParam.setUrl(mParam.getUrl());
			// The resume offset becomes the Range start, and OkHttpDownLoad adds it to the bytes
			// it reads when it checks for completion.
			okhttpParam.setStartPos(downLoadPos);
			okhttpParam.setFileSize(mParam.getFileSize());

			okHttpDownLoad = new OkHttpDownLoad(okhttpParam,
					okHttpDownLoadListener);
			if (isCancel) {
				okHttpDownLoad.cancel();
			}
			// Blocks until the transfer finishes, fails or is cancelled; the outcome arrives
			// through okHttpDownLoadListener.
			okHttpDownLoad.execute();

		} catch (Exception e) {
			e.printStackTrace();
			// Errors raised before the transfer starts, such as in checkDownLoad, only produce an
			// ERROR message; the database state is left as it was.
			DownLoadUtils.sendMessageError(mHandler, mParam.getFileId(),
					e.getMessage());
		}
	}
}
