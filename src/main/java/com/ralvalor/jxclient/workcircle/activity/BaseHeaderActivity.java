/*
 * Drives the header of a work-circle list screen. The action bar and title fade in as the list
 * scrolls past the header. Two pull-to-refresh animations swap according to drag depth. A double
 * tap on the toolbar jumps back to the top. The owner can replace the header background: a dialog
 * offers the camera or the gallery, and a camera photo returns under request code 1 and is sent on
 * to the crop screen. The cropped URL arrives through onNewIntent, where it is loaded and cached
 * under personId plus "background". addTopicRefreshGuide loads the preference flags and config,
 * and initListener wires the toolbar, header image and scroll handlers.
 */
package com.ralvalor.jxclient.workcircle.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ta.util.config.TAIConfig;
import com.ralvalor.commonutils.DeviceUtil;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.activity.CropImgActivity;
import com.ralvalor.jxclient.jingxin.activity.HeadImgChooseActivity;
import com.ralvalor.jxclient.permission.CheckPermissions;
import com.ralvalor.jxclient.utils.BitmapUtils;
import com.ralvalor.jxclient.utils.GlideCircleTransform;
import com.ralvalor.jxclient.utils.NativeImageLoader;
import com.ralvalor.jxclient.workcircle.entity.TopicBean;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BaseHeaderActivity extends BaseTopicActivity{
    private  int mStartFadePosition=80;//距离listview 80 的时候开始出现阴影
    //max 255当出现标题栏图标的时候，说明透明色已完全采用
    /**
     * 距离刷新头滑动到多少时，完全没有图标
     */
    private int mEndFadePosition=380;

    protected AnimationDrawable animationDrawable1;
    protected AnimationDrawable animationDrawable2;
    private  int mMaxAlpha=255;
    /**
     * Equals 380 - 80 = 300, the scroll span over which the alpha runs from 0 to 255.
     */
    private  int mFadeDuration=mEndFadePosition-mStartFadePosition;// 渐变位置的持续时间
    private  boolean mTransparentEnabled=true;// 是否自动启用透明
    protected Toolbar toolbar;
    protected ProgressBar progressBar1,progressBar2;
    protected MenuItem menuItem;
    private View topicRefreshGuide=null;
    protected boolean loading;
    private boolean hasUsedWorkCircle=false;
    private boolean hasUsedDoubleClick=false;
    protected String userId="";
    protected String userName="";
    private TAIConfig config;
    protected String headImgId="";

    /**
     * Alpha falls linearly from 255 at position 0 to 0 at 300; position 150 gives (1 - 0.5) * 255
     * = 127.5, truncated to 127, and anything above 300 gives 0.
     */
    private int interpolate(int position) {
        if(position > mFadeDuration)
            return 0;
        else if(position <= 0)
            return mMaxAlpha;
        else {
            return (int)((1- position /(float)mFadeDuration)* mMaxAlpha);
        }
    }

    /**
     * The list listener passes 0 for visibleItemCount, so the fade applies only while the first
     * item is the top row; further down the bar is fully opaque.
     */
    private void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount) {
        int top = 0;
        if (mTransparentEnabled && firstVisibleItem <= visibleItemCount) {
            View child = view.getChildAt(0);
            top = child == null ? 0 : child.getTop();
            // Adding 380 shifts the header's top edge: an unscrolled header (top 0) gives 380 and
            // alpha 0, top -230 gives 150 and alpha 127, and top -380 or lower gives 255.
            setTitleBarTranslate(interpolate(top + mEndFadePosition));
        } else
            setTitleBarTranslate(mMaxAlpha);
    }


    /**
     * 描述:自定义监听类
     */
    public abstract class OnMultiTouchListener implements View.OnTouchListener {

        /**
         * Counts the ACTION_UP events of the current tap burst; it is reset to 0 after each
         * callback.
         */
        private AtomicInteger touchCount = new AtomicInteger(0);
        private long lastTouchTime = 0;

        private Handler doubleClickHandler = new Handler();
        private Runnable mRun = null;


        /**
         * Quiet period in milliseconds; a burst ends once this long passes with no further tap.
         */
        protected int getMultiTouchInterval() {
            return 400;
        }


        private void postTaskInUIThread(Runnable runnable, int millis) {
            doubleClickHandler.postDelayed(runnable, millis);
        }


        public Handler getMainLoopHandler() {
            return doubleClickHandler;
        }


        public abstract void onMultiTouch(View view, MotionEvent event, int touchCount);

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            // Only ACTION_UP is counted, but every action returns true, so the view consumes all
            // of its touch events.
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    long now = System.currentTimeMillis();
                    lastTouchTime = now;
                    touchCount.incrementAndGet();

                    // Cancelling the pending task before posting a new one restarts the 400 ms
                    // window, so two taps 300 ms apart give one callback with count 2 rather than
                    // two callbacks with count 1.
                    removeCallback();

                    mRun = new Runnable() {
                        @Override
                        public void run() {
                            onMultiTouch(v, event, touchCount.get());
                            //当次多点事件执行一次之后,touchCount重置,以便下一次多点事件计数
                            touchCount.set(0);
                        }
                    };

                    postTaskInUIThread(mRun, getMultiTouchInterval());
                    return true;
            }
            return true;
        }


        /**
         * Also clears mRun, so a second call does nothing.
         */
        public void removeCallback() {
            if (mRun != null) {
                getMainLoopHandler().removeCallbacks(mRun);
                mRun = null;
            }

        }
    }

    /**
     * 按透明度设置titlebar背景色和标题
     */
    private void setTitleBarTranslate(int translate) {
        int alpha = translate;
        if(getSupportActionBar()==null){
            return;
        }
        // A new ColorDrawable is built on each call and mutated before setAlpha, so the alpha
        // belongs to this drawable alone.
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.gs_state_title_bg));
        // setting the alpha value of the resulting drawable
        colorDrawable.mutate().setAlpha(alpha);
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        // At full opacity the title shows the double-tap hint until hasUsedDoubleClick is set.
        // After that, and while fading, it shows the user-name title, or 工作圈 when userName is
        // empty.
        if(alpha>=mMaxAlpha){
            if(!hasUsedDoubleClick){
                toolbar.setTitle(R.string.double_click_to_top);
            }else{
                toolbar.setTitle(TextUtils.isEmpty(userName) ? "工作圈":userName+"的工作圈");
            }
            toolbar.setTitleTextColor(getResources().getColor(R.color.cor6));
        }else{
            toolbar.setTitle(TextUtils.isEmpty(userName) ? "工作圈":userName+"的工作圈");
            // The cor6 RGB values with the bar's alpha, so the title fades together with the
            // background.
            toolbar.setTitleTextColor(Color.argb(alpha, Color.red(getResources().getColor(R.color.cor6)),
                    Color.green(getResources().getColor(R.color.cor6)), Color.blue(getResources().getColor(R.color.cor6))));

        }

    }


    @Override
    protected void loading(){
        // Shows progressBar1 and hides progressBar2 without starting either animation; finishPull
        // later hides both.
        loading=true;
        this.mTransparentEnabled=true;
        progressBar2.setVisibility(View.GONE);
        progressBar1.setVisibility(View.VISIBLE);
        if(menuItem!=null){
            menuItem.setVisible(false);
        }
    }


    @Override
    public void onRefreshNetWorkSuccess(List<TopicBean> data){

    }

    @Override
    public void onRefreshFinished() {

    }

    @Override
    public void finishPull(){
            // Runs only when both bars exist, and it then stops both animation drawables, so a
            // subclass that sets the bars must set animationDrawable1 and animationDrawable2 as
            // well.
            if (progressBar1 != null && progressBar2 != null) {
                animationDrawable1.stop();
                progressBar1.setVisibility(View.GONE);
                animationDrawable2.stop();
                progressBar2.setVisibility(View.GONE);
                if(menuItem!=null){
                    menuItem.setVisible(true);
                }
            }
    }



    @Override
    public void showProgressBar(int dropHeight,int headHeight) {
        if (progressBar1 == null || progressBar2 == null) return;
        if(menuItem!=null){
            menuItem.setVisible(false);
        }
        // A 1-pixel dead band around headHeight: with headHeight 100, a dropHeight of 102 runs
        // animation 1 and 98 runs animation 2. From 99 to 101 the visible animation is stopped
        // without any change in visibility.
        if (dropHeight > headHeight+1) {
            animationDrawable2.stop();
            progressBar2.setVisibility(View.GONE);
            progressBar1.setVisibility(View.VISIBLE);
            animationDrawable1.start();
        } else if (dropHeight < headHeight-1) {
            animationDrawable1.stop();
            progressBar1.setVisibility(View.GONE);
            progressBar2.setVisibility(View.VISIBLE);
            animationDrawable2.start();
        } else {
            if (progressBar1.getVisibility() == View.VISIBLE) {
                animationDrawable1.stop();
            }
            if (progressBar2.getVisibility() == View.VISIBLE) {
                animationDrawable2.stop();
            }
        }
    }

    @Override
    protected void initListener() {
        toolbar.setOnTouchListener(new OnMultiTouchListener(){

            @Override
            public void onMultiTouch(View view, MotionEvent event, int touchCount) {
                // The callback fires once per tap burst and acts only on exactly two taps, so a
                // triple tap does nothing.
                if(touchCount==2){
                    listView.smoothScrollToPosition(0);
                    hasUsedDoubleClick=true;
                    // config is assigned only in addTopicRefreshGuide, so that method has to run
                    // before the first double tap.
                    config.setBoolean("hasUsedDoubleClick", true);
                }
            }
        });

        listView.getHeaderImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示修改背景
                String personId = JXClientApplication.getJXApplication().getAppConfig().getPersonId();
                // The background dialog opens only for the signed-in person's own header, or for
                // any header when isTopicActivty is set.
                if (TextUtils.equals(userId, personId) || isTopicActivty){
                    showBottomPopupWin();
                }
            }
        });
        this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                BaseHeaderActivity.this.onScroll(view,firstVisibleItem,0);
                // The unread bubble is hidden while the first item is visible; further down it
                // shows only when the first entry has an empty topic id.
                if(firstVisibleItem<1){
                    unReadBubble.setVisibility(View.GONE);
                }else
                    if(list!=null && list.size()>0&&TextUtils.isEmpty(list.get(0).getTopicId())){
                        unReadBubble.setVisibility(View.VISIBLE);
                    }else{
                        unReadBubble.setVisibility(View.GONE);
                    }

            }
        });
        // The parent's listeners are added after this class's own.
        super.initListener();
    }

    /**
     * 添加操作提示
     */
    protected  void addTopicRefreshGuide(){
        topicRefreshGuide=findViewById(R.id.topic_refresh_guide);
        config= JXClientApplication.getJXApplication().getPreferenceConfig();
        // Both flags default to false on first use; hasUsedDoubleClick decides whether the opaque
        // bar shows the double-tap hint.
        hasUsedWorkCircle=config.getBoolean("hasUsedWorkCircle",Boolean.FALSE);
        hasUsedDoubleClick=config.getBoolean("hasUsedDoubleClick",Boolean.FALSE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!hasUsedWorkCircle & null != topicRefreshGuide){
                    // Only the in-memory flag changes here, so this handler shows the guide at
                    // most once per activity instance; a tap hands off to startCircle.
                    hasUsedWorkCircle=true;
                    topicRefreshGuide.setVisibility(View.VISIBLE);
                    topicRefreshGuide.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startCircle();
                        }
                    });
                }
            }
        },90);
    }


    /**
     * Fills the header with the name and a circular avatar; the default person image covers both
     * loading and failure.
     */
    protected  void refreshHeader(String name,String url){
        listView.getPersonName().setText(name);
        Glide.with(this).load(url)
                .transform(new GlideCircleTransform(this))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.img_jx_person)
                .error(R.drawable.img_jx_person)
                .into(listView.getmHeader());

    }

    /**
     * 先从内存缓存取背景图，没有则重新获取
     * @param id
     */
    protected void showHeadImgView(String id){
            // Uses the same id plus "background" key that onNewIntent writes for the signed-in
            // person, so a freshly cropped background is found here.
            Bitmap temp =NativeImageLoader.getInstance().getBitmapFromMemCache(id+ "background");
            if (temp != null){
                listView.getHeaderImageView().setImageBitmap(temp);
            }else {
                getMomentsExt(id);
            }
    }


    private File cameraFile;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result starts the crop screen with request code 3, but only request 1
        // with an existing camera file adds the file path and the workCircle flag.
        if(resultCode==RESULT_OK) {
            Intent intent = new Intent(BaseHeaderActivity.this, CropImgActivity.class);
            switch (requestCode) {
                case 1:
                    if(cameraFile!=null && cameraFile.exists()){
                        intent.putExtra("filePath", cameraFile.getAbsolutePath());
                        intent.putExtra("workCircle",true);
                    }
                    break;
            }
            startActivityForResult(intent, 3);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The header changes only for intents that carry this action and a non-empty headBgImg.
        if (intent != null && "intent.action.fromcropimage".equals(intent.getAction())) {
            String  url =intent.getStringExtra("headBgImg");
            if(!TextUtils.isEmpty(url)) {

                //先从缓存中拿
                final String key = JXClientApplication.getJXApplication().getAppConfig().getPersonId()+ "background";
                Bitmap temp =NativeImageLoader.getInstance().getBitmapFromMemCache(key);
                // The previously cached background, or the default drawable, stays on screen while
                // the new image loads and if loading fails.
                Drawable drawable= getResources().getDrawable(R.drawable.work_circle_header_bg);
                if (temp != null){
                    drawable=new BitmapDrawable(temp);
                }
                Glide.with(this).load(url)
                        .placeholder(drawable)
                        .error(drawable)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                // Returning false leaves error handling to Glide, which then shows
                                // the error drawable.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                //删除原来的
                                NativeImageLoader.getInstance().removeBitmapFromeMemoryCache(key);
                                //添加新的
                                Bitmap newbitmap=BitmapUtils.drawableToBitmap(resource);
                                // The new image replaces the old cache entry under the same key,
                                // and returning false still lets Glide set it on the header view.
                                NativeImageLoader.getInstance().addBitmapToMemoryCache(key,newbitmap);
                                return false;
                            }
                        })
                        .into(listView.getHeaderImageView());
            }
        }
    }


    @Override
    protected void showBottomPopupWin() {
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        // show() comes before setContentView so that the custom layout replaces the dialog's
        // default content.
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.alertdialog);
        TextView tvPhoto = (TextView) window.findViewById(R.id.tv_takephoto);
        tvPhoto.setText(R.string.takephoto);
        tvPhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectPicFromCamera();
                dlg.cancel();
            }
        });
        TextView tvCamera = (TextView) window.findViewById(R.id.tv_localphoto);
        tvCamera.setText(R.string.localphoto);
        tvCamera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The gallery path goes through HeadImgChooseActivity rather than request code 1;
                // each button cancels the dialog after starting its action.
                Intent intent = new Intent(BaseHeaderActivity.this,
                        HeadImgChooseActivity.class);
                intent.putExtra("workCircle",true);
                startActivity(intent);
                dlg.cancel();
            }
        });
}

    private void selectPicFromCamera() {
        if (!DeviceUtil.isExitsSdcard()) {
            Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_SHORT).show();
            return;
        }
        // The file is created and the camera launched only after the permission check passes; a
        // denial does nothing.
        CheckPermissions.checkCameraPermission(this, new CheckPermissions.OnCheckResult() {
            @Override
            public void onPassed() {
                // 用于保存调用相机拍照后所生成的文件
                cameraFile = new File(DeviceUtil.sdcardPath() + "/jingxin/tupian/" + System.currentTimeMillis() + ".jpg");
                cameraFile.getParentFile().mkdirs();
                // 跳转到调用系统相机
                startActivityForResult(new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
                        MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
                        1);
            }

            @Override
            public void onUnpassed() {

            }
        });

    }


}
