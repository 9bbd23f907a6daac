/*
 * Queues file uploads and downloads keyed by message id and decides which ones run. Uploads sit in
 * an insertion-ordered map and are submitted to a single-thread executor while fewer than two are
 * marked running; removing an upload frees a slot and submits the next. Downloads are queued in a
 * list and up to three run on their own threads; when all three slots are busy, a new download
 * stops the earliest running one. Removing a download schedules another pass after a ten-second
 * delay. Separate lock objects guard the upload state and the download state.
 */
package xdja.com.simcoperate.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralvalor.util.XdjaLog;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 
 * 文件传输管理类
 * 
 */
public class TransmiteManager {
	public static String TAG = "TestDown";

	/**
	 * Caps the entries in uploadinglist; because uploadPool has one thread, a second submitted
	 * task waits inside the executor until the first one finishes.
	 */
	private static final int uploadPoolSize = 2;
	private static ExecutorService uploadPool = null;
	private static LinkedHashMap<String, SimcFileUploadTask> uploadMap = null;// messageId到底层上传任务的映射
	private static LinkedList<SimcFileUploadTask> uploadinglist = null;// 正在上传的任务
	/**
	 * Caps the entries in downloadinglist; downloads are started on new threads, not on
	 * downloadPool.
	 */
	private static final int downloadPoolSize = 3;
	private static ExecutorService downloadPool = null;
	private static LinkedList<SimcFileDownloadTask> downloadinglist = null;// 正在下载的任务
	/**
	 * Holds waiting tasks and, after the partial-slot and full-slot paths, the running ones too.
	 */
	private static LinkedList<SimcFileDownloadTask> downloadTasks = null;// 待加入的任务
	private static Object upSynObject;
	private static Object downSynObject;

	static {
		uploadPool = Executors.newSingleThreadExecutor();
		uploadMap = new LinkedHashMap<String, SimcFileUploadTask>();
		uploadinglist = new LinkedList<SimcFileUploadTask>();

		downloadPool = Executors.newSingleThreadExecutor();
		downloadinglist = new LinkedList<SimcFileDownloadTask>();
		downloadTasks = new LinkedList<SimcFileDownloadTask>();

		upSynObject = new Object();
		downSynObject = new Object();
	}

	static public void executeUploadTask(SimcUploadParameter params, SimcFileUploadTask.IUploadFileCallBack fileCallBack, Context context) {
		// An empty id is ignored, because the id is both the map key and part of the task tag.
		if (TextUtils.isEmpty(params.getFileInfo().getMessageId())) {
			return;
		}

		synchronized (upSynObject) {
			// A repeated request for the same message id keeps the first task and its callback,
			// but the scheduling pass below still runs.
			if (!uploadMap.containsKey(params.getFileInfo().getMessageId())) {
				Log.i(TAG, "本次上传过滤标签 ： uploadTask_" + params.getFileInfo().getMessageId());

				SimcFileUploadTask tmpTack = new SimcFileUploadTask(params, fileCallBack, "uploadTask_" + params.getFileInfo().getMessageId(), context);
				uploadMap.put(params.getFileInfo().getMessageId(), tmpTack);
			}
		}

		// Called outside the lock, which judge2exeUpload takes for itself.
		judge2exeUpload();
	}

	static private void judge2exeUpload() {
		Log.i(TAG, "当前线程池占用大小 ： " + uploadinglist.size());
		synchronized (upSynObject) {
			// 让正在上传的任务数小于2且有待传任务时，取uploadmap的第一个空执行
			if (uploadinglist.size() < uploadPoolSize && uploadMap.size() != 0) {
				Set<String> keys = uploadMap.keySet();
				// LinkedHashMap iterates in insertion order, so each call submits only the
				// earliest queued upload that is not running. Example: map A,B,C with A running
				// gives B submitted and running [A,B]; the next call starts nothing until a
				// removal frees a slot.
				for (String key : keys) {
					SimcFileUploadTask fileUploadTask = uploadMap.get(key);
					if (uploadinglist.contains(fileUploadTask)) {
						continue;
					}
					Log.i(TAG, "执行" + fileUploadTask.getParams().getFileInfo().getMessageId() + "任务开始...");
					uploadPool.execute(fileUploadTask);
					uploadinglist.add(fileUploadTask);
					break;
				}
			}
		}
	}

