package com.ralvalor.util;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * Log的管理类
 * 
 * @Description: 用统一的一个方法来控制log输出
 */
public class XdjaLog {
	/**
	 * 日志等级
	 */
	private static int _logLevel = 2;
	/**
	 * 是否通过System.out输出
	 */
	private static boolean isPrintLog = true;
	/**
	 * 包名
	 */
	private static String _packageName = "com.ralvalor.mainframe";
	/**
	 * 文件名
	 */
	private static String _fileName = "";
	/**
	 * These priorities match the android.util.Log constants. A call prints only when _logLevel is
	 * at or below its level. With _logLevel 4, i, w and e print while v and d are dropped. A value
	 * of 7 or more silences every v to e method.
	 */
	private static final int VERBOSE = 2;
	private static final int DEBUG = 3;
	private static final int INFO = 4;
	private static final int WARN = 5;
	private static final int ERROR = 6;
	private static final int ASSERT = 7;
	private static final String logDirPath = "/files/log";
	// ------------------------------以下提供Log.*方法------------------------------//
	/**
	 * Sets the level.<br>
	 * 设置日志级别
	 * 
	 * @param logLevel
	 *            the new level
	 */
	public static void setLogLevel(int logLevel) {
		// No range check is done. Values below 2 behave like VERBOSE.
		XdjaLog._logLevel = logLevel;
	}

	/**
	 * Send a VERBOSE log message.<br>
	 * 详细的log级别
	 * @param tag
	 * @param msg
	 */
	public static void v(String tag, String msg) {
		if (XdjaLog._logLevel <= VERBOSE) {
			Log.v(tag, msg);
		}
	}

	/**
	 * Send a VERBOSE log message.<br>
	 * 详细的log级别
	 * @param tag
	 * @param msg
	 * @param save
	 *            是否保存
	 */
	public static void v(String tag, String msg, boolean save) {
		if (XdjaLog._logLevel <= VERBOSE) {
			Log.v(tag, msg);
		}
		// Saving does not depend on _logLevel. A message filtered out of logcat is still written
		// to the file when save is true.
		if (save) {
			XdjaLog.saveLog(msg);
		}
	}

	/**
	 * Send a VERBOSE log message and log the exception.<br>
	 * 详细的log级别
	 * @param tag Tag to use
	 * @param msg Message to log
	 */
	public static void v(String tag, String msg, Throwable tr) {
		// The Throwable overloads have no save option. Only the message variants with save can
		// write to the file.
		if (XdjaLog._logLevel <= VERBOSE) {
			Log.v(tag, msg, tr);
		}
	}

	/**
	 * Send a DEBUG log message.<br>
	 * DEBUG - 调试
	 * @param tag
	 * @param msg
	 */
	public static void d(String tag, String msg) {
		if (XdjaLog._logLevel <= DEBUG) {
			Log.d(tag, msg);
		}
	}

	/**
	 * Send a DEBUG log message.<br>
	 * DEBUG - 调试
	 * @param tag
	 * @param msg
	 * @param save
	 *            是否保存
	 */
	public static void d(String tag, String msg, boolean save) {
		if (XdjaLog._logLevel <= DEBUG) {
			Log.d(tag, msg);
		}
		if (save) {
			XdjaLog.saveLog(msg);
		}
	}

	/**
	 * Send a DEBUG log message and log the exception.<br>
	 * DEBUG - 调试
	 * @param tag Tag to use
	 * @param msg Message to log
	 */
	public static void d(String tag, String msg, Throwable tr) {
		if (XdjaLog._logLevel <= DEBUG) {
			Log.d(tag, msg, tr);
		}
	}

	/**
	 * Send an INFO log message.<br>
	 * INFO - 消息
	 * @param tag
	 * @param msg
	 */
	public static void i(String tag, String msg) {
		if (XdjaLog._logLevel <= INFO) {
			Log.i(tag, msg);
		}
	}

	/**
	 * Send an INFO log message.<br>
	 * INFO - 消息
	 * @param tag
	 * @param msg
	 * @param save
	 *            是否保存
	 */
	public static void i(String tag, String msg, boolean save) {
		if (XdjaLog._logLevel <= INFO) {
			Log.i(tag, msg);
		}
		if (save) {
			XdjaLog.saveLog(msg);
		}
	}

