package com.ralvalor.jxclient.taxpicture.cropImage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.taxpicture.utils.BitmapUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Crops the invoice photo at EXTRA_PATH: a preview is shown at once, the full picture is loaded in
 * the background and put in its place, and saving writes the part inside the frame back to the
 * same file (RESULT_OK). Work in the background shows a progress dialog until it ends or the
 * screen closes.
 */
public class CropImageActivity extends Activity {

    public static final String EXTRA_PATH = "path";
    Bitmap mBitmap;
    CropImageView mCropImageView;
    private String path;
    private final Handler mHandler = new Handler();
    private final List<BackgroundJob> jobs = new ArrayList<BackgroundJob>();

    /** Work off the main thread, with a progress dialog while it runs. */
    static class BackgroundJob implements Runnable {
        final CropImageActivity mContextForBG;
        final ProgressDialog mProgressDialog;
        private final Runnable mJob;

        BackgroundJob(CropImageActivity activity, Runnable job, ProgressDialog dialog) {
            mContextForBG = activity;
            mJob = job;
            mProgressDialog = dialog;
        }

        @Override
        public void run() {
            try {
                mJob.run();
            } finally {
                mContextForBG.mHandler.post(new BackgroundJobFinisher(this));
            }
        }
    }

    void removeLifeCycleListener(BackgroundJob job) {
        jobs.remove(job);
    }

    private void startBackgroundJob(String message, Runnable job) {
        BackgroundJob backgroundJob = new BackgroundJob(this, job, ProgressDialog.show(this, null, message, true, false));
        jobs.add(backgroundJob);
        new Thread(backgroundJob).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image);
        path = getIntent().getStringExtra(EXTRA_PATH);
        mCropImageView = (CropImageView) findViewById(R.id.crop_image);
        mBitmap = path == null ? null : BitmapUtils.decodeSampledBitmapFromFile(path, 400, 400);
        if (mBitmap == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mCropImageView.setImageBitmapResetBase(mBitmap, true);
        findViewById(R.id.crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.crop_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        startBackgroundJob("正在加载图片...", new Runnable() {
            @Override
            public void run() {
                CountDownLatch latch = new CountDownLatch(1);
                mHandler.post(new CropBitmapRunnable(CropImageActivity.this, BitmapUtils.getLoacalBitmap(path, null), latch));
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
    }

    private void save() {
        final Rect frame = mCropImageView.getCropRect();
        final Bitmap cropped = Bitmap.createBitmap(mBitmap, frame.left, frame.top, frame.width(), frame.height());
        startBackgroundJob("正在保存图片...", new Runnable() {
            @Override
            public void run() {
                boolean written = false;
                try (FileOutputStream out = new FileOutputStream(path)) {
                    written = cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    written = false;
                    e.printStackTrace();
                }
                final boolean saved = written;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (saved) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(CropImageActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        for (BackgroundJob job : new ArrayList<BackgroundJob>(jobs)) {
            job.mProgressDialog.dismiss();
        }
        jobs.clear();
        super.onDestroy();
    }
}
