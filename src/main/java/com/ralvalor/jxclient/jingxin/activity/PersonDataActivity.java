/*
 * Shows the user's profile fields and head image from the application's AppConfig, and lets the
 * user replace the head image. Tapping either image opens a dialog. The camera option checks
 * camera permission, then asks a capture app to write a photo to a timestamped file kept in
 * cameraFile; the local option starts HeadImgChooseActivity. A successful capture result starts
 * CropImgActivity with the photo path. The cropped image returns through onNewIntent as a headimg
 * URL extra, which is loaded into the head view and flagged on the application.
 */
package com.ralvalor.jxclient.jingxin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.DeviceUtil;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.commonutils.bean.AppConfig;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.permission.CheckPermissions;
import com.ralvalor.jxclient.utils.GlideRoundTransform;

import java.io.File;

public class PersonDataActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    public final static String ISFROMTALKDETAIL = "isFromTalkDetail";
    /**
     * Request codes for startActivityForResult; onActivityResult treats every OK result except
     * REQUEST_CODE_CLIP as a picture to crop.
     */
    public static final int REQUEST_CODE_CAMERA = 1;
    public static final int REQUEST_CODE_LOCAL = 2;
    public static final int REQUEST_CODE_CLIP = 3;//裁剪图片
    /**
     * Target of the pending camera capture, set in selectPicFromCamera and restored in onCreate
     * from saved state so the path survives recreation while the camera app runs.
     */
    private File cameraFile;

    @ViewInject(R.id.head_imgview)
    private ImageView head_imgview;

    @ViewInject(R.id.name_textview)
    private TextView name_textView;

    @ViewInject(R.id.dept_name)
    private TextView dept_textView;

    @ViewInject(R.id.policenum_textview)
    private TextView plice_no_txtView;

    @ViewInject(R.id.textview_tel_no)
    private TextView tel_textView;

    @ViewInject(R.id.upd_head_imgview)
    private ImageView upd_head_imgview;

    private void initData()  {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonDataActivity.this.finish();
            }
        });

        final AppConfig appConfig = getJXClientApplication().getAppConfig();
        // Each empty field shows "-"; a non-empty account number gets a fixed label prefix, while
        // name, unit and phone show as stored.
        plice_no_txtView.setText(TextUtils.isEmpty(appConfig.getPoliceNo()) ? "-" :"帐号:" + appConfig.getPoliceNo());
        name_textView.setText(TextUtils.isEmpty(appConfig.getPoliceName()) ? "-" :appConfig.getPoliceName());
        dept_textView.setText(TextUtils.isEmpty(appConfig.getUtilName()) ? "-" :appConfig.getUtilName());
        tel_textView.setText(TextUtils.isEmpty(appConfig.getPhone()) ? "-" :appConfig.getPhone());
        // The head image URL is the file agent base path with the head image id appended directly,
        // with no separator added.
        String headImgUrl = AddressManager.getInstance().getAddress().getFileAgent_Path() + JXClientApplication.getJXApplication().getAppConfig().getHeadImgId();
        // Corners are rounded with radius 16, results are cached on disk, and the default person
        // drawable shows while loading or on failure.
        Glide.with(this).load(headImgUrl).transform(new GlideRoundTransform(this, 16)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.img_person_defalt).error(R.drawable.img_person_defalt).into(head_imgview);
    }

    private void initListener() {
        upd_head_imgview.setOnClickListener(this);
        head_imgview.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before any view work so a camera result delivered to a recreated activity can
        // still find the photo file.
        if (savedInstanceState != null && savedInstanceState.getString("cameraFilePath") != null) {
            cameraFile = new File(savedInstanceState.getString("cameraFilePath"));
        }
        this.setContentView(R.layout.jingxin_person_data);
        // Injection precedes initListener and initData, which both use the injected views.
        ViewUtils.inject(this);
        initListener();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("cameraFilePath", cameraFile.getAbsolutePath());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_imgview:
            case R.id.upd_head_imgview:
                showDialog();
                break;
            default:
                break;
        }
    }

    private void showDialog() {
        AlertDialog dlg = new AlertDialog.Builder(this).create();
        // show() runs before the window content is replaced, because AlertDialog builds its own
        // layout when first shown and would otherwise overwrite the custom one.
        dlg.show();
        final AlertDialog dlg1 = dlg;
        Window window = dlg.getWindow();
        window.setContentView(R.layout.alertdialog);
        TextView tv_PhotoFromCamera = (TextView)window.findViewById(R.id.tv_takephoto);
        tv_PhotoFromCamera.setText(R.string.takephoto);
        tv_PhotoFromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissionToSelectPicFromCamera();
                // The dialog closes right after the permission check is requested; capture itself
                // starts only if the check passes.
                dlg1.cancel();
            }
        });
        TextView tv_PhotoFromLib = (TextView)window.findViewById(R.id.tv_localphoto);
        tv_PhotoFromLib.setText(R.string.localphoto);
        tv_PhotoFromLib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonDataActivity.this,HeadImgChooseActivity.class);
                // Started without a request code, so this path sends no result back to
                // onActivityResult.
                startActivity(intent);
                dlg1.cancel();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        JXLog.i("headimg", "PersonDataActivity onActivityResult");
        // Cancelled results and the crop's own REQUEST_CODE_CLIP result are ignored here; the
        // cropped image arrives through onNewIntent instead.
        if(Activity.RESULT_OK == resultCode && requestCode != REQUEST_CODE_CLIP){
            // For REQUEST_CODE_LOCAL or any other code, the crop activity starts with no filePath
            // extra.
            Intent intent = new Intent(this,CropImgActivity.class);
            switch (requestCode){
                case REQUEST_CODE_CAMERA: //如果用相机
                    // cameraFile is restored from saved instance state. If it is null or the file is
                    // missing, cropping starts without a filePath extra.
                    if(cameraFile != null && cameraFile.exists()){
                        intent.putExtra("filePath", cameraFile.getAbsolutePath());
                    }
                    break;
            }

            startActivityForResult(intent,REQUEST_CODE_CLIP);

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only intents carrying the crop activity's action are handled; any other new intent is
        // ignored.
        if(intent != null && "intent.action.fromcropimage".equals(intent.getAction())) {

            JXLog.i("headimg", "PersonDataActivity onNewIntent from crop");
            if(intent != null){
            String headUrl = intent.getStringExtra("headimg");
                // An empty URL leaves both the current image and the application's changed flag
                // untouched.
                if (!TextUtils.isEmpty(headUrl)){
                    getJXClientApplication().isChangedHeadImage = true;
                    Glide.with(this).load(headUrl).transform(new GlideRoundTransform(this, 16)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.img_person_defalt).error(R.drawable.img_person_defalt).into(head_imgview);
                }

            }
        }
    }

    private void checkPermissionToSelectPicFromCamera() {
        // On denial onUnpassed does nothing, so the dialog is already gone and no capture starts.
        CheckPermissions.checkCameraPermission(this, new CheckPermissions.OnCheckResult() {
            @Override
            public void onPassed() {
                selectPicFromCamera();
            }

            @Override
            public void onUnpassed() {

            }
        });
    }

    /**
     * from camera
     */
    public void selectPicFromCamera() {
        // Without external storage no capture file can be created, so a short toast is shown and
        // nothing starts.
        if (!DeviceUtil.isExitsSdcard()) {
            Toast.makeText(getApplicationContext(),"SD卡不存在，不能拍照",Toast.LENGTH_SHORT).show();
            return;
        }

        // The name is the current time in milliseconds, e.g. <millis>.jpg under swbg/tupian on the
        // storage path, so each capture gets a new file.
        cameraFile = new File(DeviceUtil.sdcardPath()+"/swbg/tupian/"
                + System.currentTimeMillis() + ".jpg");
        // Parent folders are created first because the capture app writes straight to the file URI
        // passed as EXTRA_OUTPUT.
        cameraFile.getParentFile().mkdirs();
        startActivityForResult(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(cameraFile)), REQUEST_CODE_CAMERA);

    }
}