	/**
	 * Send a INFO log message and log the exception.<br>
	 * INFO - 消息
	 * @param tag Tag to use
	 * @param msg Message to log
	 */
	public static void i(String tag, String msg, Throwable tr) {
		if (XdjaLog._logLevel <= INFO) {
			Log.i(tag, msg, tr);
		}
	}

	/**
	 * Send a WARN log message.<br>
	 * WARNING - 警告
	 * @param tag
	 * @param msg
	 */
	public static void w(String tag, String msg) {
		if (XdjaLog._logLevel <= WARN) {
			Log.w(tag, msg);
		}
	}

	/**
	 * Send a WARN log message.<br>
	 * WARNING - 警告
	 * @param tag
	 * @param msg
	 * @param save
	 *            是否保存
	 */
	public static void w(String tag, String msg, boolean save) {
		if (XdjaLog._logLevel <= WARN) {
			Log.w(tag, msg);
		}
		if (save) {
			XdjaLog.saveLog(msg);
		}
	}

	/**
	 * Send a WARN log message and log the exception.<br>
	 * WARNING - 警告
	 * @param tag Tag to use
	 * @param msg Message to log
	 */
	public static void w(String tag, String msg, Throwable tr) {
		if (XdjaLog._logLevel <= WARN) {
			Log.w(tag, msg, tr);
		}
	}

	/**
	 * Send a WARN log message and log the exception.<br>
	 * WARNING - 警告
	 * @param tag Tag to use
	 * @param tr ）
	 */
	public static void w(String tag, Throwable tr) {
		if (XdjaLog._logLevel <= WARN) {
			Log.w(tag, tr);
		}
	}

	/**
	 * Send an ERROR log message.<br>
	 * ERROR - 错误
	 * @param tag
	 * @param msg
	 */
	public static void e(String tag, String msg) {
		if (XdjaLog._logLevel <= ERROR) {
			Log.e(tag, msg);
		}
	}

	/**
	 * Send an ERROR log message.<br>
	 * ERROR - 错误
	 * @param tag
	 * @param msg
	 * @param save
	 *            是否保存
	 */
	public static void e(String tag, String msg, boolean save) {
		if (XdjaLog._logLevel <= ERROR) {
			Log.e(tag, msg);
		}
		if (save) {
			XdjaLog.saveLog(msg);
		}
	}

	/**
	 * Send a ERROR log message and log the exception.<br>
	 * ERROR - 错误
	 * @param tag Tag to use
	 * @param msg Message to log
	 */
	public static void e(String tag, String msg, Throwable tr) {
		if (XdjaLog._logLevel <= ERROR) {
			Log.e(tag, msg, tr);
		}
	}

	/**
	 * 打印 类名和方法名
	 * @param tag 标签
	 * @param logLevel Log日志等级
	 * @param save
	 *            是否保存
	 */
	public static void getCurrentClassAndMethod(String tag, int logLevel,
			boolean save) {
		if (XdjaLog._logLevel <= logLevel) {
			// Index 0 is this method itself, so index 1 is the frame that called
			// getCurrentClassAndMethod. Moving this line into a helper method would shift the
			// result to the wrong frame.
			StackTraceElement ste = new Throwable().getStackTrace()[1];
			String str = "File:" + ste.getFileName() + "\t\tMethodName : "
					+ ste.getMethodName() + "\t\tLine : "
					+ ste.getLineNumber();
			// ASSERT (7) or any other value can pass the level check above, but it falls to
			// default and prints nothing.
			switch (logLevel) {
			case VERBOSE:
				Log.v(tag, str);
				break;
			case DEBUG:
				Log.d(tag, str);
				break;
			case INFO:
				Log.i(tag, str);
				break;
			case WARN:
				Log.w(tag, str);
				break;
			case ERROR:
				Log.e(tag, str);
				break;
			default:
				break;
			}
		}
		if (save) {
			// A second Throwable is made here, still inside this method, so index 1 again names
			// the caller. This entry is written to the file even when the level check above
			// failed.
			StackTraceElement ste = new Throwable().getStackTrace()[1];
			String str = "File:" + ste.getFileName() + "\t\tMethodName : "
					+ ste.getMethodName() + "\t\tLine : "
					+ ste.getLineNumber();
			XdjaLog.saveLog(str);
		}
	}

