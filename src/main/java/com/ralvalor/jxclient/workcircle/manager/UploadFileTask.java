/*
 * Posts one file's bytes to the upload URL, with an XML descriptor of the file carried in the
 * "xmlData" request header. The result is decided from the "xmlData" response header. Success is
 * reported only when the HTTP status is successful and that header contains <Code>00</Code>. Every
 * other outcome, including thrown exceptions, lands in one catch that reports failure through the
 * callback.
 */
package com.ralvalor.jxclient.workcircle.manager;

import android.text.TextUtils;

import com.ralvalor.jxclient.workcircle.entity.FileBean;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import xdja.com.simcoperate.utils.SimcConfig;

class UploadFileTask implements Runnable{
	private String TAG = UploadFileTask.class.getSimpleName();
	/**上传文件信息*/
	private FileBean fileInfo;
	/**监听器*/
	private UploadFileCallBack callback;
	private String urlString;
	private final String xmlHeader = "<?xml version = \"1.0\" encoding =\"utf-8\"?>";
	private final String sender = "momentsUpload";
	
	UploadFileTask(FileBean fileInfo,String urlString,UploadFileCallBack callback){
		this.fileInfo = fileInfo;
		this.urlString = urlString;
		this.callback = callback;
	}

	private RequestBody getBody() {
		// The file name is used as the path of the file to send.
		return RequestBody.create(MediaType.parse("text/x-markdown; charset=utf-8"), new File(fileInfo.getFileName()));
	}

	/**设置信头*/
	private String getHeader() {
		StringBuilder sb = new StringBuilder();
		sb.append(xmlHeader).append("<Root>");
		sb.append("<Version>").append(SimcConfig.version).append("</Version>");
		sb.append("<Sender>").append(sender).append("</Sender>");
		sb.append("<FileID>").append(fileInfo.getFileId()).append("</FileID>");
		sb.append("<FileLength>").append(fileInfo.getFileSize()).append("</FileLength>");
		sb.append("<FileType>").append(fileInfo.getFileExt()).append("</FileType>");
		// Start position is fixed at 0, so the whole file is sent from its start in one request.
		sb.append("<StartPos>").append(0).append("</StartPos>");
		sb.append("</Root>");
		return sb.toString();
	}
	private  boolean hasText(final CharSequence str) {
		int strLen;
		// Null, empty or whitespace-only text counts as no text.
		if (str == null || (strLen = str.length()) == 0) {
			return false;
		}
		return TextUtils.getTrimmedLength(str) == 0 ? false : true;
	}
	@Override
	public void run() {
		try {
			OkHttpClient client = new OkHttpClient();
			Request request = new Request.Builder()
					.url(urlString)
					.header("xmlData", getHeader())
					.post(getBody())
					.build();
			Response response = client.newCall(request).execute();
			// Only status and headers are read, so the body is closed at once to release the
			// connection.
			response.body().close();
			if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
			String responseData = response.header("xmlData");
			if(hasText(responseData)){
				if(responseData.contains("<Code>00</Code>")){
					callback.onUploadComplete();
				}else{
					// These exceptions are caught below, so every failure reaches the callback the
					// same way.
					throw new IllegalStateException("上传文件失败：FileAgent响应失败"+responseData);
				}
			}else{
				throw new IllegalStateException("上传文件失败：FileAgent响应无结果");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The detailed cause is only printed; the callback always receives the same fixed
			// message.
			callback.onUploadFaild("网络请求数据有误");
		}
	}
}
