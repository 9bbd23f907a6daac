package com.ralvalor.jxclient.permission;

import android.support.v4.app.Fragment;

import com.anthonycr.grant.PermissionsResultAction;

/**
 * Video check started from a fragment. On denial, onUnpassed is reported immediately after the
 * dialog is shown.
 */
final class CheckVideoFragmentPermissionAction extends PermissionsResultAction {
    final CheckPermissions.OnCheckResult onCheckResult;
    final Fragment fragment;

    CheckVideoFragmentPermissionAction(CheckPermissions.OnCheckResult onCheckResult, Fragment fragment) {
        this.onCheckResult = onCheckResult;
        this.fragment = fragment;
    }

    @Override
    public void onGranted() {
        if (onCheckResult != null) {
            onCheckResult.onPassed();
        }
    }

    @Override
    public void onDenied(String permission) {
        // The dialog needs the host activity, and getActivity() returns null once the fragment is
        // detached. The fragment must therefore still be attached when the denial arrives.
        PermissionsDialog.showVideoPermissionsDialog(fragment.getActivity(), null);

        if (onCheckResult != null) {
            onCheckResult.onUnpassed();
        }
    }
}
