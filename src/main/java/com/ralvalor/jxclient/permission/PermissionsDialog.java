/*
 * Shows a two-button alert explaining why a permission is needed, with a cancel button and a
 * button that opens this app's system settings page. Each showXxx helper differs from the others
 * only in the string resource used as the message. The caller learns which button was pressed
 * through OnCallback, after the dialog has been dismissed.
 */
package com.ralvalor.jxclient.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;

import com.ralvalor.jxclient.common.view.JXAlertDialog;

public class PermissionsDialog {
    /**
     * The first listener is the cancel button and the second is the settings button; both dismiss
     * the dialog before anything else runs, and a null onCallback is allowed.
     */
    public static void show(final Activity activity, final OnCallback onCallback,
                            final String content) {
        final JXAlertDialog alertDialog = new JXAlertDialog();
        alertDialog.show(activity, "取消", "设置", "#DB604C",
                "权限请求", content,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();

                        if (onCallback != null) {
                            onCallback.onCancel();
                        }
                    }
                },
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();

                        // The settings page is launched before onConfirm runs, so the callback
                        // fires while the user is being sent away from the current screen.
                        startSettings(activity);

                        if (onCallback != null) {
                            onCallback.onConfirm();
                        }
                    }
                }, false, false);
    }

    /**
     * Every helper below passes its own message string to show and keeps the same title and
     * buttons.
     */
    public static void showAudioPermissionsDialog(final Activity activity, final OnCallback callback) {
        show(activity, callback, activity.getString(2131296627));
    }

    public static void showInsPackagesPermissionsDialog(Activity activity, OnCallback callback) {
        show(activity, callback, activity.getString(2131296628));
    }

    public static void showLocationPermissionsDialog(final Activity activity, final OnCallback callback) {
        show(activity, callback, activity.getString(2131296629));
    }

    public static void showPhoneStatePermissionsDialog(final Activity activity, final OnCallback callback) {
        show(activity, callback, activity.getString(2131296630));
    }

    public static void showSipPermissionsDialog(final Activity activity, final OnCallback callback) {
        show(activity, callback, activity.getString(2131296631));
    }

    public static void showStoragePermissionsDialog(final Activity activity, final OnCallback callback) {
        show(activity, callback, activity.getString(2131296632));
    }

    public static void showVideoPermissionsDialog(final Activity activity, final OnCallback callback) {
        show(activity, callback, activity.getString(2131296633));
    }

    public static void startSettings(Activity activity) {
        // This action opens this app's own detail page, where its permissions can be granted.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));

        activity.startActivity(intent);
    }

    /**
     * Neither method says whether the permission was later granted; onConfirm only means the
     * settings page was opened.
     */
    public interface OnCallback {
        void onCancel();

        void onConfirm();
    }
}