	/**
	 * 获取堆栈信息
	 * @param tr ）
	 * @return
	 */
	public static String getStackTraceString(Throwable tr) {
		return Log.getStackTraceString(tr);
	}

	/**
	 * Low-level logging call.<br>
	 * 按指定优先级输出日志
	 * @param priority 优先级
	 * @param tag Used to identify the source of a log message.  It usually identifies
	        the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 * @return
	 */
	public static int println(int priority, String tag, String msg) {
		// Goes straight to Log.println without the _logLevel check and returns its byte count.
		return Log.println(priority, tag, msg);
	}

	/**
	 * 设置LOG日志级别为VERBOSE，并开启System.out输出
	 */
	public static void getLogLevel(Context context) {
		// The context argument is not read. This only resets the level to VERBOSE and turns
		// System.out output back on.
		_logLevel = VERBOSE;
		XdjaLog.isPrintLog = true;
	}

	// ------------------------------以下提供System.out.*方法------------------------------//

	/**
	 * Prints the specified char followed by a newline. 
	 * @param ch the <code>char</code> value to be printed
	 * @see #print(char)
	 */
	public static void println(char ch) {
		// The System.out methods are gated by isPrintLog only, and _logLevel has no effect on
		// them.
		if (XdjaLog.isPrintLog) {
			System.out.println(ch);
		}
	}

	/**
	 * Prints the specified char followed by a newline. 
	 * @param ch the <code>char</code> value to be printed
	 * @param msg
	 * @param save
	 *            是否保存
	 * @see #print(char)
	 */
	public static void println(String msg, char ch, boolean save) {
		// Only the value goes to System.out. msg appears only in the saved line, written as msg,
		// two tabs, then the value, e.g. "count\t\t5".
		if (XdjaLog.isPrintLog) {
			System.out.println(ch);
		}
		if (save) {
			XdjaLog.saveLog(msg + "\t\t" + ch);
		}
	}

	/**
	 * Prints the specified char array followed by a newline. 
	 * @param chArr the array of chars to be printed
	 * @see #print(char[])
	 */
	public static void println(char chArr[]) {
		if (XdjaLog.isPrintLog) {
			System.out.println(chArr);
		}
	}

	/**
	 * Prints the specified char array followed by a newline. 
	 * @param msg
	 * @param chArr the array of chars to be printed
	 * @param save
	 *            是否保存
	 * @see #print(char[])
	 */
	public static void println(String msg, char chArr[], boolean save) {
		if (XdjaLog.isPrintLog) {
			System.out.println(chArr);
		}
		if (save) {
			XdjaLog.saveLog(msg + "\t\t" + String.valueOf(chArr));
		}
	}

	/**
	 * Terminates the current line by writing the line separator string.  The line separator string is defined in the Basic Android Library System property
	 * <code>line.separator</code>.  On some systems it may be <code>\n</code>(Line feed), on others it may be <code>\r\n</code>(Carriage-return plus line feed) 
	 * or <code>\r</code>(Carriage-return), and even other possibilities exist.  This line separator is also available via the 
	 * method <code>System.getProperty("line.separator")</code>
	 */
	public static void println() {
		if (XdjaLog.isPrintLog) {
			System.out.println();
		}
	}

	/**
	 * 保存 空白行
	 * @param msg
	 * @param save
	 *            是否保存
	 */
	public static void println(String msg, boolean save) {
		if (XdjaLog.isPrintLog) {
			System.out.println();
		}
		if (save) {
			// Prints an empty line, but the saved entry is msg followed by two tabs and a newline.
			XdjaLog.saveLog(msg + "\t\t" + "\n");
		}
	}

	/**
	 * Prints the specified double followed by a newline. 
	 * @param dnum the <code>double</code> value to be printed
	 * @see #print(double)
	 */
	public static void println(double dnum) {
		if (XdjaLog.isPrintLog) {
			System.out.println(dnum);
		}
	}

	/**
	 * Prints the specified double followed by a newline. 
	 * @param msg
	 * @param dnum the <code>double</code> value to be printed
	 * @param save
	 *            是否保存
	 * @see #print(double)
	 */
	public static void println(String msg, double dnum, boolean save) {
		if (XdjaLog.isPrintLog) {
			System.out.println(dnum);
		}
		if (save) {
			XdjaLog.saveLog(msg + "\t\t" + dnum);
		}
	}

