package com.ralvalor.jxclient.workcircle.manager;

/**
 * 文件上传监听类(包括上传完成，上传进度，上传错误)
 */
public abstract class UploadFileCallBack {
	/**上传完成*/
	protected abstract void onUploadComplete();
	/**上传失败*/
	protected abstract void onUploadFaild(String msg);
	/**上传进度*/
	protected abstract void onProgressUpdate(long uploadtOffset, long totalSize);
}
