/*
 * Callbacks that OkHttpDownLoad makes on its execute() thread: one call per chunk read, then an
 * outcome.
 */
package com.ralvalor.jxclient.appcenter.download;

/**
 *
 * 下载任务 进度接口
 *
*/
public interface OkHttpDownLoadListener {
	/**
	 * Only the first current bytes of buf are valid for this call.
	 */
	void onDownLoading(int current, byte[] buf);

	void onCancel();

	void onFinish();

	void onError(String msg);
}