	/**
	 * Prints the specified float followed by a newline. 
	 * @param fnum the <code>float</code> value to be printed
	 * @see #print(float)
	 */
	public static void println(float fnum) {
		if (XdjaLog.isPrintLog) {
			System.out.println(fnum);
		}
	}

	/**
	 * Prints the specified float followed by a newline. 
	 * @param msg
	 * @param fnum the <code>float</code> value to be printed
	 * @param save
	 *            是否保存
	 * @see #print(float)
	 */
	public static void println(String msg, float fnum, boolean save) {
		if (XdjaLog.isPrintLog) {
			System.out.println(fnum);
		}
		if (save) {
			XdjaLog.saveLog(msg + "\t\t" + fnum);
		}
	}

	/**
	 * Prints the specified int followed by a newline. 
	 * @param inum the <code>int</code> value to be printed
	 * @see #print(int)
	 */
	public static void println(int inum) {
		if (XdjaLog.isPrintLog) {
			System.out.println(inum);
		}
	}

	/**
	 * Prints the specified int followed by a newline. 
	 * @param msg
	 * @param inum the <code>int</code> value to be printed
	 * @param save
	 *            是否保存
	 * @see #print(int)
	 */
	public static void println(String msg, int inum, boolean save) {
		if (XdjaLog.isPrintLog) {
			System.out.println(inum);
		}
		if (save) {
			XdjaLog.saveLog(msg + "\t\t" + inum);
		}
	}

	/**
	 * Prints the specified long followed by a newline. 
	 * @param lnum the <code>long</code> value to be printed
	 * @see #print(long)
	 */
	public static void println(long lnum) {
		if (XdjaLog.isPrintLog) {
			System.out.println(lnum);
		}
	}

	/**
	 * Prints the specified long followed by a newline. 
	 * @param msg
	 * @param lnum the <code>long</code> value to be printed
	 * @param save
	 *            是否保存
	 * @see #print(long)
	 */
	public static void println(String msg, long lnum, boolean save) {
		if (XdjaLog.isPrintLog) {
			System.out.println(lnum);
		}
		if (save) {
			XdjaLog.saveLog(msg + "\t\t" + lnum);
		}
	}

	/**
	 * Prints the specified Object followed by a newline. 
	 * @param obj the <code>Object</code> value to be printed
	 * @see #print(Object)
	 */
	public static void println(Object obj) {
		if (XdjaLog.isPrintLog) {
			System.out.println(obj);
		}
	}

	/**
	 * Prints the specified Object followed by a newline. 
	 * @param msg
	 * @param obj the <code>Object</code> value to be printed
	 * @param save
	 *            是否保存
	 * @see #print(Object)
	 */
	public static void println(String msg, Object obj, boolean save) {
		if (XdjaLog.isPrintLog) {
			System.out.println(obj);
		}
		if (save) {
			XdjaLog.saveLog(msg + "\t\t" + obj);
		}
	}

	/**
	 * Prints the specified String followed by a newline. 
	 * @param str the <code>String</code> value to be printed
	 * @see #print(String)
	 */
	public static void println(String str) {
		if (XdjaLog.isPrintLog) {
			System.out.println(str);
		}
	}

	/**
	 * Prints the specified String followed by a newline. 
	 * @param msg
	 * @param str the <code>String</code> value to be printed
	 * @param save
	 *            是否保存
	 * @see #print(String)
	 */
	public static void println(String msg, String str, boolean save) {
		if (XdjaLog.isPrintLog) {
			System.out.println(str);
		}
		if (save) {
			XdjaLog.saveLog(msg + "\t\t" + str);
		}
	}

	/**
	 * Prints the specified boolean followed by a newline. 
	 * @param bool the <code>boolean</code> value to be printed
	 * @see #print(boolean)
	 */
	public static void println(boolean bool) {
		if (XdjaLog.isPrintLog) {
			System.out.println(bool);
		}
	}

	/**
	 * Prints the specified boolean followed by a newline. 
	 * @param msg
	 * @param bool the <code>boolean</code> value to be printed
	 * @param save
	 *            是否保存
	 * @see #print(boolean)
	 */
	public static void println(String msg, boolean bool, boolean save) {
		if (XdjaLog.isPrintLog) {
			System.out.println(bool);
		}
		if (save) {
			XdjaLog.saveLog(msg + "\t\t" + bool);
		}
	}

