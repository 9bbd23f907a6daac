/*
 * Activity that downloads one file named by its launching Intent and then opens it through WPSUtl.
 * onCreate binds the progress TextView, reads localPath, filename, requsetStr and serverPath from
 * the extras, then either opens an existing localPath+filename or runs a DownLoadFileThreadTask on
 * a new Thread. The task reports back through sendMsg, which re-posts each status to httpHandler,
 * so toasts, progress text and file opening happen on the handler's thread. onDestroy stops the
 * task and interrupts its thread.
 */
package com.ralvalor.jxclient.ydsw.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvalor.commonutils.JXLog;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.utils.WPSUtl;
import com.ralvalor.jxclient.ydsw.task.DownLoadFileThreadTask;
import com.ralvalor.jxclient.ydsw.task.DownloadInterface;
import com.ralvalor.jxclient.ydsw.task.ResponseBean;
import com.ralvalor.woxin.ui.dialpad.FilesUtil;

import java.io.File;
import java.text.DecimalFormat;

public class GSFileDownloadActivity extends Activity implements DownloadInterface{
	private Handler httpHandler;
	private DownLoadFileThreadTask task = null;
	private Thread thread = null;
	private String localPath;
	private String url;
	private String filename;
	private String requsetStr;
	private TextView download_progress;

	public interface DownloadCallBack{
		public void onSuccess();
	}
	public GSFileDownloadActivity(){
		super();
		// Created in the constructor, so it binds to the looper of the thread that instantiates
		// the activity; every visible reaction to the download happens in this dispatchMessage.
		httpHandler = new Handler(){
			@Override
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case DownLoadFileThreadTask.DOWNLOAD_FAILURE://下载失败
					showToast("下载失败，请稍候重试");
					finish();
					break;
				// -1 is what sendMsg posts when the task reports a null ResponseBean.
				case -1://请求错误
					showToast("请求错误");
					finish();
					break;
				case DownLoadFileThreadTask.DOWNLOAD_ING://下载中，刷新进度
					refreshStatus(msg.obj);
					break;
				case DownLoadFileThreadTask.DOWNLOAD_FILE_EXIST://文件已经存在
					showToast("文件已经存在！");
					openTheFile();
					finish();
					break;
				case DownLoadFileThreadTask.DOWNLOAD_SERVER_NO_RESPONSE://服务器无响应
					showToast("服务器无响应");
					finish();
					break;
				// Unlike the error cases, success does not call finish, so the activity stays open
				// unless opening the file fails.
				case DownLoadFileThreadTask.DOWNLOAD_SUCCESS://下载完成
					openTheFile();
					break;
				default:
					break;
				}
			}
		};
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_download);
		initView();
		getData();
		// Order matters: initView must run before download because startDownload writes to
		// download_progress, and getData must fill localPath and filename before existFile reads
		// them.
		download();
	}
	
	private void download(){
		// Without mounted external storage only a toast is shown, and the activity stays open with
		// no download started.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			if(existFile()){
				openTheFile();
			}else{
				startDownload();
			}
		} else {
			showToast("抱歉，SD卡不可用，不能下载！");
		}
	}
	private void getData(){
		Intent intent = getIntent();
		if (intent != null) {
			localPath = intent.getStringExtra("localPath");
			filename = intent.getStringExtra("filename");
			requsetStr = intent.getStringExtra("requsetStr");
			url = intent.getStringExtra("serverPath");
			// Backslashes become forward slashes, so a server path like a\b\c.doc is used as
			// a/b/c.doc.
			url = url.replace("\\", "/");
			JXLog.e("ydsw", "URL："+url);
			JXLog.e("ydsw", "requsetStr："+requsetStr);
		}
	}
	private void initView(){
		download_progress = (TextView)findViewById(R.id.download_progress);
	}
	private void showToast(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	private void startDownload(){
		download_progress.setText("0%");
		// Creates the target directory before the task writes into it.
		FilesUtil.creatSDDir(localPath);
		task = new DownLoadFileThreadTask(url, localPath,filename,requsetStr,this);
		// thread is only assigned here and never cleared, so a second call in the same activity
		// shows a toast instead of starting another download.
		if(thread == null){
			thread = new Thread(task);
			thread.start();
		}else{
			showToast("请求已经发送，请勿重复发送");
		}
	}
	
	private void refreshStatus(Object obj){
		ResponseBean res = (ResponseBean)obj;
		JXLog.e("ydsw",res.getCurrent()+"");
		download_progress.setText(getCurrent2FloatPercent(res.getCurrent())+"%");
	}

	/**
	 * Pattern ##0.0 keeps at least one integer digit and exactly one decimal, so 7 gives "7.0",
	 * 42.56 gives "42.6" and 0.04 gives "0.0".
	 */
	private String getCurrent2FloatPercent(float p){
		DecimalFormat df = new DecimalFormat("##0.0");
		return df.format(p);
	}
	private boolean existFile(){
		// The two strings are joined with no separator, so localPath must end with one, as in
		// "/sdcard/docs/" + "a.doc".
		File file = new File(localPath+filename);
		if(file.exists()){
			return true;
		}
		return false;
	}
	private void openTheFile(){
		try {
			// Any failure to open the file shows a message and closes the activity.
			WPSUtl.openFileByWPS(localPath+filename, this);
		} catch (Exception e) {
			JXLog.e("ydsw", "open file failed："+e);
			showToast("无法打开文件");
			finish();
		}
	}
	@Override
	protected void onDestroy() {
		// The task is told to stop and its thread interrupted before the activity goes away, so a
		// running download does not keep posting to a dead screen.
		if(task != null){
			task.stop();
		}
		if(thread != null){
			thread.interrupt();
		}
		super.onDestroy();
	}
	@Override
	public void sendMsg(ResponseBean obj) {
		// Statuses not listed in the switch are dropped; a null bean becomes message -1.
		if(obj != null){
			switch (obj.getStatus()) {
			case DownLoadFileThreadTask.DOWNLOAD_FAILURE://下载失败
				httpHandler.sendEmptyMessage(DownLoadFileThreadTask.DOWNLOAD_FAILURE);
				break;
			case DownLoadFileThreadTask.DOWNLOAD_ING://下载中
				// Only the in-progress status carries the bean as msg.obj, because refreshStatus
				// reads its current value.
				Message msg = httpHandler.obtainMessage();
				msg.obj = obj;
				msg.what = DownLoadFileThreadTask.DOWNLOAD_ING;
				httpHandler.sendMessage(msg);
				break;
				case DownLoadFileThreadTask.DOWNLOAD_FILE_EXIST://文件已经存在
					httpHandler.sendEmptyMessage(DownLoadFileThreadTask.DOWNLOAD_FILE_EXIST);
					break;
				case DownLoadFileThreadTask.DOWNLOAD_SERVER_NO_RESPONSE://服务器无响应
					httpHandler.sendEmptyMessage(DownLoadFileThreadTask.DOWNLOAD_SERVER_NO_RESPONSE);
					break;
				case DownLoadFileThreadTask.DOWNLOAD_SUCCESS://下载完成
					httpHandler.sendEmptyMessage(DownLoadFileThreadTask.DOWNLOAD_SUCCESS);
					break;
			default:
				break;
			}
			}else{
				httpHandler.sendEmptyMessage(-1);
			}
	}
}
