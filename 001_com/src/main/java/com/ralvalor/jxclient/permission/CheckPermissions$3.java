package com.ralvalor.jxclient.permission;

import android.app.Activity;

import com.anthonycr.grant.PermissionsResultAction;

/**
 * Single audio check. On denial, onUnpassed is reported at once while the dialog is still showing,
 * without waiting for the user's choice.
 */
final class CheckAudioPermissionAction extends PermissionsResultAction {
    final CheckPermissions.OnCheckResult onCheckResult;
    final Activity activity;

    CheckAudioPermissionAction(CheckPermissions.OnCheckResult onCheckResult, Activity activity) {
        this.onCheckResult = onCheckResult;
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        if (onCheckResult != null) {
            onCheckResult.onPassed();
        }
    }

    @Override
    public void onDenied(String permission) {
        PermissionsDialog.showAudioPermissionsDialog(activity, null);

        if (onCheckResult != null) {
            onCheckResult.onUnpassed();
        }
    }
}
