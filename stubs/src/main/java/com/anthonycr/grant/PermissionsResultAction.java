// Stands in for the Grant library's PermissionsResultAction (com.anthonycr.grant, not served by any
// registry): the answer to a permission request. Own code, written from the callers.
package com.anthonycr.grant;

public abstract class PermissionsResultAction {

    /** Every requested permission is held. */
    public abstract void onGranted();

    /** The first requested permission that is not held; onGranted does not follow. */
    public abstract void onDenied(String permission);
}
