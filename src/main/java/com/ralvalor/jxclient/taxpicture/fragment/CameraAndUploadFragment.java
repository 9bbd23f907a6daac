/*
 * Lets the user take a photo, preview it, turn it in 90-degree steps, crop it and upload it as a
 * multipart request behind a progress dialog the user cannot close. The camera button checks
 * permission and starts CameraActivity. OnActivityResultData then reloads the shared photo file
 * into a downsampled preview bitmap. Turning a photo rotates both the preview and a full-size
 * copy; that copy is written back over the photo file before a crop or an upload, because both
 * read the file by path. Upload IDs are kept in a map so the broadcast receiver can tell which
 * dialog-owning uploads it should close for.
 */
package com.ralvalor.jxclient.taxpicture.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.permission.CheckPermissions;
import com.ralvalor.jxclient.taxpicture.activity.CameraActivity;
import com.ralvalor.jxclient.taxpicture.model.TaxPictureModel;
import com.ralvalor.jxclient.taxpicture.obersver.ActivityResultReceiver;
import com.ralvalor.jxclient.taxpicture.obersver.OnActivityResultObserver;
import com.ralvalor.jxclient.taxpicture.uploadservice.MultipartUploadRequest;
import com.ralvalor.jxclient.taxpicture.uploadservice.UploadServiceBroadcastReceiver;
import com.ralvalor.jxclient.taxpicture.utils.BitmapUtils;
import com.ralvalor.jxclient.taxpicture.utils.CropImage;
import com.ralvalor.push.MyConfig;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 拍照和上传
 */

public class CameraAndUploadFragment extends Fragment implements View.OnClickListener, OnActivityResultObserver {

    public static final String TAG = "CameraAndUploadFragment";

    /**
     * Downsampled preview shown in iv and replaced by a rotated copy on each turn.
     */
    private Bitmap bitmap = null;
    /**
     * Full-size copy of the photo, loaded on the first turn and rotated alongside the preview. It
     * is null while the file on disk already holds the latest picture.
     */
    private Bitmap resourceBitmap = null;
    private ImageView iv;
    private CropImage cropImage = null;
    /**
     * Path of the photo file. It stays null until the first camera result, which keeps the upload
     * button from acting before a picture exists.
     */
    private String cameraFilePath = null;
    /**
     * Set to 90 on every turn rather than added up, so it only signals that resourceBitmap holds a
     * rotation not yet saved to the file.
     */
    private float degrees = 0f;
    /**
     * Device IMEI from MyConfig, also handed to the TaxPictureModel singleton in onCreate.
     */
    String cid = null;
    private Button btnCamera, btnRotate, btnCrop, btnUpload;
    private ProgressDialog upLoadProgressDialog = null;
    PostResult mPostResult = new PostResult();
    /**
     * Upload ID to file name for uploads started by submitUploadFile. onError and onCompleted
     * check it before dismissing the dialog.
     */
    private Map<String, String> uploadProgressHolders = new HashMap<String, String>();
    private RelativeLayout rl;
    private ImageView topImg;

    private Activity activity;

