package com.ralvalor.jxclient.permission;

import android.app.Activity;

import com.anthonycr.grant.PermissionsResultAction;

/**
 * Single storage check. On denial, onUnpassed is reported at once while the dialog is still
 * showing, without waiting for the user's choice.
 */
final class CheckStoragePermissionAction extends PermissionsResultAction {
    final CheckPermissions.OnCheckResult onCheckResult;
    final Activity activity;

    CheckStoragePermissionAction(CheckPermissions.OnCheckResult onCheckResult, Activity activity) {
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
        // The null callback means neither dialog button notifies anyone beyond closing the dialog
        // or opening settings.
        PermissionsDialog.showStoragePermissionsDialog(activity, null);

        if (onCheckResult != null) {
            onCheckResult.onUnpassed();
        }
    }
}
