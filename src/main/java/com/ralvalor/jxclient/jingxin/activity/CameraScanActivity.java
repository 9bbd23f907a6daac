/*
 * Shows one just-captured photo and sends it back to the caller. onCreate reads the file path and
 * a GS_SERVICE_FLAG extra, asks the media scanner to index the file, and sets up the header and
 * footer. onResume loads the image after a delay, and onPause cancels a load that has not yet run.
 * The send button starts CompPicTask, which builds one ImageBean in the background, compressing it
 * unless the original-size box is checked, and then returns the list with RESULT_OK. Every step
 * reads filePath, which onCreate sets before initView or any load uses it.
 */
package com.ralvalor.jxclient.jingxin.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ta.common.AsyncTask;
import com.ta.util.extend.FileSizeFormat;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.jingxin.bean.ImageBean;
import com.ralvalor.jxclient.utils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Previews one just-captured photo and returns it to the caller as a one-item "selectedImgs" list
 * of ImageBean.
 */
public class CameraScanActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Intent extra key whose value is the absolute path of the captured photo.
     */
    public static final String FILE_PATH = "FILE_PATH";

    @ViewInject(R.id.imgbtn_back)
    private ImageButton back;

    @ViewInject(R.id.tv_operate)
    private TextView tvOperate;

    @ViewInject(R.id.tv_title)
    private TextView title;

    @ViewInject(R.id.img_pic)
    private ImageView content;

    @ViewInject(R.id.ca_menu_layout_rl)
    private RelativeLayout menuLayout;

    @ViewInject(R.id.cb_yt)
    private CheckBox cbYt;

    @ViewInject(R.id.cb_select)
    private CheckBox cbSelect;

    private String filePath;

    /**
     * Taken from the GS_SERVICE_FLAG extra. When true, initView hides menuLayout.
     */
    private boolean gsService=false;

    /**
     * Created on the main thread, so the Glide load it posts runs on the UI thread. It holds that
     * pending load so onPause can cancel it.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_scan);
        // Fills the @ViewInject fields, so it must follow setContentView and come before initView
        // touches any view.
        ViewUtils.inject(this);
        getData();
        // FILE_PATH must be present, because new File(null) throws a NullPointerException on the
        // next line.
        filePath = getIntent().getStringExtra(FILE_PATH);
        gsService = getIntent().getBooleanExtra("GS_SERVICE_FLAG",false);
        //通知相册更新
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //延迟500毫秒加载图片，不使用缓存
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both memory and disk caching are skipped, so the file at filePath is decoded
                // each time rather than taken from an earlier cached copy.
                Glide.with(CameraScanActivity.this)
                        .load(filePath)
                        .skipMemoryCache(true)
                        .placeholder(R.drawable.img_pic_big_default)
                        .error(R.drawable.img_pic_big_default)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(content);
            }
        },500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing null clears every pending runnable on this handler, so a delayed load cannot run
        // while the screen is paused.
        handler.removeCallbacksAndMessages(null);
    }

    private void getData() {
    }

    private void initView() {
        // This screen only ever holds one image, so the counter is fixed.
        title.setText("1/1");
        cbSelect.setVisibility(View.GONE);
        File file = new File(filePath);
        // File.length() returns 0 for a missing file, so the label then shows a zero size.
        cbYt.setText("原图("+ FileSizeFormat.getSizeString(file.length())+")");
        if(gsService){
            menuLayout.setVisibility(View.GONE);
        }else{
            menuLayout.setVisibility(View.VISIBLE);
        }

        back.setOnClickListener(this);
        tvOperate.setText(R.string.btn_send);
        tvOperate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_operate:
                // Each click starts a new task. onPreExecute shows the progress dialog on the UI
                // thread before the background work begins.
                new CompPicTask().execute();
                break;
            case R.id.imgbtn_back:
                finish();
                break;
            default:
                break;
        }
    }

    class CompPicTask extends AsyncTask{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(getString(R.string.pics_send));
        }
        @Override
        protected Object doInBackground(Object[] arg0){
            ArrayList results = new ArrayList();
            ImageBean targetImg = new ImageBean();
            targetImg.setPath(filePath);
            /**未选原图时压缩*/
            if(!cbYt.isChecked()) {
                targetImg.setScalePath(BitmapUtils.compPicture(targetImg.getPath()));
                targetImg.setYt(false);
            }else{
                targetImg.setYt(true);
            }
            targetImg.setSelected(true);
            String path = "";
            // scalePath stays empty when the original is chosen, or when compression yields
            // nothing. The thumbnail then comes from the full file.
            if (TextUtils.isEmpty(targetImg.getScalePath())){
                path = targetImg.getPath();
            } else {
                path = targetImg.getScalePath();
            }
            // The thumbnail is built from whichever path was chosen above and stored on the bean
            // as a string.
            String bitmap = BitmapUtils.getMiniMap(path);
            targetImg.setMiniMap(bitmap);

            results.add(targetImg);
            return results;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The dialog is dismissed before finish so it does not outlive the activity.
            dismissDialog();
            // Same result key as ChooseBigPictureActivity's send path, so the caller can handle
            // both screens alike.
            Intent data = new Intent();
            data.putExtra("selectedImgs", (ArrayList) result);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