	// ------------------------------以下提供System.out.*方法------------------------------//

	/**
	 * Prints the specified char.  The arguments are handled in the same way as the <code>print(String)</code> method of the <code>PrintStream</code> class.
	 * @param ch the <code>char</code> value to be printed
	 */
	public static void print(char ch) {
		if (XdjaLog.isPrintLog) {
			System.out.print(ch);
		}
	}

	/**
	 * Prints the specified char.  The arguments are handled in the same way as the <code>print(String)</code> method of the <code>PrintStream</code> class.
	 * @param msg
	 * @param ch the <code>char</code> value to be printed
	 * @param save
	 *            是否保存
	 */
	public static void print(String msg, char ch, boolean save) {
		if (XdjaLog.isPrintLog) {
			System.out.print(ch);
		}
		if (save) {
			XdjaLog.saveLog(msg + "\t\t" + ch);
		}
	}

	/**
	 * Prints the specified char array.  The arguments are handled in the same way as the <code>print(String)</code> method of the <code>PrintStream</code> class.
	 * @param chArr the array of chars to be printed
	 */
	public static void print(char chArr[]) {
		if (XdjaLog.isPrintLog) {
			System.out.print(chArr);
		}
	}

	/**
	 * Prints the specified char array.  The arguments are handled in the same way as the <code>print(String)</code> method of the <code>PrintStream</code> class.
	 * @param msg
	 * @param chArr the array of chars to be printed
	 * @param save
	 *            是否保存
	 */
	public static void print(String msg, char chArr[], boolean save) {
		if (XdjaLog.isPrintLog) {
			System.out.print(chArr);
		}
		if (save) {
			XdjaLog.saveLog(msg + "\t\t" + String.valueOf(chArr));
		}
	}

	/**
	 * Prints the specified double.  The arguments are handled in the same way as the <code>print(String)</code> method of the <code>PrintStream</code> class.
	 * @param dnum the <code>double</code> value to be printed
	 */
	public static void print(double dnum) {
		if (XdjaLog.isPrintLog) {
			System.out.print(dnum);
		}
	}

	/**
	 * Prints the specified double.  The arguments are handled in the same way as the <code>print(String)</code> method of the <code>PrintStream</code> class.
	 * @param msg
	 * @param dnum the <code>double</code> value to be printed
	 * @param save
	 *            是否保存
	 */
	public static void print(String msg, double dnum, boolean save) {
		if (XdjaLog.isPrintLog) {
			System.out.print(dnum);
		}
		if (save) {
			XdjaLog.saveLog(msg + "\t\t" + dnum);
		}
	}

	/**
	 * Prints the specified float.  The arguments are handled in the same way as the <code>print(String)</code> method of the <code>PrintStream</code> class.
	 * @param fnum the <code>float</code> value to be printed
	 */
	public static void print(float fnum) {
		if (XdjaLog.isPrintLog) {
			System.out.print(fnum);
		}
	}

	/**
	 * Prints the specified float.  The arguments are handled in the same way as the <code>print(String)</code> method of the <code>PrintStream</code> class.
	 * @param msg
	 * @param fnum the <code>float</code> value to be printed
	 * @param save
	 *            是否保存
	 */
	public static void print(String msg, float fnum, boolean save) {
		if (XdjaLog.isPrintLog) {
			System.out.print(fnum);
		}
		if (save) {
			XdjaLog.saveLog(msg + "\t\t" + fnum);
		}
	}

	/**
	 * Prints the specified int.  The arguments are handled in the same way as the <code>print(String)</code> method of the <code>PrintStream</code> class.
	 * @param inum the <code>int</code> value to be printed
	 */
	public static void print(int inum) {
		if (XdjaLog.isPrintLog) {
			System.out.print(inum);
		}
	}

	/**
	 * Prints the specified int.  The arguments are handled in the same way as the <code>print(String)</code> method of the <code>PrintStream</code> class.
	 * @param msg
	 * @param inum the <code>int</code> value to be printed
	 * @param save
	 *            是否保存
	 */
	public static void print(String msg, int inum, boolean save) {
		if (XdjaLog.isPrintLog) {
			System.out.print(inum);
		}
		if (save) {
			XdjaLog.saveLog(msg + "\t\t" + inum);
		}
	}