    /**
     * Receives the upload service's broadcasts. It is registered in onCreateView and unregistered
     * in onDestroy.
     */
    private final UploadServiceBroadcastReceiver uploadReceiver =
            new UploadServiceBroadcastReceiver() {
                @Override
                public void onProgress(String uploadId, int progress) {
                }

                @Override
                public void onError(String uploadId, int i, String s) {
                    // Errors are reported only for uploads recorded in uploadProgressHolders.
                    if (uploadProgressHolders.containsKey(uploadId)) {
                        Toast.makeText(getActivity(), "返回结果：any problems 原因：!", Toast.LENGTH_SHORT).show();
                        upLoadProgressDialog.dismiss();
                    }
                }

                @Override
                public void onCompleted(String uploadId, int serverResponseCode, byte[] serverResponseBody) {
                    // Stays false if the body is not UTF-8 JSON or has no boolean resultFlag,
                    // since the exception is swallowed. For example, {"resultFlag":true} shows
                    // success, while {} shows failure.
                    boolean result = false;
                    try {
                        String content = new String(serverResponseBody, "utf-8");
                        JSONObject obj = new JSONObject(content);
                        result = obj.getBoolean("resultFlag");
                    } catch (Exception e) {
                    }
                    // The result toast appears for every completed upload, but the dialog is only
                    // dismissed for a tracked one.
                    if (result) {
                        Toast.makeText(getActivity(), "上传成功!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "上传失败!", Toast.LENGTH_SHORT).show();
                    }
                    if (uploadProgressHolders.containsKey(uploadId)) {
                        upLoadProgressDialog.dismiss();
                    }
                }

                @Override
                public void onCancelled(String uploadId) {
                    // A cancel dismisses the dialog whatever the upload ID.
                    Toast.makeText(getActivity(), "取消上传!", Toast.LENGTH_SHORT).show();
                    upLoadProgressDialog.dismiss();
                }
            };

    /**
     * Called with the request code of a camera or crop result. The work is posted to the UI thread
     * because it touches views.
     */
    @Override
    public void OnActivityResultData(int requestCode) {
        getActivity()
                .runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                // The camera and the crop screen both leave the picture in the photo file.
                                cameraFilePath = CameraActivity.getPhotoFile(getActivity()).getPath();
                                // A photo taken (not the crop of the one shown) is uploaded under a name of its own.
                                if (requestCode != CropImage.REQUEST_CROP) cropImage = new CropImage(getActivity());
                                // The file on disk is now the newest picture, so the rotation
                                // state and the full-size copy are dropped.
                                degrees = 0f;
                                resourceBitmap = null;
                                // A vertical photo is decoded against 600x800 and a horizontal one
                                // against 800x600, so the long side is always sampled against 800.
                                bitmap = BitmapUtils.isBitmapDircetionVertical(cameraFilePath)
                                        ? BitmapUtils.decodeSampledBitmapFromFile(cameraFilePath, 600, 800)
                                        : BitmapUtils.decodeSampledBitmapFromFile(cameraFilePath, 800, 600);
                                iv.setImageBitmap(bitmap);
                                // If decoding gave null, the placeholder and warning layout are
                                // shown instead of the preview.
                                SetImageVisible(bitmap != null);
                            }
                        });
    }

    class PostResult {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cid = MyConfig.getIMEI(getActivity());
        TaxPictureModel.getTaxPictureModelInstance().setUserCID(cid);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These two registrations are undone in onDestroy, so they must stay paired with it.
        ActivityResultReceiver.registerNetStateObserver(this);
        uploadReceiver.register(getActivity());

        View rootView = inflater.inflate(R.layout.fragment_camera_upload, null);

        // The dialog is built once per view and reused for every upload.
        initProgressDialog();
        // Its fileName becomes the upload's file name. A new instance is made for each photo
        // taken.
        cropImage = new CropImage(getActivity());
        topImg = (ImageView) rootView.findViewById(R.id.topImg);
        iv = (ImageView) rootView.findViewById(R.id.iv);
        rl = (RelativeLayout) rootView.findViewById(R.id.rlWarn);
        btnCamera = (Button) rootView.findViewById(R.id.btnCamera);
        btnRotate = (Button) rootView.findViewById(R.id.btnRotate);
        btnCrop = (Button) rootView.findViewById(R.id.btnCrop);
        btnUpload = (Button) rootView.findViewById(R.id.btnUpload);

        btnCamera.setOnClickListener(this);
        btnRotate.setOnClickListener(this);
        btnCrop.setOnClickListener(this);
        btnUpload.setOnClickListener(this);

        return rootView;
    }

    /**
     * Undoes the registrations made in onCreateView. Any exception, including one from
     * super.onDestroy, is swallowed.
     */
    public void onDestroy() {
        try {
            {
                ActivityResultReceiver.unRegisterNetStateObserver(this);
                uploadReceiver.unregister(getActivity());
                super.onDestroy();
            }
        } catch (Exception e) {
        }
    }

    public void onPause() {
        super.onPause();
    }

    public void onStop() {
        super.onStop();
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * True shows the preview and hides the placeholder image and warning layout; false does the
     * reverse.
     */
    private void SetImageVisible(boolean flag) {
        if (flag) {
            iv.setVisibility(View.VISIBLE);
            topImg.setVisibility(View.GONE);
            rl.setVisibility(View.GONE);
        } else {
            iv.setVisibility(View.GONE);
            topImg.setVisibility(View.VISIBLE);
            rl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCamera:
                checkPermissionToOpenCamera();
                break;
            case R.id.btnRotate:
                // Each press turns both bitmaps another 90 degrees clockwise, so four presses
                // bring the photo back to its start.
                if (bitmap != null) {
                    degrees = 90f;
                    rotateImageView();
                }
                break;
            case R.id.btnCrop:
                // The crop screen reads the file by path, so a pending rotation is saved first or
                // the crop would use the unrotated picture.
                if (degrees == 90f && resourceBitmap != null) {
                    saveBitmap(resourceBitmap);
                }
                // Cropping needs a photo that is loaded and on screen.
                if (bitmap != null && iv.getVisibility() == View.VISIBLE) {
                    cropImage.openCropImage(cameraFilePath);
                }
                break;
            case R.id.btnUpload:
                if (cameraFilePath != null && iv.getVisibility() == View.VISIBLE) {
                    // The upload also reads the file, so a pending rotation is written to it
                    // before sending.
                    if (degrees == 90f) {
                        saveBitmap(resourceBitmap);
                    }
                    File file = new File(cameraFilePath);
                    // The dialog cannot be cancelled, so the receiver callbacks close it once shown,
                    // or submitUploadFile when the upload cannot start.
                    if (file.exists() && file.isFile()) {
                        upLoadProgressDialog.show();
                        submitUploadFile(cropImage.fileName, cameraFilePath);
                    }
                }
                break;
        }
    }

    /**
     * The rotated copy must be made before the old bitmap is recycled, because createBitmap reads
     * from it.
     */
    private void rotateImageView() {
        Bitmap bmp = bitmap;
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        bitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        if (bmp != null) {
            bmp.recycle();
        }
        rotateImageSource(degrees);
        iv.setImageBitmap(bitmap);
    }

    /**
     * Loads the full-size photo from the file on the first turn after a new picture, then rotates
     * it by the degrees field and recycles the previous copy.
     */
    private void rotateImageSource(float angle) {
        Matrix matrix;
        if (resourceBitmap == null) {
            resourceBitmap = BitmapUtils.getLoacalBitmap(cameraFilePath, null);
        }
        Bitmap resource = resourceBitmap;
        matrix = new Matrix();
        matrix.setRotate(degrees);
        resourceBitmap =
                Bitmap.createBitmap(
                        resource, 0, 0, resourceBitmap.getWidth(), resourceBitmap.getHeight(), matrix, true);
        if (resource != null) {
            resource.recycle();
        }
    }

    /**
     * Replaces the photo file with the given bitmap as a JPEG at quality 60. Every save
     * re-compresses, so repeated turns and saves lose detail. Stream errors are only printed.
     */
    public void saveBitmap(Bitmap bitmap) {
        File f = new File(cameraFilePath);
        if (f.exists()) {
            f.delete();
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The horizontal bar has a maximum of 100.
     */
    private void initProgressDialog() {
        upLoadProgressDialog = new ProgressDialog(getActivity());
        upLoadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置进度条的形式为水平进度条
        upLoadProgressDialog.setTitle("提示");
        upLoadProgressDialog.setMessage("正在为您上传图片文件，请稍候...");
        upLoadProgressDialog.setMax(100);
        upLoadProgressDialog.setIndeterminate(false);
        // The user cannot dismiss it; the upload callbacks (or a failed start) do.
        upLoadProgressDialog.setCancelable(false);
        upLoadProgressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Once camera permission passes, CameraActivity is started with request code 0. The picture it
     * leaves in the photo file is picked up in OnActivityResultData.
     */
    private void checkPermissionToOpenCamera() {
        CheckPermissions.checkCameraPermission(this, new CheckPermissions.OnCheckResult() {
                    @Override
                    public void onPassed() {
                        Intent intent = new Intent(getActivity(),CameraActivity.class);
                        startActivityForResult(intent,0);
                    }

                    @Override
                    public void onUnpassed() {

                    }
                });
    }

    /**
     * Sends the file in a multipart field named "file" under fileName, with up to 2 retries, and
     * keeps the file after a successful upload. If building or starting the request throws, no
     * broadcast will arrive, so the dialog is dismissed here.
     */
    void submitUploadFile(final String fileName, String filePath) {
        try {

            final MultipartUploadRequest request =
                    new MultipartUploadRequest(getActivity(), TaxPictureModel.getUploadServerURL())
                            .addFileToUpload(filePath, "file", fileName)
                            .setCustomUserAgent("UploadServiceDemo/1.0")
                            .setAutoDeleteFilesAfterSuccessfulUpload(false)
                            .setUsesFixedLengthStreamingMode(false)
                            .setMaxRetries(2);
            request.setUtf8Charset();

            try {
                // The ID is recorded only after the start succeeds, and the receiver callbacks
                // match it against uploadProgressHolders.
                final String uploadID = request.startUpload();
                addUploadToList(uploadID, fileName);

            } catch (MalformedURLException e) {
                e.printStackTrace();
                upLoadProgressDialog.dismiss();
            }

        } catch (FileNotFoundException | IllegalArgumentException e) {
            e.printStackTrace();
            upLoadProgressDialog.dismiss();
        }
    }

    private void addUploadToList(String uploadID, String fileName) {
        uploadProgressHolders.put(uploadID, fileName);
    }
}
