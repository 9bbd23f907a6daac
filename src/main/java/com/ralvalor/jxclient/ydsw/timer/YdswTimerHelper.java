/*
 * Runs one shared periodic job that calls a TimerProcessor's process method. startTimer lazily
 * creates a daemon Timer and its task under a class lock. stopTimer cancels both and clears all
 * three static fields, so a later start builds fresh ones.
 */
package com.ralvalor.jxclient.ydsw.timer;

import com.ralvalor.commonutils.JXLog;

import java.util.Timer;
import java.util.TimerTask;

public class YdswTimerHelper {


	/**
	 * 3分钟，轮询间隔
	 */
	private static int mDelayMs = 3*60*1000;
	private static int firstDelayMs = 1000;

	private static TimerProcessor mProcessor = null;
	private static Timer mTimer = null;
	private static TimerTask mTimerTask = null;


	/**
	 * 
	 * @param processor
	 *            定时器的处理对象
	 */
	public static void startTimer(TimerProcessor processor) {

		synchronized (YdswTimerHelper.class) {

			// Only the first processor is kept; while one is set, processors passed to later calls
			// are ignored.
			if (mProcessor == null)
				mProcessor = processor;
			
			if (mTimer == null)
				mTimer = new Timer(true);
			
			if (mTimerTask == null) {

				mTimerTask = new TimerTask() {

					@Override
					public void run() {
						if (mProcessor != null) {
							mProcessor.process();
						}
					}
				};
				
				JXLog.e("ydsw", "税务消息获取定时器已经开启------------------>");
				// First run after 1000 ms, then every 180000 ms (3 minutes).
				mTimer.schedule(mTimerTask, firstDelayMs, mDelayMs);
			}
		}
	}



	/**
	 * 关闭定时器
	 */
	public static void stopTimer() {

		JXLog.e("ydsw", "税务消息获取定时器关闭----------------->");
		if (mTimer != null) {
			mTimer.cancel();
			// A cancelled Timer cannot schedule again, so it is dropped for startTimer to
			// recreate.
			mTimer = null;
		}

		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}

		mProcessor = null;

	}

}
