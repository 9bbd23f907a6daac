/*
 * Provides stateless Android helpers: a hand-written UTF-8 encoder, an IPv4-shape test and host
 * lookup, front-task queries, a screen and keyguard check, and a Drawable-to-Bitmap renderer. Two
 * XMPP helpers either build a user JID from stored shared preferences or start XmppService with
 * login fields as Intent extras. The methods share no state, and each takes what it needs as
 * arguments.
 */
package xdja.com.simcoperate.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.PowerManager;

import com.ralvalor.util.SharePreferenceCommonUtils;
import com.ralvalor.xmppservice.XmppService;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.regex.Pattern;

import xdja.com.simcoperate.bean.LoginParam;

public class Functions {

	/**
	 * Encodes the UTF-16 string by hand, one char at a time. A surrogate pair becomes one 4-byte
	 * sequence. A null str throws NullPointerException.
	 */
	public static byte[] getUTF8Bytes(String str) {
		char[] text = str.toCharArray();
		// 计算需要的数组大小
		int size = 0;
		// This sizing pass and the fill pass below must use identical branch tests; if they
		// diverged, writes at index j would fall short of result or overrun it.
		for (int i = 0, len = text.length; i < len; i++) {
			char c = text[i];
			if (c <= 0x7F) {
				size++;
			} else if (c <= 0x7FF) {
				size += 2;
			} else if (Character.isHighSurrogate(c) && i + 1 < len && Character.isLowSurrogate(text[i + 1])) {
				size += 4;
				i++;
			} else {
				size += 3;
			}
		}// end for

		byte[] result = new byte[size];
		int j = 0;
		for (int i = 0, len = text.length; i < len; i++) {
			char c = text[i];
			if (c <= 0x7F) {
				result[j++] = (byte) c;
			} else if (c <= 0x7FF) {
				// Two-byte form: é (U+00E9) becomes 0xC3 0xA9.
				result[j++] = (byte) (0xC0 | c >> 6);
				result[j++] = (byte) (0x80 | c & 0x3F);
			} else if (Character.isHighSurrogate(c) && i + 1 < len && Character.isLowSurrogate(text[i + 1])) {
				// Also consumes the low surrogate; for example, U+1F600 encodes to F0 9F 98 80.
				int cp = Character.toCodePoint(c, text[++i]);
				result[j++] = (byte) (0xF0 | cp >> 18);
				result[j++] = (byte) (0x80 | cp >> 12 & 0x3F);
				result[j++] = (byte) (0x80 | cp >> 6 & 0x3F);
				result[j++] = (byte) (0x80 | cp & 0x3F);
			} else {
				// The three-byte form also takes unpaired surrogates, since they fail the pair
				// test above.
				result[j++] = (byte) (0xE0 | c >> 12);
				result[j++] = (byte) (0x80 | c >> 6 & 0x3F);
				result[j++] = (byte) (0x80 | c & 0x3F);
			}
		} // end for

		return result;
	}

	public static boolean isIpAdress(String strIp) {
		String regex = "\\d+\\.\\d+\\.\\d+\\.\\d+";
		Pattern pat = Pattern.compile(regex);
		boolean result = pat.matcher(strIp).matches();
		return result;
	}

	public static String url2Ip(String ServerUrl) {
		try {
			// A literal address is parsed without a lookup, but a host name needs a DNS query,
			// which blocks the calling thread.
			InetAddress address = InetAddress.getByName(ServerUrl);
			return address.getHostAddress();
		} catch (UnknownHostException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getCurrentActivityName(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(context.ACTIVITY_SERVICE);

		// 获取一定数量的正在运行中的任务
		List<RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);

		// getRunningTasks(1) returns at most the front task, and get(0) throws
		// IndexOutOfBoundsException if the list is empty.
		return runningTaskInfo.get(0).topActivity.getClassName();
	}
	public static String getXMPPUserID(Context context){
		SharePreferenceCommonUtils scu = new SharePreferenceCommonUtils(context);
		String user = scu.getSharedDataStr("userId");
		String serverIp = scu.getSharedDataStr("serverIp");
		String jid = user + "@" + serverIp;
		return jid;
	}
	public static void startXmppService(Context context, LoginParam loginParam){
		Intent intent = new Intent();
		intent.setClass(context, XmppService.class);
		intent.putExtra("ticketExtra", loginParam.getTicket());
		intent.putExtra("userIdentifyExtra",
				loginParam.getUserIdentify());
		intent.putExtra("userId", loginParam.getAccount());
		intent.putExtra("serverIp", loginParam.getServerIp());
		intent.putExtra("servicePort", loginParam.getServicePort());
		// A null loginParam throws NullPointerException before the service is started.
		context.startService(intent);
	}
	public static void checkConnectState() {

	}
	public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // 取 drawable 的长宽
        int w = Math.max(1, drawable.getIntrinsicWidth());
        // Drawables without an intrinsic size report -1, so each side is given a minimum of one
        // pixel. Non-opaque drawables get ARGB_8888 to keep alpha, while opaque
        // ones use 2-byte RGB_565.
        int h = Math.max(1, drawable.getIntrinsicHeight());
        // 取 drawable 的颜色格式
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        // 建立对应 bitmap
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        // 建立对应 bitmap 的画布
        Canvas canvas = new Canvas(bitmap);
        // Setting the bounds to the bitmap size makes the drawable fill the whole canvas instead
        // of drawing into an empty rectangle.
        drawable.setBounds(0, 0, w, h);
        // 把 drawable 内容画到画布中
        drawable.draw(canvas);
        return bitmap;
    }

	public static boolean isAppOnForeground(Context context){
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
	    List<RunningTaskInfo> tasks = am.getRunningTasks(1);
	    if (tasks == null || tasks.isEmpty()) {
	        return false;
	    }    
	    ComponentName topActivity = tasks.get(0).topActivity;    
	    if (topActivity == null) {    
	     	return false;
	    }
	    	
	    // Foreground means the front task's top activity belongs to this app's package; an empty
	    // task list or a missing top activity counts as background.
	    if (!topActivity.getPackageName().equals(context.getPackageName())){
	      	return false;
	    }        
	    return true;
	}
	public static boolean isScreenOffOrLock(Context context){
		boolean isScreenOn = false;
		PowerManager pm = (PowerManager) context
				.getSystemService(context.POWER_SERVICE);
		if (pm != null)
			isScreenOn = pm.isScreenOn();
		
		// Starts as locked, so a missing KeyguardManager, or any throw from the query, counts as
		// locked.
		boolean isLock = true;
		KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(context.KEYGUARD_SERVICE);
		try
		{
			if (mKeyguardManager != null)
				isLock = mKeyguardManager.inKeyguardRestrictedInputMode();
		}
		catch (Throwable ex)
		{
			isLock = true;
		}
		// Returns false only when the screen is on and the keyguard is not active. A null
		// PowerManager leaves isScreenOn false, so the result is then true.
		if (isScreenOn && !isLock) { // 解锁屏
			return false;
		}else{
			return true;
		}
	}
}
