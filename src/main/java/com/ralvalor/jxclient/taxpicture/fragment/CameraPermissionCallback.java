/*
 * Permission callback that opens the camera through the fragment's image loader once the check
 * passes; a denial triggers nothing.
 */
package com.ralvalor.jxclient.taxpicture.fragment;

import com.ralvalor.jxclient.permission.CheckPermissions;

class CameraPermissionCallback implements CheckPermissions.OnCheckResult {

    CameraAndUploadFragment cameraAndUploadFragment;

    CameraPermissionCallback(CameraAndUploadFragment cameraAndUploadFragment) {
        this.cameraAndUploadFragment=cameraAndUploadFragment;
    }

    @Override
    public void onPassed() {
        cameraAndUploadFragment.mImageLoadOper.openCamera();
    }

    @Override
    public void onUnpassed() {

    }
}