	/**
	 * Prints the specified long.  The arguments are handled in the same way as the <code>print(String)</code> method of the <code>PrintStream</code> class.
	 * @param lnum the <code>long</code> value to be printed
	 */
	public static void print(long lnum) {
		if (XdjaLog.isPrintLog) {
			System.out.print(lnum);
		}
	}

	/**
	 * Prints the specified long.  The arguments are handled in the same way as the <code>print(String)</code> method of the <code>PrintStream</code> class.
	 * @param msg
	 * @param lnum the <code>long</code> value to be printed
	 * @param save
	 *            是否保存
	 */
	public static void print(String msg, long lnum, boolean save) {
		if (XdjaLog.isPrintLog) {
			System.out.print(lnum);
		}
		if (save) {
			XdjaLog.saveLog(msg + "\t\t" + lnum);
		}
	}

	/**
	 * Prints the specified Object.  The arguments are handled in the same way as the <code>print(String)</code> method of the <code>PrintStream</code> class.
	 * @param obj the <code>Object</code> value to be printed
	 */
	public static void print(Object obj) {
		if (XdjaLog.isPrintLog) {
			System.out.print(obj);
		}
	}

	/**
	 * Prints the specified Object.  The arguments are handled in the same way as the <code>print(String)</code> method of the <code>PrintStream</code> class.
	 * @param msg
	 * @param obj the <code>Object</code> value to be printed
	 * @param save
	 *            是否保存
	 */
	public static void print(String msg, Object obj, boolean save) {
		if (XdjaLog.isPrintLog) {
			System.out.print(obj);
		}
		if (save) {
			XdjaLog.saveLog(msg + "\t\t" + obj);
		}
	}

	/**
	 * Prints the specified String.  The arguments are handled in the same way as the <code>print(String)</code> method of the <code>PrintStream</code> class.
	 * @param str the <code>String</code> value to be printed
	 */
	public static void print(String str) {
		if (XdjaLog.isPrintLog) {
			System.out.print(str);
		}
	}

	/**
	 * Prints the specified String.  The arguments are handled in the same way as the <code>print(String)</code> method of the <code>PrintStream</code> class.
	 * @param msg
	 * @param str the <code>String</code> value to be printed
	 * @param save
	 *            是否保存
	 */
	public static void print(String msg, String str, boolean save) {
		if (XdjaLog.isPrintLog) {
			System.out.print(str);
		}
		if (save) {
			XdjaLog.saveLog(msg + "\t\t" + str);
		}
	}

	/**
	 * Prints the specified boolean.  The arguments are handled in the same way as the <code>print(String)</code> method of the <code>PrintStream</code> class.
	 * @param bool the <code>boolean</code> value to be printed
	 */
	public static void print(boolean bool) {
		if (XdjaLog.isPrintLog) {
			System.out.print(bool);
		}
	}

	/**
	 * Prints the specified boolean.  The arguments are handled in the same way as the <code>print(String)</code> method of the <code>PrintStream</code> class.
	 * @param msg
	 * @param bool the <code>boolean</code> value to be printed
	 * @param save
	 *            是否保存
	 */
	public static void print(String msg, boolean bool, boolean save) {
		if (XdjaLog.isPrintLog) {
			System.out.print(bool);
		}
		if (save) {
			XdjaLog.saveLog(msg + "\t\t" + bool);
		}
	}

	// ------------------------------Toast（短时间显示Toast）------------------------------//

