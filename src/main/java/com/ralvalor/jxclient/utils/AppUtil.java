/*
 * Static helpers that ask ActivityManager and PackageManager about running and installed apps, and
 * that launch or uninstall them. Foreground checks come in two forms: task-based, reading the top
 * activity of the most recent task, and process-based, reading the importance of running
 * processes. isInBackground picks one form by SDK level and searches the result for one fixed
 * package name. Launch helpers first try the package's launch intent, then an intent whose action
 * is the package name, and show a toast if that fails. No method keeps state.
 */
package com.ralvalor.jxclient.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ralvalor.commonutils.JXLog;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.woxin.utils.ToastUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppUtil {

    /**
     * 获取当前前台应用的包名
     *
     * @param ctx Context
     * @return 例如： com.ralvalor.swbg 等
     */
    static String[] getActivePackagesCompat(Context ctx) {
        // getRunningTasks(1) asks only for the most recent task, so the result holds exactly one
        // package, the one owning that task's top activity.
        final ActivityManager activityManager = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);

        final ComponentName componentName = taskInfo.get(0).topActivity;
        final String[] activePackages = new String[1];
        activePackages[0] = componentName.getPackageName();
        return activePackages;
    }

    /**
     * Android 5.0 获取前台运行的应用包名
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    static String[] getActivePackages(final Context ctx) {
        final ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context
                .ACTIVITY_SERVICE);
        // A set, because several foreground processes can share a package; the order of the
        // returned array is therefore not defined.
        final Set<String> activePackages = new HashSet<String>();
        final List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo
                    .IMPORTANCE_FOREGROUND) {
                // pkgList can name more than one package per process, and all of them are added.
                activePackages.addAll(Arrays.asList(processInfo.pkgList));
            }
        }
        return activePackages.toArray(new String[activePackages.size()]);
    }

    /**
     * 根据包名获取版本
     *
     * @param context
     * @param pck
     * @return
     */
    public static String getVersionName(Context context, String pck) {
        List<PackageInfo> apps = context.getPackageManager()
                .getInstalledPackages(0);
        // Only non-system packages are compared, so a system app named pck returns null, just like
        // an absent one.
        for (PackageInfo packageInfo : apps) {
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {// 非系统应用
                if (packageInfo.packageName.equals(pck))
                    return packageInfo.versionName;
            }
        }
        return null;
    }

    /**
     * 查询应用是否存在
     *
     * @param ctx
     * @param pkgName
     * @return true 已经安装
     */
    public static boolean isAppInstalled(Context ctx, String pkgName) {
        boolean isInstalled = false;
        List<PackageInfo> apps = ctx.getPackageManager()
                .getInstalledPackages(0);
        // A linear scan over every installed package that returns on the first exact name match;
        // isInstalled becomes true only on that path.
        for (PackageInfo packageInfo : apps) {

            if (packageInfo.packageName.equals(pkgName)) {
                isInstalled = true;

                return isInstalled;
            }
        }

        return isInstalled;
    }

    /**
     * 判断当前应用是否位于前台
     *
     * @param ctx Context
     * @return 如果位于前台则返回 true，否则返回 false
     */
    public static boolean isAppOnForeground(Context ctx) {
        ActivityManager activityManager = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        // The result is false when the task list is empty, when the top activity is null, or when
        // its package differs from this app's package.
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (topActivity == null) return false;
            if (topActivity.getPackageName().equals(ctx.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBackground(Context context) {
        boolean result = false;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // The match is on processName equal to the package name, i.e. the app's main process. Only
        // IMPORTANCE_BACKGROUND counts as background: any other importance gives false, and so
        // does finding no matching process.
        for (RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    JXLog.e("ydsw", "当前应用在后台运行...");
                    result = true;
                } else {
                    JXLog.e("ydsw", "当前应用在前台运行...");
                    result = false;
                }
                break;
            }
        }
        return result;
    }

    public static boolean isInBackground(Context context) {
        // Starts as true and turns false only when the fixed package appears among the active
        // packages.
        boolean result = true;
        String[] activityInfo;
        // SDK_INT > 20 means API 21 and up, which matches getActivePackages' TargetApi. For
        // example, on API 19 with that package's activity on top, the compat list is just that
        // package, so the result is false.
        if (Build.VERSION.SDK_INT > 20) {
            activityInfo = getActivePackages(context);
        } else {
            activityInfo = getActivePackagesCompat(context);
        }
        if (activityInfo != null) {
            for (String activity : activityInfo) {
                if (activity.equals("com.ralvalor.swbg")) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 打开apk文件
     */
    public static void openApk(Context context, String archiveFilePath) {
        PackageManager manager = context.getPackageManager();
        // Reads the package name from the archive file without installing it; the app is launched
        // only if the package manager returns a launch intent for that name. Otherwise the method
        // returns silently.
        PackageInfo info = manager.getPackageArchiveInfo(archiveFilePath,
                PackageManager.GET_ACTIVITIES);
        if (info == null) return;
        String packageName = info.applicationInfo.packageName;
        Intent intent = manager.getLaunchIntentForPackage(packageName);
        if (intent == null) return;
        context.startActivity(intent);
    }

    /**
     * 打开已安装的应用
     *
     * @param packageName 要打开的包名
     */
    public static void startInstalledApp(Context context, String packageName) {
        // A null context or an empty package name does nothing.
        if (TextUtils.isEmpty(packageName) || null == context) {
            return;
        }

        startNormalApp(context, packageName);

    }

    /**
     * 打开应用
     */
    private static void startNormalApp(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (null != intent) {
            context.startActivity(intent);
        } else {
            try {
                // Fallback that treats the package name as an intent action. Any exception is
                // caught, and the toast uses the application context rather than the one passed
                // in.
                context.startActivity(new Intent(packageName));
            } catch (Exception e) {
                ToastUtil.showToast(JXClientApplication.getJXApplication().getApplicationContext(), "应用打开失败，请确认是否已经安装？");
            }

        }
    }

    public static boolean uninstallNormal(Context context, String pkg) {
        boolean isPass = false;
        if (pkg == null || pkg.length() == 0) {
            return false;
        }

        // Builds a "package:<pkg>" URI. NEW_TASK lets the uninstall screen start from a
        // non-activity context.
        Intent i = new Intent(Intent.ACTION_DELETE, Uri.parse(new StringBuilder(32).append("package:").append(pkg).toString()));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);

        // true only means the uninstall screen was requested, not that the app was removed; false
        // is returned only for a null or empty pkg.
        isPass = true;
        return isPass;
    }
}
