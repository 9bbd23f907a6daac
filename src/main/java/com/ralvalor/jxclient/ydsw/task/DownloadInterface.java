package com.ralvalor.jxclient.ydsw.task;

/**
 * 下载界面需要实现的方法
 * 1. 下载的状态
 * 2. 下载所占的比例
 * 3. 异常信息
 * 
 */
public interface DownloadInterface {
	/**
	 * 和主线程进行通信
	 */
	void sendMsg(ResponseBean para);
}