	/**
	 * 短时间显示Toast
	 * @param cxt ）
	 * @param msg
	 */
	public static void shortToast(Context cxt, String msg) {
		Toast.makeText(cxt, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Toast（短时间显示Toast）
	 * @param cxt ）
	 * @param msg
	 * @param src
	 * @param save
	 *            是否保存
	 */
	public static void shortToast(Context cxt, String msg, String src,
			boolean save) {
		// The saved line is prefixed with the method name and src, as "shortToast\t\tsrc\t\tmsg".
		// The other toast variants do the same with their own names.
		Toast.makeText(cxt, msg, Toast.LENGTH_SHORT).show();
		if (save) {
			XdjaLog.saveLog("shortToast\t\t" + src + "\t\t" + msg);
		}
	}

	/**
	 * Toast（在屏幕中间短时间显示Toast）
	 * @param cxt ）
	 * @param msg
	 */
	public static void shortToastCenter(Context cxt, String msg) {
		Toast toast = Toast.makeText(cxt, msg, Toast.LENGTH_SHORT);
		// Zero offsets place the toast exactly at the screen center.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Toast（在屏幕中间短时间显示Toast）
	 * @param cxt ）
	 * @param msg
	 * @param src
	 * @param save
	 *            是否保存
	 */
	public static void shortToastCenter(Context cxt, String msg, String src,
			boolean save) {
		Toast toast = Toast.makeText(cxt, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		if (save) {
			XdjaLog.saveLog("shortToastCenter\t\t" + src + "\t\t" + msg);
		}
	}

	/**
	 * 长时间显示Toast
	 * @param cxt ）
	 * @param msg
	 */
	public static void longToast(Context cxt, String msg) {
		Toast.makeText(cxt, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 长时间显示Toast
	 * @param cxt ）
	 * @param msg
	 * @param src
	 * @param save
	 *            是否保存
	 */
	public static void longToast(Context cxt, String msg, String src,
			boolean save) {
		Toast.makeText(cxt, msg, Toast.LENGTH_LONG).show();
		if (save) {
			XdjaLog.saveLog("longToast\t\t" + src + "\t\t" + msg);
		}
	}

	/**
	 * 在屏幕中间长时间显示Toast
	 * @param cxt ）
	 * @param msg
	 */
	public static void longToastCenter(Context cxt, String msg) {
		Toast toast = Toast.makeText(cxt, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 在屏幕中间长时间显示Toast
	 * @param cxt ）
	 * @param msg
	 * @param src
	 * @param save
	 *            是否保存
	 */
	public static void longToastCenter(Context cxt, String msg, String src,
			boolean save) {
		Toast toast = Toast.makeText(cxt, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		if (save) {
			XdjaLog.saveLog("longToastCenter\t\t" + src + "\t\t" + msg);
		}
	}

	/**
	 * 自定义Toast
	 * @param cxt ）
	 * @param resId
	 * @param duration ）
	 * @return ）
	 */
	public static Toast toast(Context cxt, int resId, int duration) {
		// Returns the Toast without showing it. The caller must call show() on the result of any
		// toast overload.
		return Toast.makeText(cxt, resId, duration);
	}

	/**
	 * Toast（自定义Toast）
	 * @param cxt ）
	 * @param resId
	 * @param duration ）
	 * @param save
	 *            是否保存
	 * @param src
	 */
	public static Toast toast(Context cxt, int resId, int duration, String src,
			boolean save) {
		// The string is resolved only for the log line. If that throws, the exception is swallowed
		// so the Toast is still built and returned.
		try{
			if (save) {
				XdjaLog.saveLog("toast\t\t" + src + "\t\t" + cxt.getResources().getString(resId));
			}
		}catch (Exception e) {
		}
		return Toast.makeText(cxt, resId, duration);
	}

	/**
	 * Toast（自定义Toast）
	 * @param cxt ）
	 * @param msg
	 * @param duration ）
	 * @return ）
	 */
	public static Toast toast(Context cxt, String msg, int duration) {
		return Toast.makeText(cxt, msg, duration);
	}

	/**
	 * Toast（自定义Toast）
	 * @param cxt ）
	 * @param msg
	 * @param duration ）
	 * @param save
	 *            是否保存
	 * @param src
	 * @return ）
	 */
	public static Toast toast(Context cxt, String msg, int duration,
			String src, boolean save) {
		if (save) {
			XdjaLog.saveLog("toast\t\t" + src + "\t\t" + msg);
		}
		return Toast.makeText(cxt, msg, duration);
	}

	// ------------------------------日志保存（Log的保存路径为：/data/data/$packageName/files/log）------------------------------//

	/**
	 * Sets the package name.<br>
	 * 设置包名
	 * @param packageName
	 */
	public static void setPackageName(String packageName) {
		// saveLog(String) builds its directory as /data/data/<name>/files/log from this value, not
		// from a Context, so it should be the running app's package.
		XdjaLog._packageName = packageName;
	}

	/**
	 * Sets the file name.<br>
	 * 设置文件名
	 * @param fileName
	 */
	public static void setFileName(String fileName) {
		// This value is joined to the log directory as is. Set it to a file name before any
		// saveLog(String) call.
		XdjaLog._fileName = fileName;
	}

	/**
	 * 日志保存
	 * @param str ）
	 */
	public static void saveLog(String str) {
		// Locking on the class serializes both saveLog overloads and exportLog. Entries from
		// different threads are not interleaved, and an export never runs while an entry is being
		// appended.
		synchronized (XdjaLog.class) {
			// SimpleDateFormat is not thread-safe, so a fresh one is made per call instead of
			// being shared.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			StringBuffer sbBuffer = new StringBuffer();
			// Any failure, such as an unwritable path, is swallowed, so saving a log never throws
			// into the caller.
			try {
				// Each entry is "yyyy-MM-dd HH:mm:ss  :  text" followed by two CRLFs, which leaves
				// a blank line between entries.
				sbBuffer.append(sdf.format(new Date()) + "  :  " + str
						+ "\r\n" + "\r\n");
				String path = "/data/data/" + XdjaLog._packageName
						+ XdjaLog.logDirPath;
				File dir = new File(path);
				// mkdirs creates any missing parent directories in one call. Its result is not
				// checked, so a failure only shows up when the file is opened.
				if (!dir.exists()) {
					dir.mkdirs();
				}
				File fs = new File(path + "/" + XdjaLog._fileName);
				if (!fs.exists()) {
					fs.createNewFile();
				}
				// true opens the file in append mode, so the file keeps growing across calls and
				// is never truncated here.
				FileOutputStream fos = new FileOutputStream(fs, true);
				fos.write(sbBuffer.toString().getBytes("utf-8"));
				fos.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 日志保存
	 * @param packageName
	 * @param fileName
	 * @param str
	 */
	public static void saveLog(String packageName, String fileName, String str) {
		synchronized (XdjaLog.class) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			StringBuffer sbBuffer = new StringBuffer();
			try {
				sbBuffer.append(sdf.format(new Date()) + "  :  " + str
						+ "\r\n" + "\r\n");
				// Same as saveLog(String), but it uses the given package and file name. The static
				// fields stay unchanged.
				String path = "/data/data/" + packageName + logDirPath;
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				File fs = new File(path + "/" + fileName);
				if (!fs.exists()) {
					fs.createNewFile();
				}
				FileOutputStream fos = new FileOutputStream(fs, true);
				fos.write(sbBuffer.toString().getBytes("utf-8"));
				fos.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 把日志文件从 /data/data/$packageName/files/log/ 导出到 destDirPath 中
	 * @param packageName		-> 项目的包名
	 * @param destDirPath		-> 日志文件保存路径
	 */
	public static void exportLog(String packageName, String destDirPath) {
		synchronized (XdjaLog.class) {
			String string = "exportLog()  ";
			try {
				// When the log directory does not exist, nothing is copied and nothing is
				// reported.
				File fileDir = new File("/data/data/" + packageName + logDirPath);
				if (fileDir.exists()) {
					File destDirFile = new File(destDirPath);
					if (!destDirFile.exists()) {
						destDirFile.mkdirs();
					}
					File[] files = fileDir.listFiles();
					// Every entry of the log directory is copied flat into destDirPath under its
					// own name.
					for(File file : files){
						File destFile = new File(destDirPath + "/" +  file.getName());
						// 目标文件已存在时先删除
						if (destFile.exists()) {
							destFile.delete();
						}
						FileInputStream inputStream = new FileInputStream(file);
						try {
							FileOutputStream outputStream = new FileOutputStream(destFile);
							try {
								// Copies in 10 KiB chunks. read returns -1 at end of file, which ends the
								// loop.
								byte[] buffer = new byte[10 * 1024];
								int readLen;
								while((readLen = inputStream.read(buffer)) > 0){
									outputStream.write(buffer, 0, readLen);
								}
							} finally {
								outputStream.close();
							}
						} finally {
							inputStream.close();
						}
					}
				}
			}
			catch (Exception e) {
				// The first failure stops the whole export, so later files are not copied. Only
				// the message is logged, under tag "Test" at VERBOSE, regardless of _logLevel.
				string += e.getMessage();
				Log.v("Test", string);
			}
		}
	}
}
