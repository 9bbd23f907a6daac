package com.ralvalor.jxclient.permission;

/**
 * Told when CheckLoginNeedPermissions has run its chain, granted or not; the receiver checks the
 * permissions again itself.
 */
public interface PermissionCallback extends CheckLoginNeedPermissions.OnCheckResult {

    void permissionCallback();

    @Override
    default void onPassed() {
        permissionCallback();
    }

    @Override
    default void onUnpassed() {
        permissionCallback();
    }
}
