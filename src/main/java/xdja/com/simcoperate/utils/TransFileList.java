/*
 * Shared static lists of upload and download file entries, each paired with its own lock object,
 * since ArrayList itself is not thread-safe.
 */
package xdja.com.simcoperate.utils;

import java.util.ArrayList;

public class TransFileList {
	public static ArrayList<String> upLoadFileList = new ArrayList<String>();
	public static Object synchronizUpLoadFile = new Object();
	/*
	 * 保存着要下载的文件列表，如果下次请求的文件已经包含，则不需要再下载
	 */
	public static Object synchronizDownLoadFile = new Object();

	public static ArrayList<String> downLoadFileList = new ArrayList<String>();
}
