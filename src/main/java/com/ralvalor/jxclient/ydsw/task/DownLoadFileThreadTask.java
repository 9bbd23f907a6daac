/*
 * Downloads a file with an HTTP POST into a ".temp" sibling and resumes from that file's current
 * length through a Range header. When the bytes written reach the expected total, it renames the
 * temp file to the final name. The constructor resolves the paths and may clear START_DOWNLOAD,
 * and run() downloads only while that flag is still set. stop() sets a volatile flag that the read
 * loop checks, and continueDownload() clears the flag and downloads again from startPos. Each
 * status reaches the DownloadInterface callback as a ResponseBean, on whichever thread ran the
 * constructor, run or continueDownload.
 */
package com.ralvalor.jxclient.ydsw.task;

import android.text.TextUtils;

import com.ralvalor.commonutils.JXLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

/**
 * 文件下载线程
 * 
 */
public class DownLoadFileThreadTask implements Runnable { // 这个类为一个下载线程
	//文件下载完成
	public static final int DOWNLOAD_SUCCESS = 999;
	//文件下载异常
	public static final int DOWNLOAD_FAILURE = -110;
	//文件下载中
	public static final int DOWNLOAD_ING = 111;
	//文件已存在
	public static final int DOWNLOAD_FILE_EXIST =  120;
	//服务器没有响应
	public static final int DOWNLOAD_SERVER_NO_RESPONSE = 121;

	private String path = null; // 存放当前线程的需要从网络上下载的数据的路径

	private File saveFile = null; // 文件保存路径
	private DownloadInterface callback; // 回调
	/**
	 * startPos is both the resume offset and the running count of bytes written, so the next
	 * request's Range begins where the last write stopped.
	 */
	private long startPos = 0; // 当前线程开始的位置, 默认为0
	/**
	 * It is volatile because stop() is normally called from a thread other than the one running
	 * the read loop.
	 */
	private volatile boolean STOP = false; // 是否停止下载
	/**
	 * Only run() checks this flag, and continueDownload() downloads regardless of it.
	 */
	private boolean START_DOWNLOAD = true; // 默认为启动下载状态
	
	private String filepath;// 文件保存的路径
	private String filename = null; // 文件的保存名
	private String xml = null; //请求体数据
	

	/**
	 * @param path 下载的地址
	 * @param filepath 文件保存的路径
	 * @param filename 文件的保存名
	 * @param xml 请求体数据
	 * @param callback 回调
	 */
	public DownLoadFileThreadTask(String path, String filepath,
			String filename,String xml,DownloadInterface callback) {
		this.path = path;
		this.filepath = filepath;
		this.callback = callback;
		this.filename = filename;
		this.xml = xml;
		initData();
	}

