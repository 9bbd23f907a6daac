/*
 * The provider lets other apps on the device fetch or revoke a shared login ticket, keyed by a
 * package name taken from the URI path. query first checks how long the cached ticket has left.
 * With one minute or less it clears the cache; otherwise it restarts UpdateBillService if a ticket
 * exists and that refresh service is not running. It then answers with a one-row cursor of
 * resultCode, message and, only on success, the ticket string, and it opens the login screen when
 * there is no ticket or server address. delete clears the ticket, broadcasts a logout and stops
 * the refresh service, after checking the package against the ticket's limits list and the calling
 * UID.
 */
package com.ralvalor.unifyauthorize.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.text.TextUtils;

import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.safeclient.SafeClientTool;
import com.ralvalor.unifyauthorize.activity.LoginActivity;
import com.ralvalor.unifyauthorize.bean.LocalConfigInfo;
import com.ralvalor.unifyauthorize.bean.LoginResponse;
import com.ralvalor.unifyauthorize.business.LocalConfigService;
import com.ralvalor.unifyauthorize.business.LoginService;
import com.ralvalor.unifyauthorize.service.UpdateBillService;
import com.ralvalor.unifyauthorize.utils.Constant;
import com.ralvalor.unifyauthorize.utils.Utils;

import java.util.Arrays;
import java.util.List;

public class SwbgAuthorizeContentprovider extends ContentProvider {

    /**
     * Callers address this authority with their own package name as the path, as
     * BootCompletedReceiver does.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.ralvalor.app.swbgpj");

    @Override
    public boolean onCreate() {
        // No setup is needed here because every call builds its own LoginService.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int result = 0;
        String message = null;
        LoginService loginService = new LoginService(getContext());
        LoginResponse response = loginService.getUserInfoFromCache(getContext());
        // The value is treated as milliseconds until the ticket expires: the log divides it by
        // 1000, and the check below compares it with 60000.
        long billOutTime = loginService.getBillOutTime();
        JXLog.i("TestUnifyAuth", "provider距离票据过期还有" + billOutTime / 1000 + "秒,有应用访问" + uri.getPath());
        if (billOutTime <= 60000L) {//距离过期不足一分钟，清除缓存。
            loginService.cleanCache();
            // Re-reading after the clear keeps the permission check below from using the stale
            // response.
            response = loginService.getUserInfoFromCache(getContext());
        } else {//其次判断更新票据线程是否还在运行
            boolean serviceRunning = Utils.isServiceRunning(getContext(), "com.ralvalor.unifyauthorize.service.UpdateBillService");
            if (!serviceRunning) {
                JXLog.i("TestUnifyAuth", "provider检测到更新服务被杀");
                JXLog.i("TestUnifyAuth", "provider检测到票据过期还有" + loginService.getBillOutTime() / 1000 + "秒");
                // The refresh service is only restarted when there is a ticket for it to refresh.
                if (response != null && response.getBill() != null) {
                    Intent updateServiceIntent = new Intent(getContext(), UpdateBillService.class);
                    getContext().startService(updateServiceIntent);
                }
            }
        }

        if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
            String path = uri.getPath();
            // This drops the first character when the path holds a slash, so "/com.example.app"
            // becomes the package name "com.example.app".
            if (path.indexOf("/") != -1) {
                path = path.substring(1);
            }
            String packageName = path;
            // Granting needs both a cached ticket and a known server address; otherwise the caller
            // gets -5 and the login screen is opened.
            if (response != null && response.getBill() != null && AddressManager.getInstance().getAddress() != null) {
                List<String> limitsList = response.getBill().getUserInfo().getLimits();
                // isCallerPackage stops a caller from naming a package that does not belong to its
                // own UID, even if that package is in the limits list.
                if (limitsList != null && limitsList.contains(packageName) && isCallerPackage(packageName)) {
                    message = null;
                } else if (limitsList == null) {
                    result = -2;
                    message = Constant.AuthCode.getFlagMessage(-2);
                } else {
                    result = -2;
                    message = Constant.AuthCode.getFlagMessage(-2);
                }
            } else {
                result = -5;
                //启动登录界面
                message = Constant.AuthCode.getFlagMessage(-5);
                Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                loginIntent.setPackage(packageName);
                com.ralvalor.unifyauthorize.utils.Constant.isRun = true;
                getContext().startActivity(loginIntent);
            }
        } else {
            // A null or empty path yields -3 without touching the ticket.
            result = -3;
            message = Constant.AuthCode.getFlagMessage(-3);
        }

        // Columns are filled in order. A denied row gets only two values, so its billStr column
        // stays null.
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"resultCode", "message", "billStr"});
        MatrixCursor.RowBuilder builder = matrixCursor.newRow();
        builder.add(result);
        builder.add(message);

        // result stays 0 only through the granted branch, where response and its bill were already
        // checked non-null.
        if (result == 0) {
            startSafeClient();
            builder.add(response.getBillStr());
        }

        return matrixCursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /**
     * Returns -99 when no ticket is cached, -2 when the package is refused, and 0 after a
     * completed logout.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int result = -99;
        LoginService loginService = new LoginService(getContext());
        LoginResponse response = loginService.getUserInfoFromCache(getContext());
        if (response != null && response.getBill() != null) {
            String path = "";
            if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                path = uri.getPath();
                if (path.indexOf("/") != -1) {
                    path = path.substring(1);
                }
            }
            String packageName = path;
            List<String> limitsList = response.getBill().getUserInfo().getLimits();
            // Unlike query, this accepts the provider's own package even when it is not in the
            // limits list, which lets this app clear its own ticket.
            if (limitsList != null && isCallerPackage(packageName)
                    && (packageName.equals(getContext().getPackageName()) || limitsList.contains(packageName))) {
                try {
                    loginService.cleanCache();
                    JXLog.i("TestUnifyAuth", "provider检测到" + packageName + "注销票据");
                    // The broadcast names the package that asked for the logout.
                    Intent intent = new Intent("com.ralvalor.swbg.ACTION_LOGOUT");
                    intent.putExtra("packageName", packageName);
                    getContext().sendBroadcast(intent);
                    boolean serviceRunning = Utils.isServiceRunning(getContext(), "com.ralvalor.unifyauthorize.service.UpdateBillService");
                    if (serviceRunning) {
                        Intent updateServiceIntent = new Intent(getContext(), UpdateBillService.class);
                        getContext().stopService(updateServiceIntent);
                    }
                    // If any step above throws, the exception is caught and result keeps its
                    // initial -99.
                    result = 0;
                } catch (Exception e) {
                }
            } else {
                result = -2;
            }
        }

        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    private boolean isCallerPackage(String packageName) {
        // A shared UID can map to several packages, so membership in the whole array counts. A
        // null array means the caller is refused.
        String[] packages = getContext().getPackageManager().getPackagesForUid(Binder.getCallingUid());
        return packages != null && Arrays.asList(packages).contains(packageName);
    }

    /**
     * 启动安全通信初始化
     */
    private void startSafeClient() {
        LocalConfigService localConfigService = LocalConfigService.getInstance(getContext());
        LocalConfigInfo config = localConfigService.getConfig();
        if (config != null && config.isIsSafeCon()) {
            // A secure connection is opened only when the config enables it and the factory value
            // is 0; any other value does nothing.
            switch (config.getSafeFactory()) {
                case 0:
                    new SafeClientTool(getContext(), null, false).startConnect();
                    break;
                default:
                    break;
            }
        }
    }
}
