/*
 * Formats the current time or a given Date as text, by default as year-month-day
 * hours:minutes:seconds. It also returns the current time as a string of milliseconds. The
 * pattern-taking methods build a new SimpleDateFormat per call, store it in a shared static field,
 * and are synchronized so that no thread formats with a formatter another thread has just
 * replaced.
 */
package xdja.com.simcoperate.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化
 *
 */
public class TimeRender {

	private static SimpleDateFormat formatBuilder;

	public static String getDate() {
		 return getDate("yyyy-MM-dd HH:mm:ss");
	}

	@SuppressLint("SimpleDateFormat")
	synchronized public static String getDate(String pattern) {
		formatBuilder = new SimpleDateFormat(pattern);
		return formatBuilder.format(new Date());
	}

	@SuppressLint("SimpleDateFormat")
	synchronized public static String getDate(String pattern, Date date) {
		formatBuilder = new SimpleDateFormat(pattern);
		return formatBuilder.format(date);
	}

	public static String getDate(Date date) {
		return getDate("yyyy-MM-dd HH:mm:ss", date);
	}

	public static String getTimeDate() {
		String timeString = "";
		Date Tdate = new Date();
		long time = Tdate.getTime();
		// Epoch milliseconds in decimal; a Date whose getTime() is 1500 yields "1500".
		timeString = time + "";
		return timeString;
	}

}
