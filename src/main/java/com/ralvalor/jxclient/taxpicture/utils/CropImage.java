package com.ralvalor.jxclient.taxpicture.utils;

import android.app.Activity;
import android.content.Intent;

import com.ralvalor.jxclient.taxpicture.cropImage.CropImageActivity;
import com.ralvalor.push.MyConfig;

/**
 * Cropping of the invoice photo on its screen (CropImageActivity); the result comes back to the
 * activity with REQUEST_CROP. fileName is the name the photo is uploaded under: the device id
 * first, which tells the invoice server whose photo it is.
 */
public class CropImage {

    public static final int REQUEST_CROP = 2;
    public String fileName;
    private final Activity activity;

    public CropImage(Activity activity) {
        this.activity = activity;
        this.fileName = MyConfig.getIMEI(activity) + "_" + System.currentTimeMillis() + ".jpg";
    }

    public void openCropImage(String path) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra(CropImageActivity.EXTRA_PATH, path);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}
