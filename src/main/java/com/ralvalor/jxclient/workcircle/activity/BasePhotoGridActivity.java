/*
 * Builds the editable grid of photos, or of one video, for a new post. Picks come from the camera,
 * the video capture screen or the picker screen, and each result arrives in onActivityResult.
 * Three lists stay aligned by index: selectedOrgPicture holds picks under their original paths,
 * selectedPicture holds the same picks as displayed (a large GIF may become a first-frame PNG),
 * and thumbPictures holds the beans on screen plus a trailing "+" cell while there are fewer than
 * 9. After each change, CompressRun processes the whole selectedPicture list on a worker thread
 * and then rebuilds thumbPictures and the adapter on the UI thread; the adapter's delete button
 * removes one position from all three lists.
 */
package com.ralvalor.jxclient.workcircle.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.valnofen.landscapevideocapture.VideoCaptureActivity;
import com.ralvalor.commonutils.DeviceUtil;
import com.ralvalor.commonutils.FileUtils;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.common.view.UnScrollGridView;
import com.ralvalor.jxclient.jingxin.activity.ChoosePicVideoActivity;
import com.ralvalor.jxclient.jingxin.activity.TalkDetailActivity;
import com.ralvalor.jxclient.jingxin.bean.ImageBean;
import com.ralvalor.jxclient.permission.CheckPermissions;
import com.ralvalor.jxclient.utils.BitmapUtils;
import com.ralvalor.jxclient.utils.GifUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 编辑发布动态页 包含选择视频和图片基础功能
 */
public class BasePhotoGridActivity extends BaseActivity{

    /**
     * Gets a fresh adapter after every compress run and every delete instead of being notified of
     * changes, so initView must have set it before either can happen.
     */
    private UnScrollGridView gridView;

    /**
     * Picks under the paths they were chosen with; sent to the picker screen, and matched by path
     * against the picker's reply to find additions and removals.
     */
    protected ArrayList<ImageBean> selectedOrgPicture;
    /**
     * What the grid shows: the same bean objects as selectedPicture, in the same order, with the
     * add bean appended while there are fewer than 9; it is refilled only on the UI thread by
     * CompressRun's post.
     */
    public ArrayList<ImageBean> thumbPictures;
    /**
     * Picks as displayed and as passed to the gallery; positions match selectedOrgPicture and the
     * leading entries of thumbPictures, so every removal is done at the same index in each list.
     */
    protected ArrayList<ImageBean> selectedPicture = new ArrayList<ImageBean>();

    /**
     * Request codes that onActivityResult switches on to tell the camera, picker and video capture
     * replies apart.
     */
    private static final int REQUEST_CODE_CAMERA = 1;
    private static final int REQUEST_CODE_LOCAL = 2;
    private static final int REQUEST_CODE_SELECT_VIDEO = 3;
    /**
     * Where the camera is told to write its photo; kept across recreation by onSaveInstanceState
     * and onCreate so the result can still be located.
     */
    private String camera_pic_path;
    /**
     * The add cell is a bean whose path is this resource id turned into a string, and every
     * add-cell check compares paths with that string.
     */
    public static final int PICTURE_UPDATE_ICON = R.drawable.picture_update_icon;


    public BasePhotoGridActivity() {
        selectedOrgPicture = new ArrayList<>();
        thumbPictures = new ArrayList<>();
    }

    /**
     * Empty; subclasses may override it.
     */
    protected void selectPicture() {
    }

    /**
     * Marks files for deletion on exit rather than deleting them now: only the compressed copy or
     * video thumbnail the app made (the scale path); the picked photos and videos are the user's
     * and stay. The list is emptied either way.
     */
    private void clearCurreantThumbList() {
        for (ImageBean bean : thumbPictures) {
            if (bean.getScalePath() != null) {
                File f = new File(bean.getScalePath());
                f.deleteOnExit();
            }
        }
        thumbPictures.clear();
    }

    /**
     * 生成图片的压缩图和视频的缩略图
     */
    protected class CompressRun implements Runnable {
        /**
         * The caller's list itself, not a copy, so scale paths are set on its beans as the run
         * proceeds.
         */
        private ArrayList<ImageBean> orgPictures;

        public CompressRun(ArrayList<ImageBean> orgPictures) {
            this.orgPictures = orgPictures;
        }

