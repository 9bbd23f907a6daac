/*
 * Copies the bundled asset gsbg.db into the app's internal files directory and builds that file's
 * full path. moveDBFile runs the copy, but an existing file is left as it is, so the asset is
 * copied only when no file is there yet. getDBFilePath returns the same location, which DBManager
 * passes to its SQLiteOpenHelper after calling moveDBFile.
 */
package com.ralvalor.jxclient.ydsw.db;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 数据库工具类<br/>
 * 改类主要用于初始化数据库文件
 * 
 * 
 */
public class DBUtils {
	/** 数据库文件名称 */
	public static final String DB_FWTG = "gsbg.db";
	/** 数据库版本 */
	public static final int DB_VERSION = 1;

	/**
	 * 读取数据库文件到手机存储空间
	 * 
	 * @param context
	 *            上下文.
	 * @param srcDbFile
	 *            原始文件名称
	 * @param desPath
	 *            目标路径
	 * 
	 * @return 拷贝成功或者原来存在均返回true,失败返回false
	 */
	private static boolean copyDbFileToPrivateDir(Context context,
			String srcDbFile, String desPath) {
		// The double slash gives a path like files//gsbg.db, which File reduces to one separator,
		// so this names the same file as getDBFilePath.
		File file = new File(desPath + "//" + srcDbFile);
		// 检查文件是否存在
		if (!file.exists()) {
			boolean success = false;
			InputStream inputStream = null;
			FileOutputStream fileos = null;
			try {
				inputStream = context.getResources().getAssets()
						.open(srcDbFile);
				fileos = new FileOutputStream(file);
				// 将数据库写入到指定的路径中
				byte[] buffer = new byte[8192];
				int count = 0;
				// read returns -1 at end of stream, which ends the loop, and each pass writes only
				// the count bytes just read.
				while ((count = inputStream.read(buffer)) > 0) {
					fileos.write(buffer, 0, count);
				}
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// 关闭流
				try {
					if (inputStream != null) {
						inputStream.close();
					}

					if (fileos != null) {
						fileos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// A failed copy deletes any partly written file, so the next call retries instead of
			// taking a truncated file as present.
			if (!success) {
				file.delete();
			}
			return success;
		} else {
			return true;
		}

	}

	/**
	 * 移动数据库文件到手机存储空间
	 * 
	 * @param context
	 *            上下文
	 * @return 拷贝成功或者原来存在均返回true,失败返回false
	 */
	public static final boolean moveDBFile(Context context) {
		
		return copyDbFileToPrivateDir(context, DB_FWTG,
				context.getFilesDir().getPath());
	}

	/**
	 * 取得数据库路径
	 * 
	 * @param context
	 *            上下文.
	 * @return 数据库文件绝对路径
	 */
	public static String getDBFilePath(Context context) {
		return context.getFilesDir().getPath() + "/" + DB_FWTG;
	}
}
