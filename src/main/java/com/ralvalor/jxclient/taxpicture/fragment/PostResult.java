/*
 * Callback for posting picture info to the tax server after an upload, reporting the outcome in a
 * toast.
 */
package com.ralvalor.jxclient.taxpicture.fragment;

import android.view.View;
import android.widget.Toast;

import com.ralvalor.commonutils.JXLog;
import com.ralvalor.jxclient.taxpicture.model.TaxPictureModel;

class PostResult implements TaxPictureModel.PostTaxServerCallback {

    CameraAndUploadFragment cameraAndUploadFragment;


    PostResult(CameraAndUploadFragment cameraAndUploadFragment) {
        this.cameraAndUploadFragment=cameraAndUploadFragment;
    }

    @Override
    public void requestEnd(int retCode, String resp) {
        JXLog.d("CameraAndUploadFragment", "retCode:" + retCode + ", resp:" + resp);
        // The success toast and the view reset run only when retCode is 0.
        if (retCode != 0) {
            Toast.makeText(cameraAndUploadFragment.getActivity(), "发票图片上传失败", Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(cameraAndUploadFragment.getActivity(), "发票图片上传成功", Toast.LENGTH_LONG).show();

        // Resets the screen for a new capture: the preview is hidden and the default image and
        // upload button reappear. On failure the preview stays visible for a retry.
        cameraAndUploadFragment.imageView_show.setVisibility(View.GONE);
        cameraAndUploadFragment.show_default_image.setVisibility(View.VISIBLE);
        cameraAndUploadFragment.upload_picture_button.setVisibility(View.VISIBLE);
    }
}