	static public void executeDownloadTask(SimcDownloadParameter params, SimcFileDownloadTask.IDownloadFileCallBack fileCallBack, Context context) {
		XdjaLog.d("TestDown", "id = " + params.getMessageId() + "\t\t3\tTransmiteManager.executeDownloadTask( )");

		if (TextUtils.isEmpty(params.getMessageId())) {
			return;
		}

		synchronized (downSynObject) {
			// contains relies on equals, so whether a repeated id is caught depends on how
			// SimcFileDownloadTask defines equality.
			SimcFileDownloadTask tmpTackEl = new SimcFileDownloadTask(params, fileCallBack, "downloadTask_" + params.getMessageId(), context);
			if (!downloadTasks.contains(tmpTackEl)) {
				Log.i(TAG, "本次下载过滤标签 ： downloadTask_" + params.getMessageId());

				downloadTasks.add(tmpTackEl);
				XdjaLog.d("TestDown", "id = " + params.getMessageId() + "\t\t31\t 目前下载队列里没有此消息，添加成功");
				// Runs while downSynObject is held; judge2exeDownload takes no lock itself, and
				// both of its callers hold this one.
				judge2exeDownload(params.getMessageId());
			} else {
				XdjaLog.d("TestDown", "id = " + params.getMessageId() + "\t\t32\t 目前下载队列里已经存在此消息，添加失败");
			}
		}

	}

	private static void judge2exeDownload(String msgID) {
		XdjaLog.d("TestDown", "\t\t\t\t\t\t\t\tTransmiteManager.judge2exeDownload() downloadinglist.size()" + downloadinglist.size()
				+ " downloadMap.size() = " + downloadTasks.size());
		// The strings built here only feed the log lines; a null msgID from excuteNextTask just
		// logs as "null".
		String downFileListStr = "";
		if (downloadinglist != null) {
			for (SimcFileDownloadTask entry : downloadinglist) {
				downFileListStr += "\t\t" + entry.getParams().getMessageId();
			}
		}
		XdjaLog.d("TestDown", "\t\t\t\t\t\t\t\tTransmiteManager.judge2exeDownload() downFileList : " + downFileListStr);

		String downFileMapStr = "";
		downFileMapStr += "\t\t" + msgID;
		XdjaLog.d("TestDown", "\t\t\t\t\t\t\t\tTransmiteManager.judge2exeDownload() downMap : " + downFileMapStr);

		// The most recently queued task is the one considered; when a slot is free and it is
		// already running, the newest task still waiting is taken instead. In the first two branches, started
		// tasks also stay in downloadTasks, which is why the lookups by id there still find
		// running tasks.
		if (downloadTasks.size() > 0) {
			SimcFileDownloadTask fileDownloadTask = downloadTasks.getLast();

			if (downloadinglist.size() < downloadPoolSize) {
				if (downloadinglist.contains(fileDownloadTask)) {
					// Example: queue [A,B,C] with C running leaves B as the last task that is not
					// running, so B is started.
					for (SimcFileDownloadTask waitingTask : downloadTasks) {
						if (!downloadinglist.contains(waitingTask)) {
							fileDownloadTask = waitingTask;
						}
					}
				}
				if (!downloadinglist.contains(fileDownloadTask)) {
					XdjaLog.d("TestDown", "\t\t\t\t\t\t\t\t<3TransmiteManager.judge2exeDownload() downloadinglist.size() < downloadPoolSize  : ");
					downloadinglist.add(fileDownloadTask);
					new Thread(fileDownloadTask).start();
				}
			} else if (downloadinglist.size() == downloadPoolSize) {
				XdjaLog.d("TestDown", "\t\t\t\t\t\t\t\t=3TransmiteManager.judge2exeDownload() downloadinglist.size() < downloadPoolSize  : ");
				// Example: running [A,B,C] and queue ending in D gives A stopped and running
				// [B,C,D]; A is normally still in downloadTasks already, so it is not added twice.
				if (!downloadinglist.contains(fileDownloadTask)) {
					// 下载数已满时停止最早的任务，放回等待队列，再启动新任务
					SimcFileDownloadTask temoTask = downloadinglist.getFirst();
					XdjaLog.d("TestDown", "\t\t\t\t\t\t\t\t=3TransmiteManager.judge2exeDownload()停止线程  : " + temoTask.getParams().getMessageId());
					temoTask.stop();
					downloadinglist.remove(temoTask);
					if (!downloadTasks.contains(temoTask)) {
						downloadTasks.add(temoTask);
					}
					downloadinglist.add(fileDownloadTask);
					XdjaLog.d("TestDown", "\t\t\t\t\t\t\t\t=3TransmiteManager.judge2exeDownload()启动线程  : " + fileDownloadTask.getParams().getMessageId());
					new Thread(fileDownloadTask).start();
					return;
				}
			} else if (downloadinglist.size() == 0) {
				XdjaLog.d("TestDown", "\t\t\t\t\t\t\t\t=0TransmiteManager.judge2exeDownload() : ");
				int i = downloadPoolSize;
				boolean want2download = true;
				while (want2download) {
					fileDownloadTask = downloadTasks.getLast();
					downloadTasks.removeLast();
					downloadinglist.add(fileDownloadTask);
					new Thread(fileDownloadTask).start();
					i -= 1;
					if (downloadTasks.size() > 0 && i > 0) {
						want2download = true;
					} else {
						want2download = false;
					}
				}

			}
		}

	}

