/*
 * Stateless static helpers with no calls between them. They format epoch-millisecond strings and
 * set a dialog's internal showing flag through reflection. Several take a fresh snapshot from
 * ActivityManager each call to ask about running processes, services and tasks. Others read
 * telephony identifiers, encode text as UTF-8 by hand, parse the login type and numeric strings,
 * and read an input stream into a string. praseLoginType depends on Constant's separator and
 * LoginModel codes.
 */
package com.ralvalor.unifyauthorize.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 工具类
 * @className: Utils
 */
public class Utils {
    /**
     * date must be epoch milliseconds as decimal text; "60000" means one minute past the epoch,
     * shown in the default time zone. A non-numeric value makes Long.valueOf throw
     * NumberFormatException. Null or empty returns null.
     */
    public static String dateFormat(String pattern,String date){
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        if(date == null || "".equals(date)){
            return null;
        }else{
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(Long.valueOf(date));
            return  sdf.format(cal.getTime());
        }
    }

    /**
     * dialog控制器
     * 利用java反射机制屏蔽掉dialog 隐藏
     * 用于开启和关闭AlterDialog
     * mShowing=false;
     * mShowing=true;
     * @param dialog 目标弹窗
     * @param setting true不隐藏,false隐藏
     */
    public static void dialogControler(DialogInterface dialog, boolean setting){
        // The lookup uses the immediate superclass of the dialog's runtime class, so it finds
        // mShowing only when that superclass declares the field. Any of the three caught failures
        // is printed and leaves the dialog unchanged.
        try {
            Field field = dialog.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            field.setAccessible(true);
            // 将mShowing变量设为setting
            field.set(dialog, setting);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断指定包名的进程是否存在
     *
     * @param context
     *            android应用上下文
     * @param processName
     *            需要确定存在进程的包名
     * @return boolean
     */
    public static boolean existProcessName(Context context, String processName) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> processList = am.getRunningAppProcesses();
        // Each process lists every package running in it, and a match needs exact equality with a
        // package name, not with the process name as in isRunning.
        for (RunningAppProcessInfo processinfo : processList) {
            String[] pkgnames = processinfo.pkgList;
            for (String pkg : pkgnames) {
                if ( pkg.equals(processName) ) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 判断服务是否已经开启
     * @param context Context
     * @param className 服务类名
     * @return boolean
     */
    public static boolean isServiceRunning(Context context, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service. The comparison is an exact match on
        // the fully qualified class name, as in Constant.UPDATE_BILL_SERVICE.
        List<RunningServiceInfo> serviceList = activityManager
                .getRunningServices(Integer.MAX_VALUE);
        if (serviceList == null || serviceList.size() == 0) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
    /**
     * 字符串转UTF-8编码的byte[]
     * @param param 字符串
     * @return 编码后的字节
     */
    public static byte[] getUTF8Bytes(String param){
        // Two passes: the first counts bytes to size the array exactly, the second fills it. Both
        // passes must use identical branch conditions, or the write index overruns the array or
        // leaves trailing zero bytes. A null param throws NullPointerException.
        char[] char_array = param.toCharArray();
        int char_length = char_array.length;
        int bytes_count = 0;
        for(int i = 0; i < char_length; i++){
            char c = char_array[i];
            if(c <= 0x7f){
                bytes_count += 1;
            }else if(c <= 0x7ff){
                bytes_count += 2;
            }else if(Character.isHighSurrogate(c) && i + 1 < char_length && Character.isLowSurrogate(char_array[i + 1])){
                bytes_count += 4;
                i++;
            }else{
                // Any other char, including an unpaired surrogate, takes 3 bytes. An unpaired
                // surrogate is therefore encoded as itself rather than replaced, unlike
                // String.getBytes.
                bytes_count += 3;
            }
        }
        byte[] utf8_bytes = new byte[bytes_count];
        int current_length = 0;
        for(int i = 0; i < char_length; i++){
            char c = char_array[i];
            if(c <= 0x7f){
                utf8_bytes[current_length++] = (byte) c;
            }else if(c <= 0x7ff){
                // Example: é (0xE9) gives 0xE9>>6 = 3, or 0xC0 = 0xC3, then 0xE9&0x3F = 0x29, or
                // 0x80 = 0xA9.
                utf8_bytes[current_length++] = (byte) (c >> 6 | 0xc0);
                utf8_bytes[current_length++] = (byte) (c & 0x3f | 0x80);
            }else if(Character.isHighSurrogate(c) && i + 1 < char_length && Character.isLowSurrogate(char_array[i + 1])){
                // Example: U+1F600 yields F0, 9F, 98, 80. ++i consumes the low surrogate so the
                // loop does not encode it again.
                int cp = Character.toCodePoint(c, char_array[++i]);
                utf8_bytes[current_length++] = (byte) (cp >> 18 | 0xf0);
                utf8_bytes[current_length++] = (byte) (cp >> 12 & 0x3f | 0x80);
                utf8_bytes[current_length++] = (byte) (cp >> 6 & 0x3f | 0x80);
                utf8_bytes[current_length++] = (byte) (cp & 0x3f | 0x80);
            }else{
                utf8_bytes[current_length++] = (byte) (c >> 12 | 0xe0);
                utf8_bytes[current_length++] = (byte) (c >> 6 & 0x3f | 0x80);
                utf8_bytes[current_length++] = (byte) (c & 0x3f | 0x80);
            }
        }
        return utf8_bytes;
    }

    /**
     * Null or empty returns -1. Exactly two comma-separated items mean both modes (2). Otherwise
     * the first item is parsed: "1" gives 1, "0,1,2" gives 0, and "1," also gives 1 because split
     * drops trailing empty strings. A non-numeric first item throws NumberFormatException.
     */
    public static int praseLoginType(String loginType){
        int login = -1;
        if(!TextUtils.isEmpty(loginType)){
            String[] items = loginType.split(Constant.REGULAR_EXPRESSION);
            if(items.length == 2){
                login = Constant.LoginModel.FLAG_ALL_CLIENT;
            }else{
                login = Integer.parseInt(items[0]);
            }
        }
        return login;
    }

    /**
     * Any parse failure, including null or surrounding spaces, returns false. A value outside the
     * int range also fails here, although isLong may accept it.
     */
    public static boolean isInteger(String target){
        try {
            Integer.parseInt(target);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    public static boolean isLong(String target){
        try {
            Long.parseLong(target);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * 获取前台应用包名
     * @return 包名
     */
    public static String getForeApp(Context context){
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the top one, and returns the package of its top activity. An
        // empty list returns null.
        List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(1);
        if(!list.isEmpty()){
            return list.get(0).topActivity.getPackageName();
        }
        return null;
    }
    /**
     * 获取IMEI
     * @return 返回IMEI
     */
    public static String getIMEI(Activity act){
        // The platform requires the phone-state permission for this call, and the value returned
        // can be null.
        TelephonyManager telephonyManager = (TelephonyManager)act.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }
   /**
    * 获取IMSI
    * @return 返回IMSI
    */
   public static String getIMSI(Activity act){
       TelephonyManager telephonyManager = (TelephonyManager)act.getSystemService(Context.TELEPHONY_SERVICE);
       return telephonyManager.getSubscriberId();

   }
    /**
     * 获取运行中进程的包名
     * @return 包名列表
     */
    public static List<String> getRunningService(Context context){
        // Collects package names, not service names, from every running process. A package running
        // in several processes appears once per process, so the list can hold duplicates.
        ActivityManager mActivityManager = (ActivityManager)context.
                getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> mRunningTaskInfo =
                mActivityManager.getRunningAppProcesses();
        List<String> mPackInfo = new ArrayList<String>();
        for(RunningAppProcessInfo entire : mRunningTaskInfo){
            String[] pkgs=entire.pkgList;
            for(String pkg : pkgs){
                mPackInfo.add(pkg);
            }
        }
        return mPackInfo;
    }
    /**
     * 是否有包名
     * @return 列表中有包含pkg的项时返回true
     */
    public static boolean hasPackage(List<String> mPkgList,String pkg){
        boolean has = false;
        for(int i = 0 ; i<mPkgList.size(); i++){
            // contains() matches substrings, so "com.a" matches an entry "com.ab". An empty list
            // returns false.
            if(mPkgList.get(i).contains(pkg)){
                has=true;
                break;
            }
        }
        return has;
    }
    /**
     * 判断指定进程是否正在运行
     */
    public static boolean isRunning(Context context,String processName){
        boolean isRunning = false;
        // Compares whole process names, not package lists. Null or empty input returns false
        // without querying the system.
        if(!TextUtils.isEmpty(processName)){
            ActivityManager am =(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processList= am.getRunningAppProcesses() ;
            for (ActivityManager.RunningAppProcessInfo info : processList) {
                if ( info.processName.equals(processName)){
                    return true;
                }
            }
        }
        return isRunning;
    }
    /**
     * is stream to string
     */
    public static String inputStreamToByString(InputStream cInputStream)
            throws IOException {
        // A null stream gives an empty string.
        if(cInputStream == null){
            return "";
        }
        ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
        int rc = 0;
        // The stream is read one byte at a time until it ends. The bytes are decoded with the
        // platform default charset, and the input stream is left open for the caller to close.
        while ((rc = cInputStream.read()) != -1) {
            swapStream.write(rc);
        }
        byte[] in_byte = swapStream.toByteArray();
        swapStream.close();
        return new String(in_byte);
    }
}
