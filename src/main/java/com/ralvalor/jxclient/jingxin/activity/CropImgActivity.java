/*
 * Lets the user crop a picture either as their head image or as the work-circle background, then
 * uploads it. onCreate reads the file path and the workCircle flag, then initView loads the
 * picture into a zoomable view under a border overlay and sets the size of the crop area. The
 * toolbar's confirm item clips the visible region. For the head image it writes the clip to a PNG
 * on external storage; for the background it saves the clip through BitmapUtils. Either result is
 * sent through doCommand. The request callbacks use the same workCircle flag to pick the failure
 * message or which activity to return to.
 */
package com.ralvalor.jxclient.jingxin.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.DeviceUtil;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.commonutils.bean.AppConfig;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.common.view.ClipImageBorderView;
import com.ralvalor.jxclient.common.view.ClipZoomImageView;
import com.ralvalor.jxclient.common.view.PictureGridLayout;
import com.ralvalor.jxclient.utils.BitmapUtils;
import com.ralvalor.jxclient.workcircle.activity.TopicActivity;
import com.ralvalor.jxclient.workcircle.entity.MomentsBackgroundRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CropImgActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {

    @ViewInject(R.id.czimg)
    private ClipZoomImageView img;// 图像Iv

    @ViewInject(R.id.czbv)
    private ClipImageBorderView borderView;// 蒙板

    private Toolbar toolbar;

    private String filePath;

    /**
     * Read once in onCreate and used by the title, crop setup, upload and both request callbacks.
     */
    private boolean workCircle; // 请求来自工作圈

    public static final String CROP_HEADIMG = "jingxin.cropimg.headimg"; // 头像标志
    public static final String CROP_BACKGROUND = "jingxin.cropimg.background"; // 背景标志

    /**
     * Set on the intent that returns to the caller so it can tell the picture came from this
     * screen.
     */
    public static final String ACTION_FROM_CROP =  "intent.action.fromcropimage";

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        if (workCircle) {
            toolbar.setTitle(R.string.crop_bg);
        } else {
            toolbar.setTitle(R.string.crop_img);
        }
        // Right padding is 16 raw pixels, not dp.
        toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop(), 16, toolbar.getPaddingBottom());
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The background crop uses no side padding and the background crop type on both views, so
        // the frame and the clip agree. The head image keeps 48dp on each side, for example 96 px
        // at a density of 2.0.
        if (workCircle) {
            img.setHorizontalPadding(0);
            borderView.setHorizontalPadding(0);
            img.setCropType(CROP_BACKGROUND); // 背景
            borderView.setCropType(CROP_BACKGROUND); // 背景
        } else {
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
            img.setHorizontalPadding(padding);
            borderView.setHorizontalPadding(padding);
        }

        // DiskCacheStrategy.SOURCE caches the loaded source data; the error drawable stands in if
        // the file can't be decoded.
        Glide.with(this)
                .load(filePath)
                .asBitmap()
                .error(R.drawable.img_pic_big_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(img);
    }

    /**
     * Shrinks the image file in place: it decodes with inSampleSize 6, deletes the file and
     * rewrites the smaller bitmap as PNG at the same path. An IOException is only printed, so the
     * file may then be missing.
     */
    private void scaleBitmap(String path) {
        File file = new File(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 6;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (file.exists())
            file.delete();
        try {
            file.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 60, fileOutputStream);
            } finally {
                fileOutputStream.close();
            }
            JXLog.i("jxdev" ,"scaleBitmap path = " + path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        ViewUtils.inject(this);

        filePath = getIntent().getStringExtra("filePath");
        workCircle = getIntent().getBooleanExtra("workCircle", false);

        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_head_setting, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                if (workCircle) {
                    // The value returned for the saved clip goes into a one-item background list;
                    // tag 97 marks the request.
                    String bgFileId = BitmapUtils.saveBitmap(img.clip(), PictureGridLayout.fileFolder);
                    List<String> param = new ArrayList<>();
                    param.add(bgFileId);
                    TARequest request = new TARequest();
                    MomentsBackgroundRequest body = new MomentsBackgroundRequest();
                    body.setBackground(param);
                    request.setData(body);
                    request.setTag(97);
                    doCommand(R.string.workcirclecommand, request, this.taiResponseListener);
                    showProgressDialog("背景图片上传中...");
                } else {
                    // A null path (no SD card or a write failure) skips the upload; saveBitmap has
                    // already shown a toast when the card is missing.
                    String path = saveBitmap(img.clip());
                    if (path == null) {
                        break;
                    }
                    TARequest tarequest = new TARequest();
                    tarequest.setData(path);
                    doCommand(R.string.uploadheadimgcommand, tarequest, this.taiResponseListener);
                    showProgressDialog("头像上传中...");
                }
                break;
            default:
                break;
        }
        // Returning false reports the item as not consumed.
        return false;
    }

    @Override
    protected void onRequestFailure(TAResponse response) {
        super.onRequestFailure(response);
        dismissDialog();
        if (workCircle) {
            Toast.makeText(this, "背景图片上传失败", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "头像上传失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onRequestSuccess(TAResponse response) {
        super.onRequestSuccess(response);
        dismissDialog();
        if (workCircle) {
            Intent i = new Intent(this, TopicActivity.class);
            // The response data is appended to the file-agent path to form the new background
            // address. CLEAR_TOP with SINGLE_TOP brings an existing TopicActivity to the front and
            // closes the activities above it.
            i.putExtra("headBgImg", AddressManager.getInstance().getAddress().getFileAgent_Path() + response.getData());
            i.setAction(ACTION_FROM_CROP);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        } else {
            AppConfig appConfig = JXClientApplication.getJXApplication().getAppConfig();
            // The head-image address comes from the head image id in the app config, not from the
            // response.
            String imgPath = AddressManager.getInstance().getAddress().getFileAgent_Path() + appConfig.getHeadImgId();
            Intent i = new Intent(this, PersonDataActivity.class);
            i.putExtra("headimg", imgPath);
            i.setAction(ACTION_FROM_CROP);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        }

    }

    /**
     * Writes the cropped head image to the swbg/headimg folder on external storage, named after
     * the person id, replacing any earlier file. The folders are created when missing. scaleBitmap
     * then downsamples the written file. Any IO failure returns null, and the final exists check
     * returns null if the file is gone after scaling.
     */
    public String saveBitmap(Bitmap b) {
        if (!DeviceUtil.isExitsSdcard()) {
            Toast.makeText(this, "修改头像需要sdcard支持！", Toast.LENGTH_SHORT).show();
            return null;
        }

        AppConfig appConfig = JXClientApplication.getJXApplication().getAppConfig();
        File file = new File(DeviceUtil.sdcardPath() + "/swbg/headimg/", appConfig.getPersonId() + ".png");
        if(file.exists())
            file.delete();
        File pathFile = file.getParentFile();
        if (! pathFile.exists()) {
            pathFile.mkdirs();
        }
        FileOutputStream fout = null;
        try {
            file.createNewFile();
            fout = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.PNG, 60, fout);
            scaleBitmap(file.getAbsolutePath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // flush and close run on every exit once the stream is open; a failure here is only
            // printed and doesn't change the result.
            if (fout != null) {
                try {
                    fout.flush();
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file.exists() ? file.getAbsolutePath() : null;
    }
}
