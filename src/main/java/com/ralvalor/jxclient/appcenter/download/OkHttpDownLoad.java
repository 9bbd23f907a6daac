/*
 * Performs one HTTP transfer for a file id, starting at a byte offset, and streams each chunk it
 * reads to an OkHttpDownLoadListener. execute() runs on the caller's thread and makes exactly one
 * request. A volatile flag set by cancel() from any thread is checked before the request and after
 * each read. The listener receives a series of chunk callbacks followed by a finish, cancel or
 * error callback.
 */
package com.ralvalor.jxclient.appcenter.download;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 *
 * 下载处理
 *
*/
public class OkHttpDownLoad {
	
	private String mFileId;
	private String mUrl;

	private long mStartPos = 0;
	private long mFileSize = 0;
	

	private OkHttpClient mHttpClient;

	OkHttpDownLoadListener mOkHttpDownLoadListener;

	/**
	 * Written by cancel() and read inside the read loop, possibly from another thread.
	 */
	private volatile boolean isCancel = false;

	/**
	 * Timeouts are in milliseconds: 10 s to connect and to write, and 60 s between reads.
	 */
	private final static long CONNECT_TIMEOUT = 10 * 1000L;
	private final static long SEND_TIMEOUT = CONNECT_TIMEOUT;
	private final static long RECEIVE_TIMEOUT = 60 * 1000L;

	private final static int SECOND = 1000;
	private final static int READ_SIZE = 8192;

	public OkHttpDownLoad(OkhttpDownLoadParam param,
			OkHttpDownLoadListener listener) {
		// The client is built only once per instance and is not shared between downloads.
		buildHttpClient();
		mUrl = param.getUrl();
		mFileId = param.getFileId();
		mStartPos = param.getStartPos();
		mFileSize = param.getFileSize();
		mOkHttpDownLoadListener = listener;
	}

	private OkHttpClient buildHttpClient() {
		if (mHttpClient == null) {
			OkHttpClient.Builder builder = new OkHttpClient.Builder()
					.connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
					.writeTimeout(SEND_TIMEOUT, TimeUnit.MILLISECONDS)
					.readTimeout(RECEIVE_TIMEOUT, TimeUnit.MILLISECONDS);
			mHttpClient = builder.build();
		}
		return mHttpClient;
	}

	public void cancel() {
		isCancel = true;

	}

	public void execute() {
		InputStream inputStream = null;
		BufferedInputStream bis = null;

		try {
			// The server receives the file id as a form field, and the RANGE header asks for
			// everything from the resume offset on; for example, an offset of 4096 sends
			// bytes=4096-.
			FormBody body = new FormBody.Builder()
					.add("fileId", mFileId).build();

			Request request = new Request.Builder()
					.addHeader("RANGE", "bytes=" + mStartPos + "-").post(body)
					.url(mUrl).build();

			// A cancel that arrives before the request is sent reports onCancel without any
			// network call.
			if (isCancel) {
				if (mOkHttpDownLoadListener != null)
					mOkHttpDownLoadListener.onCancel();
				return;
			}
			Response response = mHttpClient.newCall(request).execute();
			if (!response.isSuccessful()) {
				response.close();
				if (mOkHttpDownLoadListener != null)
					mOkHttpDownLoadListener.onError("error");
				return;
			}
			inputStream = response.body().byteStream();

			bis = new BufferedInputStream(inputStream, READ_SIZE);
			// The same buffer is passed to every onDownLoading call, so the listener must use the
			// first current bytes before returning.
			byte[] buf = new byte[READ_SIZE];
			long fileSize = 0;
			while (true) {
				int current = bis.read(buf);
				if (current == -1) {
					break;
				}
				// Checked after the read, so the chunk just read is discarded on cancel and never
				// reaches the listener.
				if (isCancel) {
					break;
				}
				// Counts only the bytes in this response; the resume offset is added in the check
				// below.
				fileSize += current;
				if (mOkHttpDownLoadListener != null) {
					mOkHttpDownLoadListener.onDownLoading(current, buf);
				}
			}

			// Complete means resumed offset plus bytes read equals the expected size, e.g. 4096 +
			// 6144 = 10240. A short stream without cancel reports onError.
			if ((mStartPos + fileSize) == mFileSize) {// 下载完成
				if (mOkHttpDownLoadListener != null)
					mOkHttpDownLoadListener.onFinish();
			} else {
				if (isCancel) {
					if (mOkHttpDownLoadListener != null)
						mOkHttpDownLoadListener.onCancel();

				} else {
					if (mOkHttpDownLoadListener != null)
						mOkHttpDownLoadListener.onError("error");
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (mOkHttpDownLoadListener != null)
				mOkHttpDownLoadListener.onError(e.getMessage());
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (mOkHttpDownLoadListener != null)
					mOkHttpDownLoadListener.onError(e.getMessage());
			}
		}
	}
}
