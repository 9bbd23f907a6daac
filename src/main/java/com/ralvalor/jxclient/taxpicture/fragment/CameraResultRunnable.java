/*
 * Runnable that handles a camera or album result for CameraAndUploadFragment. It resolves the
 * image path, compresses camera shots, releases the previous preview bitmap, decodes a downsampled
 * bitmap sized by source and orientation, and shows it. It stores the path and flags for the later
 * upload, and frees any resourceBitmap.
 */
package com.ralvalor.jxclient.taxpicture.fragment;

import com.ralvalor.commonutils.JXLog;
import com.ralvalor.jxclient.taxpicture.utils.BitmapUtils;

import java.io.File;

class CameraResultRunnable implements Runnable {

    int requestCode;
    CameraAndUploadFragment cameraAndUploadFragment;

    CameraResultRunnable(CameraAndUploadFragment cameraAndUploadFragment,int requestCode) {
        this.cameraAndUploadFragment=cameraAndUploadFragment;
        this.requestCode=requestCode;
    }

    @Override
    public void run() {
        JXLog.i("CameraAndUploadFragment", "REQ:" + requestCode);
        // Resets the rotation angle for the new image before anything else is decided.
        cameraAndUploadFragment.angle = 0;
        // Called with result code 0 and no intent, so the loader must resolve the path from its
        // own stored state.
        String data = cameraAndUploadFragment.mImageLoadOper.onResult(requestCode,
                0, null);
        if (data != null) {
            File file = new File(data);
            // A missing file ends the run early, leaving the previous path, flags and preview
            // unchanged.
            if (!file.exists()) {
                JXLog.i("CameraAndUploadFragment", "not exist file:" + data);
                return;
            }
            // Request code 1 is the camera branch, the only one compressed on disk here.
            if (1 == requestCode) {
                BitmapUtils.compress(cameraAndUploadFragment.getActivity(), data);
            }
            cameraAndUploadFragment.mSrcPath = data;
            cameraAndUploadFragment.cameraOrAlbum = true;
            if (cameraAndUploadFragment.bitmap != null) {
                // The view is cleared before recycling, so it never draws a recycled bitmap.
                cameraAndUploadFragment.imageView_show.setImageBitmap(null);
                cameraAndUploadFragment.bitmap.recycle();
                cameraAndUploadFragment.bitmap = null;
            }
            //读取图片方向
            if(requestCode==1){
                // Camera shots are decoded to 600x800 when vertical and 800x600 otherwise,
                // matching the target box to the orientation; other sources use a 480x480 box.
                if (BitmapUtils.isBitmapDircetionVertical(data)) {
                    cameraAndUploadFragment.bitmap = BitmapUtils.
                            decodeSampledBitmapFromFile(data, 600, 800);
                } else {
                    cameraAndUploadFragment.bitmap = BitmapUtils.
                            decodeSampledBitmapFromFile(data, 800, 600);
                }
            }else{
                cameraAndUploadFragment.bitmap = BitmapUtils.
                        decodeSampledBitmapFromFile(data, 480, 480);
            }
            // A failed decode leaves bitmap null and the view already cleared, so no image is
            // shown.
            if (cameraAndUploadFragment.bitmap != null) {
                JXLog.i("CameraAndUploadFragment", "bitmap!=null");
                cameraAndUploadFragment.imageView_show.setImageBitmap(cameraAndUploadFragment.bitmap);
            }
            if (cameraAndUploadFragment.resourceBitmap != null) {
                JXLog.i("CameraAndUploadFragment", "resourceBitmap!=null");
                cameraAndUploadFragment.resourceBitmap.recycle();
                cameraAndUploadFragment.resourceBitmap = null;
            }

        }
    }
}
