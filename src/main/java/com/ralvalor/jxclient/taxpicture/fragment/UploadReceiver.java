/*
 * Upload broadcast receiver tied to CameraAndUploadFragment. Each event updates or dismisses the
 * progress dialog, then acts only on upload IDs found in the fragment's uploadInfoMap. On
 * completion it reads the returned file id and posts the picture record to the tax server, with
 * the result going to the fragment's PostResult.
 */
package com.ralvalor.jxclient.taxpicture.fragment;

import com.ralvalor.commonutils.JXLog;
import com.ralvalor.jxclient.taxpicture.model.TaxPictureModel;
import com.ralvalor.jxclient.taxpicture.uploadservice.UploadServiceBroadcastReceiver;

import org.json.JSONException;
import org.json.JSONObject;

class UploadReceiver extends UploadServiceBroadcastReceiver {

    CameraAndUploadFragment cameraAndUploadFragment;

    UploadReceiver(CameraAndUploadFragment cameraAndUploadFragment) {
        this.cameraAndUploadFragment=cameraAndUploadFragment;
    }

    @Override
    public void onProgress(String uploadId, int progress) {
        JXLog.i("CameraAndUploadFragment", "The progress of the upload with ID " + uploadId + " is: " + progress);
        cameraAndUploadFragment.download_dialog.setProgress(progress);
        // Progress is shown for any ID, even one not in uploadInfoMap.
        if (cameraAndUploadFragment.uploadInfoMap.get(uploadId) == null) {
            return;
        }
    }

    @Override
    public void onError(String uploadId, Exception exception) {
        // The dialog is dismissed before the ID check, so it closes even for uploads this fragment
        // does not track.
        cameraAndUploadFragment.download_dialog.dismiss();
        if (cameraAndUploadFragment.uploadInfoMap.get(uploadId) == null) {
            return;
        }
        // Removing the entry means a repeated event for the same ID is ignored.
        cameraAndUploadFragment.uploadInfoMap.remove(uploadId);
    }

    @Override
    public void onCompleted(String uploadId, int serverResponseCode, byte[] serverResponseBody) {
        cameraAndUploadFragment.download_dialog.dismiss();
        // Decodes the body with the platform default charset.
        String respjson = new String(serverResponseBody);
        JXLog.i("CameraAndUploadFragment", "Upload with ID " + uploadId + " is completed: " + serverResponseCode + ", " + respjson);
        if (cameraAndUploadFragment.uploadInfoMap.get(uploadId) == null) {
            return;
        }
        // The entry is removed before parsing, so a malformed response still ends tracking for
        // this upload.
        cameraAndUploadFragment.uploadInfoMap.remove(uploadId);
        try {
            JSONObject json = new JSONObject(respjson);
            // A response without "fileid" ends silently; no picture info is posted.
            if (json.isNull("fileid")) {
                return;
            }
            try {
                String filepath = json.getString("fileid");
                // Takes the last path segment as the name: "a/b/c.jpg" gives "c.jpg", and a path
                // with no "/" gives the whole string because lastIndexOf returns -1.
                String dir = filepath.substring(filepath.lastIndexOf("/") + 1);
                // The full download URL is the server base plus the returned path, and the
                // fragment's cid ties the record to its owner.
                TaxPictureModel.getTaxPictureModelInstance().doPostPictureInfo(cameraAndUploadFragment.cid, dir, TaxPictureModel.getDownloadServerURL() + filepath

                        , cameraAndUploadFragment.mPostResult);
            } catch (Exception e) {
                JXLog.d("CameraAndUploadFragment", "Error1:" + e.getMessage());
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            JXLog.d("CameraAndUploadFragment", "Error2:" + e.getMessage());
        }
    }

    @Override
    public void onCancelled(String uploadId) {
        cameraAndUploadFragment.download_dialog.dismiss();
        JXLog.i("CameraAndUploadFragment", "Upload with ID " + uploadId + " is cancelled");
        if (cameraAndUploadFragment.uploadInfoMap.get(uploadId) == null) {
            return;
        }
        cameraAndUploadFragment.uploadInfoMap.remove(uploadId);
    }

}
