/*
 * Shows one person's head image full screen in a zoomable PhotoView and closes on a tap on the
 * photo or on the back arrow. The image id comes from the head_img_id intent extra and is appended
 * to the file-agent path to form the URL that Glide loads. An empty id, or a failed load, shows
 * the default person image instead.
 */
package com.ralvalor.jxclient.jingyuan.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.common.view.photoview.PhotoView;
import com.ralvalor.jxclient.common.view.photoview.PhotoViewAttacher;

public class HeadActivity extends BaseActivity {
    private String head_img_id;
    @ViewInject(R.id.czimg)
    private PhotoView img;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head);
        // Binds the @ViewInject field img. It must run after setContentView so that the view
        // exists, and before initView uses img.
        ViewUtils.inject(this);
        head_img_id = getIntent().getStringExtra("head_img_id");
        initView();
    }

    private void initView(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setTitle(R.string.head_view);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HeadActivity.this.finish();
            }
        });
        if(!TextUtils.isEmpty(head_img_id)){
            // Caches the image on disk both as downloaded and as transformed, and scales it to fit
            // inside the view.
            Glide.with(this)
                    .load(AddressManager.getInstance().getAddress().getFileAgent_Path() + head_img_id)
                    .error(R.drawable.img_person_defalt)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fitCenter()
                    .into(img);
        }else{
            img.setImageResource(R.drawable.img_person_defalt);
        }

        img.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                finish();
            }
        });
    }
}
