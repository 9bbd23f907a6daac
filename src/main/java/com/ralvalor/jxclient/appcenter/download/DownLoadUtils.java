/*
 * Static helpers for the app-center download flow. They build the cache directory and the files a
 * download writes into, and remove a package's kept file and its record. They compute a file's MD5
 * as lowercase hex, add a waiting download record through MAMDao, and post download events to a
 * Handler. Each post sends a Message whose what is an event code (1 before start, 2 progress, 3
 * finished, 4 error, 5 cancelled) and whose obj is a Map keyed by "id", plus
 * "downSize"/"totalSize" or "error" where they apply. Files are named by file id under
 * FILE_DIRECTORY, so that id ties the stored file to its database record.
 */
package com.ralvalor.jxclient.appcenter.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.ralvalor.commonutils.FileUtils;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.appcenter.bean.DownLoadBean;
import com.ralvalor.jxclient.appcenter.bean.DownLoadState;
import com.ralvalor.jxclient.appcenter.bean.params.DownLoadParamBean;
import com.ralvalor.jxclient.appcenter.db.dao.MAMDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class DownLoadUtils {

	/**
	 * Evaluated once when the class loads, from the external storage root; callers append a file
	 * id to it, so it keeps its trailing slash.
	 */
	public static final String FILE_DIRECTORY = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/xdjaApplication/appcenter/cache/";

	/**
	 * Lookup from a 4-bit value (0 to 15) to its lowercase hex digit, used by toHexString.
	 */
	private static char[] hexChar = { '0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * 创建文件夹
	 */
	public static boolean buildDirectory(String path) {
		return FileUtils.makeDirs(path);
	}

	/**
	 * 创建临时文件，用于下载过程
	 * 
	 * @param file
	 */
	public static RandomAccessFile buildRandomFile(File file) {
		try {
			// Mode "rw" opens the file for reading and writing and creates it if absent, so a
			// download can seek and write at any offset; null comes back when it cannot be opened.
			return new RandomAccessFile(file, "rw");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 创建对应文件
	 * 
	 * @param savePath
	 */
	public static File createFile(String savePath) {
		File mFile = new File(savePath);
		// An existing file is kept untouched, so a partial download is not truncated; if creation
		// fails the exception is only printed and the File is still returned.
		if (!mFile.exists()) {
			try {
				mFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return mFile;
	}

	/**
	 * 删除文件
	 * 
	 * @param savePath
	 */
	public static boolean deleteFile(String savePath) {
		File localFile = new File(savePath);
		// Returns false both when nothing was there and when deletion failed.
		if (localFile.exists()) {
			return localFile.delete();
		}
		return false;
	}

	/**
	 * 应用安装后删除安装包: the package's kept APK and its download record go.
	 */
	public static void deleteApkAfterOpen(Context context, String packageName) {
		MAMDao dao = new MAMDao(context);
		DownLoadBean bean = dao.getDownLoadInfoByPackageName(packageName);
		// Nothing happens when no record exists for the package or the record has no file id; the
		// file is removed before its record.
		if (bean != null && bean.getFileId() != null) {
			deleteFile(FILE_DIRECTORY + bean.getFileId());
			dao.deleteDownLoad(bean.getFileId());
		}
	}

	/**
	 * 获取对应文件
	 * 
	 * @param savePath
	 */
	public static File getFile(String savePath) {
		File file = new File(savePath);
		// Callers get null rather than a File for a missing path, so they must null-check.
		if (!file.exists()) {
			file = null;
		}
		return file;
	}

	/**
	 * 获取md5值
	 * 
	 * @param filePath
	 */
	public static String getMD5(String filePath) {
		String value = null;
		InputStream in = null;
		try {
			in = new FileInputStream(filePath);
			byte[] buffer = new byte[1024];
			int len;
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// Reads in 1024-byte chunks; read returns -1 at end of file, which ends the loop.
			while ((len = in.read(buffer)) > 0) {
				digest.update(buffer, 0, len);
			}
			value = toHexString(digest.digest());
		} catch (Exception ex) {
			ex.printStackTrace();
			value = null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return value;
	}

	/**
	 * 插入下载记录
	 */
	public static void insertDownLoadInfo(DownLoadParamBean paramBean) {
		DownLoadBean bean = new DownLoadBean();
		bean.setFileId(paramBean.getFileId());
		bean.setPackageName(paramBean.getPackageName());
		bean.setVersionCode(paramBean.getVersionCode());
		// A new record starts at zero progress in the waiting state; size, package and version
		// come from the request bean.
		bean.setProgress(0);
		bean.setFileSize(paramBean.getFileSize());
		bean.setState(DownLoadState.STATE_WAIT);
		new MAMDao(JXClientApplication.getJXApplication())
				.insertDownLoadInfo(bean);
	}

	/**
	 * 下载无状态
	 * 
	 * @param handler
	 */
	public static void sendMessageBefore(Handler handler, String id) {
		Message msg = Message.obtain();
		// Event codes carried in what are 1 here, then 2 progress, 3 finish, 4 error and 5 cancel;
		// the receiving Handler is expected to switch on them and read the map.
		msg.what = 1;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		msg.obj = map;
		handler.sendMessage(msg);
	}

	/**
	 * 下载被取消
	 * 
	 * @param handler
	 */
	public static void sendMessageCancel(Handler handler, String id) {
		Message msg = Message.obtain();
		msg.what = 5;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		msg.obj = map;
		handler.sendMessage(msg);
	}

	/**
	 * 下载进行中
	 * 
	 * @param handler
	 */
	public static void sendMessageDownLoading(Handler handler, String id,
			long downSize, long fileSize) {
		Message msg = Message.obtain();
		msg.what = 2;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		// Both sizes are boxed to Long in the map, so a receiver must cast to Long, not Integer.
		map.put("downSize", downSize);
		map.put("totalSize", fileSize);
		msg.obj = map;
		handler.sendMessage(msg);
	}

	/**
	 * 下载执行中错误
	 * 
	 * @param handler
	 */
	public static void sendMessageError(Handler handler, String id,
			String errorMsg) {
		Message msg = Message.obtain();
		msg.what = 4;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		map.put("error", errorMsg);
		msg.obj = map;
		handler.sendMessage(msg);
	}

	/**
	 * 下载完成
	 * 
	 * @param handler
	 */
	public static void sendMessageFinish(Handler handler, String id) {
		Message msg = Message.obtain();
		msg.what = 3;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		msg.obj = map;
		handler.sendMessage(msg);
	}

	public static String toHexString(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			// Each byte gives two digits, high nibble first; masking with 0xf0 before the unsigned
			// shift keeps a negative byte from sign-extending. Example: byte -1 (0xff) gives
			// indexes 15 and 15, so "ff".
			sb.append(hexChar[(b[i] & 0xf0) >>> 4]);
			sb.append(hexChar[b[i] & 0x0f]);
		}
		return sb.toString();
	}

}
