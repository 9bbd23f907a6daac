/*
 * Checks whether a service with a given short class name is running and belongs to the calling
 * app. isServiceRunning scans the running-service list from ActivityManager and logs details for
 * each name match. It accepts a match only when the service's package equals the caller's own
 * package and CompareSign returns 0 for that package name.
 */
package support.org.jivesoftware.smack.util;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.ralvalor.push.log.LogUtil;

import java.util.List;

public class FunctionUtil {

    private static final String TAG = LogUtil.makeLogTag(FunctionUtil.class);


    /**
     * 判断服务是否开启
     */
    public static boolean isServiceRunning(Context context, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(Integer.MAX_VALUE);
        Log.e(TAG, "services.size : " + serviceList.size());
        // 扫描正在运行的服务列表
        for (ActivityManager.RunningServiceInfo runningServiceInfo : serviceList) {
            // 取出扫描到的服务短类名，这里传入的参数为要检测的服务的短类名
            if (runningServiceInfo.service.getShortClassName().equals(className)) {
                Log.e(TAG, "runningServiceInfo.started : " + runningServiceInfo.started);
                Log.e(TAG, "runningServiceInfo.process : " + runningServiceInfo.process);
                Log.e(TAG, "android.os.Process.myPid() : " + android.os.Process.myPid());
                Log.e(TAG, "runningServiceInfo.pid : " + runningServiceInfo.pid);

                Log.e(TAG, "runningServiceInfo.service.flattenToString() : "
                        + runningServiceInfo.service.flattenToString());
                Log.e(TAG, "runningServiceInfo.service.getPackageName() : "
                        + runningServiceInfo.service.getPackageName());
                Log.e(TAG, "runningServiceInfo.service.getShortClassName() :"
                        + runningServiceInfo.service.getShortClassName());

                String packageName1 = runningServiceInfo.service.getPackageName();
                String packageName2 = context.getPackageName();
                // A service from another package with the same short class name is skipped, and
                // the loop keeps scanning.
                if (packageName1.equals(packageName2)) {
                    // 对比服务所在包的签名，防止冒用
                    CompareSign compareSign = new CompareSign();
                    // Both arguments are the same package name here, so the package is compared
                    // against itself.
                    int res = compareSign.compareSign(context, packageName1, packageName2);
                    Log.e(TAG, "CompareSign   result" + res);
                    // 0 is CompareSign.COMPARE_RESULT_SAME. Any negative code leaves isRunning
                    // false and lets the scan continue to later services.
                    if (res == 0) {
                        isRunning = true;
                        break;
                    }
                }
            }
        }
        return isRunning;
    }
}
