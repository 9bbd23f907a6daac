/*
 * Turns download status messages into DownLoadTaskListener calls on the main thread. Message.what
 * selects one of the five codes below, and Message.obj must be a Map keyed by the string
 * constants. The listener is held weakly, so once it has been collected, messages are dropped
 * without any callback.
 */
package com.ralvalor.jxclient.appcenter.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 进度更新的handler 只有在回调的监听不为空时才调接口,不处理消息
 */
public class ProgressHandler extends Handler {
	public final static int BEFORE = 0x001;
	public final static int DONWLOADING = 0x002;
	public final static int FINISH = 0x003;
	public final static int ERROR = 0x004;
	public final static int CANCEL = 0x005;

	public final static String FILEID = "id";
	public final static String DOWN_SIZE = "downSize";
	public final static String TOTAL_SIZE = "totalSize";

	public final static String ERROR_MSG = "error";

	/**
	 * A weak reference, so a pending message does not keep the listener alive.
	 */
	private WeakReference<DownLoadTaskListener> mDownLoadTaskListener;

	public ProgressHandler(DownLoadTaskListener listener) {
		super(Looper.getMainLooper());
		mDownLoadTaskListener = new WeakReference<>(listener);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		DownLoadTaskListener mDownLoadTaskListener = this.mDownLoadTaskListener
				.get();

		if (mDownLoadTaskListener == null) {
			return;
		}
		// The map must hold a String under FILEID and Long values for the sizes; other types fail
		// at the casts below with ClassCastException.
		Map<String, Object> map = (Map<String, Object>) msg.obj;
		// An unknown what code matches no case and produces no callback.
		switch (msg.what) {

		case BEFORE:
			mDownLoadTaskListener
					.onDownloadBefore((String) map.get(FILEID));
			break;
		case DONWLOADING:

			mDownLoadTaskListener.onProgressUpdate((String) map.get(FILEID),
					(Long) map.get(DOWN_SIZE), (Long) map.get(TOTAL_SIZE));
			break;
		case FINISH:

			mDownLoadTaskListener
					.onDownloadComplete((String) map.get(FILEID));
			break;
		case ERROR:
			mDownLoadTaskListener.onDownloadFaild((String) map.get(FILEID),
					(String) map.get(ERROR_MSG));
			break;
		case CANCEL:
			mDownLoadTaskListener
					.onDownloadCancel((String) map.get(FILEID));
			break;
		}
	}
}