	/**
	 * 下载失败或者成功，调用下一个任务
	 */
	static public void excuteNextTask() {
		// The lock is taken only after the ten-second sleep on a separate thread, so the caller of
		// removeDownloadTask returns at once.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(10 * 1000);
					Log.i(TAG, "当前线程开始休眠 ： " + Thread.currentThread().getName());
					synchronized (downSynObject) {
						// A null id changes only the log output; the pass decides from the queues
						// alone.
						judge2exeDownload(null);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					Log.i(TAG, "线程休眠失败");
				}
			}
		}).start();

	}

	/**
	 * Log查看当前执行完成的ID
	 * 
	 * @param MessageId
	 */
	static public void logTheID(String MessageId) {
		Log.i(TAG, "id为 ： " + MessageId + "的任务完成了");
	}

	/**
	 * 从uploadmap中删除并尝试加一个任务进线程池
	 * 
	 * @param MessageId
	 */
	static public void removeUploadTask(String MessageId) {
		// An unknown id returns here without a scheduling pass, so removing twice is harmless.
		synchronized (upSynObject) {
			SimcFileUploadTask removedTask = uploadMap.get(MessageId);
			if (removedTask == null) {
				return;
			}
			uploadMap.remove(MessageId);
			// Removing from uploadinglist is what frees the slot that judge2exeUpload checks.
			uploadinglist.remove(removedTask);
		}
		Log.i(TAG, "消息ID为 " + MessageId + " 的任务移除成功");
		judge2exeUpload();
	}

	/**
	 * 從down load map中删除一个任务并且进行下一轮执行
	 * 
	 * @param MessageId
	 */
	static public void removeDownloadTask(String MessageId) {
		XdjaLog.d("TestDown", "id = " + MessageId + "\t\t10\tTransmiteManager.removeDownloadTask( )");

		synchronized (downSynObject) {
			SimcFileDownloadTask removedTask = null;
			// 遍历队列寻找是否有等待投入执行的任务
			for (int i = 0; i < downloadTasks.size(); i++) {
				if (MessageId.equals(downloadTasks.get(i).getParams().getMessageId())) {
					removedTask = downloadTasks.get(i);
					break;
				}
			}
			if (removedTask == null) {
				XdjaLog.d("TestDown", "id = " + MessageId + "\t\t101\tTransmiteManager.removeDownloadTask( ) DownMap里已经没有此线程");
				return;
			} else {
				downloadTasks.remove(removedTask);
				downloadinglist.remove(removedTask);
			}
		}
		Log.i(TAG, "消息ID为 " + MessageId + " 的任务移除成功");
		// The next pass is scheduled only after a task was actually removed.
		excuteNextTask();
	}

	static public void errorStopDownloadTask(String MessageId) {
		SimcFileDownloadTask errorTask = null;
		// The lookup runs under the lock, but errorStop is called after the lock is released; the
		// task stays in both download lists.
		synchronized (downSynObject) {
			// 遍历队列寻找是否有等待投入执行的任务
			for (int i = 0; i < downloadTasks.size(); i++) {
				if (MessageId.equals(downloadTasks.get(i).getParams().getMessageId())) {
					errorTask = downloadTasks.get(i);
					break;
				}
			}
		}

		if (errorTask != null) {
			Log.i(TAG, "找到ID为 ： " + MessageId + "的下载任务，正在尝试停止...");
			errorTask.errorStop();
		} else {
			return;
		}
	}

	/**
	 * 停止指定ID的下载任务
	 * 
	 * @param MessageId
	 */
	static public void stopDownloadTask(String MessageId) {
		SimcFileDownloadTask errorTask = null;
		// Same lookup as errorStopDownloadTask but calls stop(); the task is not removed from
		// either list.
		synchronized (downSynObject) {
			// 遍历队列寻找是否有等待投入执行的任务
			for (int i = 0; i < downloadTasks.size(); i++) {
				if (MessageId.equals(downloadTasks.get(i).getParams().getMessageId())) {
					errorTask = downloadTasks.get(i);
					break;
				}
			}
		}

		if (errorTask != null) {
			Log.i(TAG, "找到ID为 ： " + MessageId + "的下载任务，正在尝试停止...");
			errorTask.stop();
		} else {
			return;
		}
	}

	static public void stopUploadTask(String MessageId) {
		// Only tasks still in uploadMap can be stopped; the task stays in the map and in
		// uploadinglist until removeUploadTask is called.
		SimcFileUploadTask errorTask = uploadMap.get(MessageId);
		if (errorTask == null) {
			return;
		}
		Log.i(TAG, "找到ID为 ： " + MessageId + "的上传任务，正在尝试停止...");
		errorTask.stop();
	}
}
