package com.ralvalor.jxclient.taxpicture.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import com.ralvalor.jxclient.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets the invoice photo: taken with the camera, or picked from the pictures on the device. Either
 * way it ends up in getPhotoFile and the screen returns RESULT_OK.
 */
public class CameraActivity extends Activity implements View.OnClickListener {

    private static final int REQUEST_TAKE = 1;
    private static final int REQUEST_PICK = 2;

    /** Where the photo of the current invoice is kept; the camera app writes it through PHOTO_AUTHORITY. */
    public static File getPhotoFile(Context context) {
        return new File(context.getFilesDir(), "taxpicture.jpg");
    }

    private static final String PHOTO_AUTHORITY = ".taxpicture";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        findViewById(R.id.btnTakePhoto).setOnClickListener(this);
        findViewById(R.id.btnPickPhoto).setOnClickListener(this);
        findViewById(R.id.btnCancelPhoto).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnTakePhoto) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + PHOTO_AUTHORITY, getPhotoFile(this)));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_TAKE);
        } else if (id == R.id.btnPickPhoto) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PICK) {
            if (data == null || data.getData() == null || !copy(data.getData())) {
                Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        setResult(RESULT_OK);
        finish();
    }

    private boolean copy(Uri picture) {
        try (InputStream in = getContentResolver().openInputStream(picture);
             OutputStream out = new FileOutputStream(getPhotoFile(this))) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException | NullPointerException e) {
            return false;
        }
    }
}