	/** 初始化数据 */
	private void initData() {
		ResponseBean responseBean = new ResponseBean();
        if(saveFile==null){
        	saveFile = new File(filepath + filename);
        }
		if (saveFile.exists()) {
			responseBean.setStatus(DOWNLOAD_FILE_EXIST);
			responseBean.setMsg("文件已经存在！");
			callback.sendMsg(responseBean);
			START_DOWNLOAD = false;
			return;
		}

		try {
			//先下载到临时文件，下载完成后更改名字
			String name = filepath + filename;
			int dot = name.lastIndexOf(".");
			// The last dot is stripped, so for example "/sd/a.apk" becomes "/sd/a.temp".
			String suffix = dot >= 0 ? name.substring(0, dot) : name;
			saveFile = new File(suffix + ".temp");
			if (!saveFile.exists()) {
				saveFile.createNewFile();
			}
			// An existing 4096-byte temp file makes the request ask for "bytes=4096-".
			startPos = saveFile.length();
		} catch (IOException e) {
			responseBean.setStatus(DOWNLOAD_FAILURE);
			responseBean.setMsg("创建文件失败，异常信息："+e.getMessage());
			callback.sendMsg(responseBean);
			START_DOWNLOAD = false;
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		//启动下载
		if (START_DOWNLOAD)
			download();
	}
	
	/** 继续下载工作 */
	public void continueDownload() {
		if (STOP)
			STOP = false;
		download();
	}
	
	/** 停止下载工作 */
	public void stop() {
		if (!STOP)
			STOP = true;
	}

	/**
	 * The buffer is 15 × 1024 = 15360 bytes.
	 */
	private int DATA_BUFFER = 15 * (1 << 10);//数据的缓冲大小

	private void download() {
		HttpURLConnection conn = null; // HttpURLConnection进行http协议请求
		ResponseBean responseBean = new ResponseBean();
		try {
			URL url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);;
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(15 * 1000);

			byte[] buff = null;
			if (!TextUtils.isEmpty(xml)) {
				buff = xml.getBytes("utf-8");
				conn.setRequestProperty("Content-length", "" + buff.length);
			}
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Referer", url.toString());
			// 从已下载的位置开始续传
			conn.setRequestProperty("Range", "bytes=" + startPos + "-");

			if (!TextUtils.isEmpty(xml)) {
				OutputStream out = conn.getOutputStream();
				out.write(buff);
				out.close();
			}

			int code = conn.getResponseCode(); // 从Web服务器上获取响应码
			
			//HttpURLConnection.HTTP_PARTIAL == 206
			if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
				// 200 means the server sent the whole file, so writing starts again from 0.
				if (code == HttpURLConnection.HTTP_OK)
					startPos = 0;
				// 文件总长度=已下载的长度+本次从服务器上获得的数据长度
				final long total = conn.getContentLength() + startPos;
				// Any stop() made before the response arrived is discarded here.
				STOP = false;

				InputStream inputStream = conn.getInputStream();
				RandomAccessFile threadfile = null;
				try {
				byte[] buffer = new byte[DATA_BUFFER];
				int offset = 0; // 当前读取字节长度
				threadfile = new RandomAccessFile(saveFile,
						"rwd");
				// After a 206 response, new bytes follow the existing ones. After a 200 response,
				// startPos is 0, so the file is overwritten from its start.
				threadfile.seek(startPos);

				// The read happens before the STOP check, so a chunk read after stop() is dropped
				// unwritten and startPos does not count it, which makes the next resume fetch it
				// again.
				while (((offset = inputStream.read(buffer)) != -1) && !STOP) {
					threadfile.write(buffer, 0, offset);
					startPos += offset;

					// 百分比=已下载的长度/文件总长度
					float cur = ((float) startPos / total) * 100;
					responseBean.setCurrent(cur);
					responseBean.setMsg(null);
					responseBean.setTotal(total/DATA_BUFFER);
					// Success is detected only when the count equals total exactly.
					if(total == startPos){
						if(dealSuccess()){
							responseBean.setStatus(DOWNLOAD_SUCCESS);
							STOP = true;
						}else{
							responseBean.setStatus(DOWNLOAD_FAILURE);
							responseBean.setMsg("文件重命名失败");
							STOP = true;
						}
					}else{
						responseBean.setStatus(DOWNLOAD_ING);
					}
					// The same bean is reused and mutated for every progress callback.
					callback.sendMsg(responseBean);
				}

				} finally {
					if (threadfile != null)
						threadfile.close();
					inputStream.close();
				}
			} else {
				//获取不到服务器返回的数据
				JXLog.e("ydsw", "文件下载出错，服务器没有响应----->");
				responseBean.setMsg("服务器没有响应");
				responseBean.setStatus(DOWNLOAD_SERVER_NO_RESPONSE);
				callback.sendMsg(responseBean); // 消息处理
			}
		} catch (MalformedURLException e) {
			JXLog.e("ydsw", "文件下载出错，"+e.getMessage());
			e.printStackTrace();
			sendFailureMsg(e.getMessage());
		} catch (ProtocolException e) {
			JXLog.e("ydsw", "文件下载出错，"+e.getMessage());
			e.printStackTrace();
			sendFailureMsg(e.getMessage());
		} catch (FileNotFoundException e) {
			JXLog.e("ydsw", "文件下载出错，"+e.getMessage());
			e.printStackTrace();
			sendFailureMsg(e.getMessage());
		} catch (IOException e) {
			JXLog.e("ydsw", "文件下载出错，"+e.getMessage());
			e.printStackTrace();
			sendFailureMsg(e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
	
	/**
	 * A fresh bean is used so that no progress fields from the read loop leak into the failure
	 * report.
	 */
	private void sendFailureMsg(String msg) {
		ResponseBean responseBean = new ResponseBean();
		responseBean.setStatus(DOWNLOAD_FAILURE);
		responseBean.setMsg(msg);
		callback.sendMsg(responseBean); // 消息处理
	}
	
	/**文件下载成功后做的处理*/
	private boolean dealSuccess() {
		Boolean isSuccess = false;

		// 将下载好的临时文件重命名为真正的文件名
		File newFile = new File(filepath + filename);
		// renameTo reports failure by returning false rather than throwing, which leaves the temp
		// file in place.
		isSuccess = saveFile.renameTo(newFile);
		
		return isSuccess;
	}
}