        @Override
        public void run() {
            try {
                // Local list that starts with every bean in order; only videos without a thumbnail
                // are dropped from it, and the post later copies it into the field of the same
                // name.
                final ArrayList<ImageBean> thumbPictures = new ArrayList<>();
                for(ImageBean imageBean: orgPictures) {
                    thumbPictures.add(imageBean);
                    String bPath = imageBean.getPath();
                    // A GIF is recognised by its path suffix before its type is checked, so a GIF
                    // always takes the first-frame branch.
                    if(!bPath.toLowerCase(Locale.getDefault()).endsWith("gif")) {
                        if(imageBean.getType() == ImageBean.TYPE.IMAGE) {
                            // A still image gets, as its scale path, the compressed copy path that
                            // BitmapUtils.compPicture returns; its display path is left unchanged.
                            imageBean.setScalePath(BitmapUtils.compPicture(imageBean.getPath()));
                        } else {
                            Bitmap videoBitmap = ThumbnailUtils.createVideoThumbnail(imageBean.getPath(),
                                    MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                            // A clip without a thumbnail can be neither shown nor posted. It is left
                            // out here, and the post below takes it out of both selection lists.
                            if (videoBitmap == null) {
                                thumbPictures.remove(imageBean);
                                continue;
                            }
                            // The thumbnail is saved in the shared folder under the video's base
                            // name with .jpg, e.g. clip.mp4 gives clip.jpg.
                            String videoThumbName =
                                    FileUtils.getFileNameWithoutExtension(imageBean.getPath()) + ".jpg";
                            FileUtils.byte2File(BitmapUtils.Bitmap2Bytes(videoBitmap), TalkDetailActivity.fileFolder,
                                    videoThumbName);
                            imageBean.setScalePath(TalkDetailActivity.fileFolder + videoThumbName);
                            // Recycled only after its bytes have been written to the file.
                            videoBitmap.recycle();
                        }
                    } else {
                        try {
                            // A GIF's scale path is a compressed copy of its first frame, which is
                            // first written as name.png in the shared folder; if the GIF can't be
                            // read, the bean stays in the list with no new scale path.
                            GifDrawable gifDrawable = new GifDrawable(bPath);
                            Bitmap bitmap = gifDrawable.seekToFrameAndGet(0);
                            gifDrawable.recycle();
                            String gifFileName = FileUtils.getFileNameWithoutExtension(bPath) + ".png";
                            FileUtils.byte2File(BitmapUtils.Bitmap2Bytes(bitmap), TalkDetailActivity.fileFolder,
                                    gifFileName);
                            imageBean.setScalePath(BitmapUtils.compPicture(TalkDetailActivity.fileFolder + gifFileName));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Any exception other than the GIF IOException ends run() before this post. The
                // grid is then not updated by this run; the catch below only dismisses the dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Walks backwards so that a removal does not shift indices still to be
                        // checked. A video is dropped when the worker left it out for lacking a
                        // thumbnail, and the same index is removed from the original list to keep
                        // the two aligned.
                        for (int i = selectedPicture.size() - 1; i >= 0; i--) {
                            ImageBean picked = selectedPicture.get(i);
                            if (picked.getType() == ImageBean.TYPE.VIDEO && !thumbPictures.contains(picked)) {
                                selectedPicture.remove(i);
                                selectedOrgPicture.remove(i);
                                showToast(getResources().getString(R.string.video_invalid));
                            }
                        }
                        // The previous display list, including its add cell, is emptied before the
                        // new beans are copied in, so the add cell is never held twice.
                        clearCurreantThumbList();
                        BasePhotoGridActivity.this.thumbPictures.addAll(thumbPictures);
                        //不足9个时增加＋号
                        if (BasePhotoGridActivity.this.thumbPictures.size() < 9) {
                            // With 3 picks the list becomes the 3 beans plus the add cell, 4
                            // cells; with 9 picks no add cell is appended.
                            ImageBean bean = new ImageBean();
                            bean.setPath(PICTURE_UPDATE_ICON + "");
                            bean.setType(ImageBean.TYPE.IMAGE);
                            BasePhotoGridActivity.this.thumbPictures.add(bean);
                        }
                        // The adapter holds a reference to this field list rather than a copy, so
                        // its delete button edits the field directly.
                        gridView.setAdapter(new PhotoReleaseGridAdapter(BasePhotoGridActivity.this.thumbPictures,
                                BasePhotoGridActivity.this));
                        gridView.invalidate();
                        // Closes the progress dialog that was shown before the thread started.
                        dismissDialog();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // On any other failure the dialog is still closed so the screen is not left
                // blocked; the lists keep whatever the run had already changed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                    }
                });
            }

        }
    }

    protected void initView() {
        // Must be called after the content view containing R.id.gridView is set, because
        // CompressRun and the delete button both use gridView.
        gridView = (UnScrollGridView) findViewById(R.id.gridView);
        PhotoReleaseGridAdapter adapter = new PhotoReleaseGridAdapter(thumbPictures, this);
        gridView.setAdapter(adapter);

        // The add cell opens the choice dialog; any other cell opens GalleryActivity at that
        // position over selectedPicture, which lines up with the grid because the add cell is
        // always last.
        gridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //添加图片
                if (thumbPictures.get(position).getPath().equals(PICTURE_UPDATE_ICON + "")) {
                    showBottomPopupWin();
                }else{
                    //查看图片
                    Intent intent = new Intent(BasePhotoGridActivity.this,GalleryActivity.class);
                    intent.putExtra("image_urls",selectedPicture);
                    intent.putExtra("image_index",position);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 设置选择图片或者摄像的view
     */
    public void showBottomPopupWin() {
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.alertdialog_workcircle);
        // The three rows of the custom layout are reused under other labels: tv_takephoto records
        // a video, tv_localphoto takes a photo and tv_cancle_service opens the picker.
        TextView tv_takephoto = (TextView) window.findViewById(R.id.tv_takephoto);
        tv_takephoto.setVisibility(View.VISIBLE);
        tv_takephoto.setText(R.string.action_video);
        tv_takephoto.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dlg.dismiss();
                //选择视频

                selectVideoFromCamera();
            }
        });
        TextView tv_localphoto = (TextView) window.findViewById(R.id.tv_localphoto);
        tv_localphoto.setVisibility(View.VISIBLE);
        tv_localphoto.setText(R.string.takephoto);
        tv_localphoto.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dlg.dismiss();
                //照相
                onCamera();
            }
        });
        TextView tv_cancleService = (TextView) window.findViewById(R.id.tv_cancle_service);
        tv_cancleService.setVisibility(View.VISIBLE);
        tv_cancleService.setText(R.string.localphoto);
        tv_cancleService.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dlg.dismiss();
                //选择图片
                onGallery();
            }
        });
    }

    /**
     * Takes a photo only after the camera permission check passes; if it does not pass, nothing
     * happens.
     */
    public void onCamera() {
        CheckPermissions.checkCameraPermission(this,new CheckPermissions.OnCheckResult() {
            @Override
            public void onPassed() {
                pickPhotoFromCamera();
            }

            @Override
            public void onUnpassed() {

            }
        });
    }

    /**
     * Sends the current original-path picks to the picker; onActivityResult treats its reply as
     * the complete new selection, adding paths that are new and dropping paths that are missing.
     */
    public void onGallery() {
        Intent intent = new Intent(this, ChoosePicVideoActivity.class);
        intent.putExtra("intent_selected_picture", selectedOrgPicture);
        intent.putExtra("workCircle",true);
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    private void pickPhotoFromCamera() {
        // Without mounted external storage the camera is not started and no message is shown.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // "kk" is a 24-hour hour, so a morning and an evening shot get different file names.
        String fileName = DateFormat.format("yyyyMMddkkmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        File file = new File(DeviceUtil.sdcardPath() + "/jingxin/tupian/");
        if (!file.exists()) {
            file.mkdirs();
        }
        File f = null;
        // Stored in the field before the camera starts, because onActivityResult finds the photo
        // through this field.
        camera_pic_path = DeviceUtil.sdcardPath() + "/jingxin/tupian/" + fileName;
        f = new File(camera_pic_path);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    private void selectVideoFromCamera() {
        // A video can only be the sole pick: if anything is already chosen, it refuses, with a
        // message picked by the first pick's type (photos and video can't mix, or only one video
        // is allowed).
        if(selectedPicture != null && selectedPicture.size() > 0) {
            if(selectedPicture.get(0).getType() == ImageBean.TYPE.IMAGE) {
                Toast.makeText(this, R.string.not_pic_video, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.only_one_video, Toast.LENGTH_SHORT).show();
            }
        } else {
            // The SD card check applies only when nothing has been picked yet.
            if (!DeviceUtil.isExitsSdcard()) {
                Toast.makeText(this, "SD卡不存在，不能拍摄", Toast.LENGTH_SHORT).show();
                return;
            }
            startActivityForResult(new Intent(this, VideoCaptureActivity.class), REQUEST_CODE_SELECT_VIDEO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                // 拍照
                case REQUEST_CODE_CAMERA:
                    //最多添加9张
                    if (selectedPicture != null && selectedPicture.size() < 9) {
                        File f = new File(camera_pic_path);
                        // The media scanner is told about the file before the existence check, so
                        // a photo the camera did write gets indexed by the media store.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f)));
                        if (f.exists()) {
                            ImageBean bean = new ImageBean();
                            bean.setPath(camera_pic_path);
                            bean.setType(ImageBean.TYPE.IMAGE);
                            // The same bean goes into both lists, so its original path and display
                            // path are one and the same.
                            selectedPicture.add(bean);
                            selectedOrgPicture.add(bean);
                            showProgressDialog("图片压缩中");
                            // The whole selection is processed again, not just the new photo.
                            new Thread(new CompressRun(selectedPicture)).start();
                        } else {
                            showToast(getResources().getString(R.string.pic_invalid));
                        }
                    } else {
                        // Reached once 9 picks are held; the photo already written by the camera
                        // is not added.
                        showToast(getResources().getString(R.string.add_pic_over_hint));
                    }
                    break;

                // 本地相册
                case REQUEST_CODE_LOCAL:
                    // The picker's reply is the full selection, not just the additions.
                    final ArrayList<ImageBean> temp = (ArrayList<ImageBean>) data.getSerializableExtra(
                        "intent_selected_picture");
                    final ArrayList<ImageBean> tempTwoList = new ArrayList<>();
                    for(ImageBean bean : temp) {
                        boolean isAddList = false;
                        for(ImageBean bean1: selectedOrgPicture) {
                            // Matched by path against the original-path list; a match means the
                            // pick is already held and is skipped.
                            if(TextUtils.equals(bean.getPath(),bean1.getPath())){
                                isAddList = true;
                            }
                        }
                            if(!isAddList) {
                                // The original list gets a copy carrying the picked path, while
                                // the returned bean itself goes to the display list and may have
                                // its path rewritten below.
                                ImageBean bean2 = new ImageBean();
                                bean2.setPath(bean.getPath());
                                bean2.setType(bean.getType());
                                selectedOrgPicture.add(bean2);
                                //尺寸过大的gif转成png显示
                                if(bean.getPath().toLowerCase(Locale.getDefault()).endsWith("gif") && isNeedShownAsBitmap(bean.getPath())) {
                                    try {
                                        GifDrawable gifDrawable = new GifDrawable(bean.getPath());
                                        Bitmap bitmap = gifDrawable.seekToFrameAndGet(0);
                                        gifDrawable.recycle();
                                        String gifFileName = FileUtils.getFileNameWithoutExtension(bean.getPath()) + ".png";
                                        FileUtils.byte2File(BitmapUtils.Bitmap2Bytes(bitmap), TalkDetailActivity.fileFolder,
                                                gifFileName);
                                        // The display bean now points at the first-frame PNG, e.g.
                                        // anim.gif becomes anim.png in the shared folder; after an
                                        // IOException it keeps the GIF path.
                                        bean.setPath(TalkDetailActivity.fileFolder + gifFileName);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                tempTwoList.add(bean);
                            }
                    }
                    selectedPicture.addAll(tempTwoList);
                    // Drops every held pick whose original path the picker no longer returned, at
                    // the same index in both lists; i only advances when an entry is kept.
                    // Example: held A,B,C and returned A,C,D give A,B,C,D after the add step and
                    // A,C,D after this loop.
                    int i = 0;
                    while (i < selectedOrgPicture.size()) {
                        boolean needRemove = true;
                        for (ImageBean bean : temp) {
                            if (TextUtils.equals(selectedOrgPicture.get(i).getPath(), bean.getPath())) {
                                needRemove = false;
                            }
                        }
                        if (needRemove) {
                            selectedPicture.remove(i);
                            selectedOrgPicture.remove(i);
                        } else {
                            i++;
                        }
                    }

                    showProgressDialog("图片压缩中");
                    new Thread(new CompressRun(selectedPicture)).start();

                    break;
                //拍摄小视频
                case REQUEST_CODE_SELECT_VIDEO:
                    // Only the first name in the array is used; a null or empty array leaves the
                    // selection unchanged and shows no message.
                    String[] videoName = data.getStringArrayExtra("com.valnofen.extraoutputfilename");
                    if(videoName != null && videoName.length > 0) {
                        File videoFile = new File(videoName[0]);
                        // If the file does not exist, the invalid-video hint is shown instead.
                        if(videoFile.exists()) {
                            ImageBean bean = new ImageBean();
                            bean.setPath(videoName[0]);
                            bean.setType(ImageBean.TYPE.VIDEO);
                            selectedPicture.add(bean);
                            selectedOrgPicture.add(bean);
                            showProgressDialog("图片压缩中");
                            new Thread(new CompressRun(selectedPicture)).start();
                        } else {
                            showToast(getResources().getString(R.string.video_invalid));
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Decides whether a GIF is shown as a still image: true when GifUtils reads a width over 600
     * or a height over 500, and also when the file can't be opened. For example, 640x300 and
     * 400x520 give true, while 600x500 gives false.
     */
    public boolean isNeedShownAsBitmap(String gifFullPath) {
        try {
            FileInputStream inputStream = new FileInputStream(new File(gifFullPath));
            GifUtils gifUtils = new GifUtils();
            gifUtils.setDetermineImageNumber(true);
            GifUtils.run(gifFullPath, inputStream ,gifUtils , true);
            if(gifUtils.getWidth() > 600) {
                return true;
            }
            if(gifUtils.getHeight() > 500) {
                return true;
            }
            return false;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return true;
        }
    }
    /**
     * Holds a grid cell's views so a recycled cell skips the view lookups; it is stored as the
     * cell's tag.
     */
    private static class MyGridViewHolder {
        private ImageView imageView;
        private ImageView imageVideo;
        private View delete_btn;
        private View gifSign;
    }
    /**
     * 多张照片添加＋号的adapter
     */
    public class PhotoReleaseGridAdapter extends BaseAdapter {

        private LayoutInflater mLayoutInflater;
        /**
         * Every construction here passes the activity's thumbPictures list, so deletes made
         * through the adapter change that field.
         */
        private ArrayList<ImageBean> bitmapPathList;

        /**
         * 初始化
         *
         * @param bitmapPathList 照片路径
         */
        public PhotoReleaseGridAdapter(ArrayList<ImageBean> bitmapPathList, Context context) {
            this.bitmapPathList = bitmapPathList;
            mLayoutInflater = LayoutInflater.from(context);
        }

        //最多显示9个
        @Override
        public int getCount() {
            // Caps the grid at 9 cells; entries past the ninth are not drawn.
            if (bitmapPathList.size() > 9) {
                return 9;
            }
            return bitmapPathList.size();
        }

        @Override
        public String getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyGridViewHolder mViewHolder;
            if (convertView == null) {
                mViewHolder = new MyGridViewHolder();

                convertView = mLayoutInflater.inflate(R.layout.griditem_picture_delete, parent, false);
                mViewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
                mViewHolder.imageVideo = (ImageView)convertView.findViewById(R.id.img_video);
                mViewHolder.delete_btn = convertView.findViewById(R.id.delete_btn);
                mViewHolder.gifSign  = convertView.findViewById(R.id.gif_sign);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (MyGridViewHolder) convertView.getTag();
            }
            ImageBean bean = bitmapPathList.get(position);

            // The add cell gets no delete button.
            mViewHolder.delete_btn.setVisibility(
                    bean.getPath().equals(PICTURE_UPDATE_ICON + "") ? View.GONE : View.VISIBLE);
            mViewHolder.delete_btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // position is the one bound when the cell was drawn; removing it from all
                    // three lists keeps them aligned, and the new adapter redraws every cell with
                    // its new position. Example: 9 picks and no add cell, deleting index 2, leaves
                    // 8 picks plus an appended add cell, 9 cells.
                    bitmapPathList.remove(position);
                    selectedPicture.remove(position);
                    selectedOrgPicture.remove(position);
                    //不足9个时补充＋号
                    if (bitmapPathList.size() < 9) {
                        ImageBean bean = new ImageBean();
                        bean.setPath(PICTURE_UPDATE_ICON + "");
                        bean.setType(ImageBean.TYPE.IMAGE);
                        // Skipped when the list already holds a bean that ImageBean's equals
                        // treats as equal.
                        if (!bitmapPathList.contains(bean)) {
                            bitmapPathList.add(bean);
                        }
                    }
                    gridView.setAdapter(new PhotoReleaseGridAdapter(bitmapPathList, BasePhotoGridActivity.this));
                }
            });
            //是＋号时填充加号bitmap
            if (bean.getPath().equals(PICTURE_UPDATE_ICON + "")) {
                mViewHolder.imageView.setImageResource(PICTURE_UPDATE_ICON);
                mViewHolder.imageVideo.setVisibility(View.GONE);
            } else {
                //不是＋号时从sdcard加载图片
                final String path = bean.getPath();
                // A GIF is shown as a still bitmap through Glide, with the GIF badge; as in
                // CompressRun, this is decided by the path suffix.
                if (path.toLowerCase(Locale.getDefault()).endsWith("gif")) {
                    Glide.with(BasePhotoGridActivity.this)
                            .load(path)
                            .asBitmap()
                            .placeholder(R.drawable.img_pic_default)
                            .error(R.drawable.img_pic_default)
                            .listener(new RequestListener<String,Bitmap>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<Bitmap> target,
                                        boolean isFirstResource) {
                                    // When Glide fails, the first frame is decoded with
                                    // GifDrawable and set on the target's view directly. Returning
                                    // true keeps Glide from applying the error drawable; returning
                                    // false after an IOException lets Glide apply it.
                                    try {
                                        GifDrawable gifDrawable = new GifDrawable(path);
                                        Bitmap bitmap = gifDrawable.seekToFrameAndGet(0);
                                        gifDrawable.recycle();
                                        ImageView view = ((ViewTarget<ImageView, Bitmap>) target).getView();
                                        target.setRequest(null);
                                        view.setImageBitmap(bitmap);
                                        return true;
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                        return false;
                                    }
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
                                        boolean isFromMemoryCache, boolean isFirstResource) {
                                    // false lets Glide set the bitmap in the usual way.
                                    return false;
                                }
                            })
                            .into(mViewHolder.imageView);

                    mViewHolder.gifSign.setVisibility(View.VISIBLE);
                    mViewHolder.imageVideo.setVisibility(View.GONE);
                } else {
                    // A large GIF whose display path was rewritten to its PNG arrives here as an
                    // ordinary image.
                    if(bean.getType() == ImageBean.TYPE.IMAGE) {
                        Glide.with(BasePhotoGridActivity.this)
                                .load(path)
                                .placeholder(R.drawable.img_pic_default)
                                .error(R.drawable.img_pic_default)
                                .into(mViewHolder.imageView);
                        mViewHolder.imageVideo.setVisibility(View.GONE);
                    } else {
                        // A video cell loads the video file itself when it exists, not the
                        // thumbnail in the scale path, and shows the video badge in either case.
                        File f = new File(path);
                        if (f.exists()) {
                            Glide.with(BasePhotoGridActivity.this)
                                    .load(Uri.fromFile(f))
                                    .placeholder(R.drawable.img_video_default_small)
                                    .error(R.drawable.img_video_default_small)
                                    .into(mViewHolder.imageView);
                        }
                        mViewHolder.imageVideo.setVisibility(View.VISIBLE);
                    }
                    mViewHolder.gifSign.setVisibility(View.GONE);
                }
            }
            return convertView;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the pending camera path so that a result arriving after the activity was recreated
        // still finds the photo.
        outState.putString("camera_pic_path",camera_pic_path);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored inside super.onCreate, so the path is already set when a subclass's onCreate
        // continues past its super call.
        if(savedInstanceState != null) {
            camera_pic_path = savedInstanceState.getString("camera_pic_path");
        }
    }

    @Override
    protected void onDestroy() {
        // The app's copies of the current display list are marked for deletion when the screen is
        // destroyed.
        clearCurreantThumbList();
        super.onDestroy();
    }
}
