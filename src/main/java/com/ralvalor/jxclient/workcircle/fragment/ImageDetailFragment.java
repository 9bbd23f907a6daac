/*
 * Full-screen viewer for one ImageBean: a still image, a GIF or a video. The fragment is built by
 * newInstance, reads the bean back in onCreate and binds its views in onCreateView.
 * onActivityCreated then derives fileId and fileExt from the bean's URL and decides by file
 * extension and by whether the local file exists. A file already on disk is shown at once, after a
 * one-second delay for GIFs. Otherwise a placeholder is shown and the shared DownloadManager
 * fetches the file; its callback holds a weak reference to this fragment and drives refresh(),
 * which draws progress and swaps in the final content on SUCCESS.
 */
package com.ralvalor.jxclient.workcircle.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralvalor.jxclient.R;
import com.ralvalor.commonutils.FileUtils;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.common.view.CircleProgressBar;
import com.ralvalor.jxclient.common.view.subscaleview.ImageSource;
import com.ralvalor.jxclient.common.view.subscaleview.SubsamplingScaleImageView;
import com.ralvalor.jxclient.jingwu.download.DownloadInfo;
import com.ralvalor.jxclient.jingwu.download.DownloadManager;
import com.ralvalor.jxclient.jingwu.download.DownloadService;
import com.ralvalor.jxclient.jingxin.bean.ImageBean;
import com.ralvalor.jxclient.utils.NativeImageLoader;
import com.ralvalor.jxclient.workcircle.manager.DownloadRequestCallBack;
import com.ralvalor.jxclient.workcircle.manager.ViewHolder;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ImageDetailFragment extends Fragment implements ViewHolder, View.OnClickListener,
        View.OnLongClickListener {

    /**
     * Groups: 1 is the file id, 2 and 3 are one to nine digits on either side of '*', and 4 is the
     * extension. For example "fileId=abc$640*480$jpg" yields id "abc" and extension "jpg".
     */
    public static final String IMAGE_PATTERN = "fileId=(.*)?\\$(\\d{1,9})\\*(\\d{1,9})\\$(.*)?";
    private SubsamplingScaleImageView mImageView;
    private ImageBean mImageBean;
    private GifImageView mGifView;
    private ImageView imgVideo;
    private Handler hanler;
    private Runnable runnable;
    private GifDrawable gifDrawable;
    private CircleProgressBar progressBar;
    private DownloadManager downloadManager;
    /**
     * Download record for fileId. It is set in downloadFile and read by refresh, so refresh must
     * only run after downloadFile.
     */
    private DownloadInfo downloadInfo;
    private String fileId;
    private String fileExt;
    /**
     * True when the bean's local path points at an existing file. It decides whether
     * showPlaceHolder uses the path or the URL as its cache key.
     */
    private boolean isLocal;

    private void downloadFile() {
        // An existing record is reused, so that a second viewer of the same file does not start a
        // duplicate download.
        downloadInfo = downloadManager.getDownloadInfoByFileID(fileId);
        try {
            if (downloadInfo != null) {
                // Only finished, failed or cancelled downloads are resumed. A download that is
                // still running is left alone and keeps its handler.
                if (downloadInfo.getState() == HttpHandler.State.CANCELLED || downloadInfo
                        .getState() == HttpHandler.State.FAILURE || downloadInfo.getState() ==
                        HttpHandler.State.SUCCESS) {
                    downloadManager.resumeImageDownload(downloadInfo, null);
                }
            } else {
                // The file is saved beside the bean's local path when that path has a folder.
                // Otherwise it goes to a fixed cache folder on external storage.
                String folderName = FileUtils.getFolderName(mImageBean.getPath());
                if (!TextUtils.isEmpty(folderName)) {
                    folderName = folderName + "/";
                } else {
                    folderName = Environment.getExternalStorageDirectory().getAbsolutePath() +
                            "/jingxin/cache/workcircle/";
                }

                if (mImageBean.getType() == ImageBean.TYPE.IMAGE) {
                    // Images are named fileId plus "." plus fileExt, so fileExt must already be
                    // set by getServerImageInfo. Other types keep the file name from the local
                    // path.
                    downloadManager.addNewImageDownload(mImageBean.getUrl(), folderName, fileId +
                                    "." + fileExt,
                            fileId, true, false, null);
                } else {
                    downloadManager.addNewImageDownload(mImageBean.getUrl(), folderName, FileUtils
                            .getFileName(mImageBean.getPath()), fileId, true, false, null);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }


        // The record is read again because a new download was just added. It may also be null if
        // adding it failed with a DbException.
        downloadInfo = downloadManager.getDownloadInfoByFileID(fileId);
        //设置userTag
        if (downloadInfo != null) {
            HttpHandler<File> httpHandler = downloadInfo.getHandler();
            if (httpHandler != null) {
                RequestCallBack callback = httpHandler.getRequestCallBack();
                if (callback instanceof DownloadManager.WorkCircleManagerCallBack) {
                    DownloadManager.WorkCircleManagerCallBack mergeCallBack =
                            (DownloadManager
                                    .WorkCircleManagerCallBack) callback;
                    // A base callback is attached only when none exists yet, so an earlier one is
                    // not replaced.
                    if (mergeCallBack.getBaseCallBack() == null) {
                        mergeCallBack.setBaseCallBack(new DownloadRequestCallBack());
                    }
                }
                //将fragment当做userTag传递进去
                callback.setUserTag(new WeakReference<>(this));
            }
        }
    }

    public static ImageDetailFragment newInstance(ImageBean imageBean) {
        final ImageDetailFragment f = new ImageDetailFragment();
        // Get arguments ready
        final Bundle args = new Bundle();
        // The key "url" must match the one onCreate reads, even though the stored value is the
        // whole bean.
        args.putSerializable("url", imageBean);
        // Set the arguments
        f.setArguments(args);

        return f;
    }

    /**
     * Hands the local file to any app that accepts ACTION_VIEW for video/mp4.
     * FLAG_ACTIVITY_NEW_TASK lets that app start in its own task.
     */
    private void play() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.fromFile(new File(mImageBean.getPath()));
        intent.setDataAndType(uri, "video/mp4");
        startActivity(intent);
    }

    /**
     * Stretches the view to MATCH_PARENT in both directions before the final GIF or video frame is
     * set on it.
     */
    private void resetLayoutParams(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);
    }

    /**
     * Sent through the application context after the final content is shown, so it does not depend
     * on the fragment still being attached.
     */
    private void sendBroadCast() {
        Intent intent = new Intent();
        intent.setAction("com.ralvalor.jxclient.boardcast.imageloading");
        JXClientApplication.getJXApplication().sendBroadcast(intent);
    }

    private void showPlaceHolder() {
        String path;
        if (isLocal) {
            path = mImageBean.getPath();
        } else {
            path = mImageBean.getUrl();
        }

        // A bitmap already held in NativeImageLoader's memory cache under the same key is shown at
        // once, without going through Glide.
        Bitmap bitmap = NativeImageLoader.getInstance().getBitmapFromMemCache(path);
        mGifView.setVisibility(View.VISIBLE);
        if (bitmap != null) {
            mGifView.setImageBitmap(bitmap);
        } else {
            int resId = -1;
            // Fallback image if Glide cannot load the path: the bean's own resource for images, or
            // the default background when resId is -1. For videos it is a "video missing" image.
            if (mImageBean.getType() == ImageBean.TYPE.IMAGE) {
                if (mImageBean.getResId() != -1) {
                    resId = mImageBean.getResId();
                } else {
                    resId = R.mipmap.message_background;
                }
            } else {
                resId = R.mipmap.msg_video_not_exists;
            }
            Glide.with(getActivity()).load(mImageBean.getPath()).asBitmap().error(resId).into
                    (mGifView);
        }

    }

    /**
     * Fills fileId and, for images, fileExt. Any other bean type uses a pattern with one group
     * that takes everything after "fileId=" as the id and leaves fileExt untouched.
     */
    public void getServerImageInfo() {
        if (TextUtils.isEmpty(mImageBean.getUrl())) return;
        Pattern p = null;
        if (mImageBean.getType() == ImageBean.TYPE.IMAGE) {
            p = Pattern.compile(IMAGE_PATTERN);
        } else {
            p = Pattern.compile("fileId=(.*)?");
        }


        Matcher m = p.matcher(mImageBean.getUrl());

        if (m.find()) {
            // groupCount() reports the pattern's group count, not the match, so it is 4 only for
            // IMAGE_PATTERN. That is how the image case is told apart.
            if (m.groupCount() == 4) {
                fileId = m.group(1);
                fileExt = m.group(4);
            } else {
                fileId = m.group(1);
            }
        } else {
            // With no match, the name comes from the local file instead. For example "abc.gif"
            // gives fileId "abc" and fileExt "gif".
            if (!TextUtils.isEmpty(mImageBean.getPath())) {
                String fileName = FileUtils.getFileName(mImageBean.getPath());
                String[] nameParts = fileName.split("\\.");
                fileId = nameParts[0];
                if (nameParts.length > 1) {
                    fileExt = nameParts[1];
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("renjw", "onActivityCreated");

        hanler = new Handler();
        // Must run before downloadFile or the removal below, both of which look records up by
        // fileId.
        getServerImageInfo();
        isLocal = FileUtils.isFileExist(mImageBean.getPath());

        // The path is checked for a "gif" ending, case-insensitively through the lowercase copy. A
        // GIF always gets the placeholder first, because decoding or downloading it comes later.
        if (mImageBean.getPath().toLowerCase(Locale.getDefault()).endsWith("gif")) {
            showPlaceHolder();
            if (isLocal) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            gifDrawable = new GifDrawable(mImageBean.getPath());
                            resetLayoutParams(mGifView);
                            mGifView.setImageDrawable(gifDrawable);
                            sendBroadCast();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                };
                // Decoding is delayed by one second. The runnable is kept in a field so that
                // onDestroy can cancel it if the fragment goes away first.
                hanler.postDelayed(runnable, 1 * 1000);
            } else {
                downloadFile();
            }
        } else {
            if (isLocal) {
                if (mImageBean.getType() == ImageBean.TYPE.IMAGE) {
                    mImageView.setVisibility(View.VISIBLE);
                    // A zero-length file cannot be shown, so it falls back to the bean's resource
                    // or the default background, as showPlaceHolder does.
                    if (FileUtils.getFileSize(mImageBean.getPath()) > 0) {
                        mImageView.setImage(ImageSource.uri(mImageBean.getPath()));
                    } else {
                        if (mImageBean.getResId() != -1) {
                            mImageView.setImage(ImageSource.resource(mImageBean.getResId()));
                        } else {
                            mImageView.setImage(ImageSource.resource(R.mipmap.message_background));
                        }
                    }
                } else {
                    mGifView.setVisibility(View.VISIBLE);
                    imgVideo.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(Uri.fromFile(new File(mImageBean.getPath())))
                            .asBitmap().error(R.mipmap.msg_video_not_exists).centerCrop().into
                            (mGifView);
                    // Videos that are already local start playing in the external player as soon
                    // as the fragment is created.
                    play();
                }

                // The file is already on disk, so any stored download record for this fileId is
                // removed.
                DownloadInfo downloadInfoByFileID = downloadManager.getDownloadInfoByFileID(fileId);
                if (downloadInfoByFileID != null) {
                    try {
                        downloadManager.removeDownload(downloadInfoByFileID);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                showPlaceHolder();
                downloadFile();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The play button starts the video. Any other click, on the root view, the image or the
        // GIF, closes the hosting activity.
        if (v.getId() == R.id.img_play) {
            play();
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bean is only there when the fragment was created through newInstance. Otherwise it
        // is null.
        mImageBean = getArguments() != null ? (ImageBean) getArguments().getSerializable("url") :
                null;
        downloadManager = DownloadService.getDownloadManager(JXClientApplication.getJXApplication
                ());


    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_image_detail, container, false);
        v.setOnClickListener(this);

        mImageView = (SubsamplingScaleImageView) v.findViewById(R.id.image);
        imgVideo = (ImageView) v.findViewById(R.id.img_play);
        mGifView = (GifImageView) v.findViewById(R.id.gif_image);
        mImageView.setOnClickListener(this);
        mImageView.setOnLongClickListener(this);
        mGifView.setOnClickListener(this);
        mGifView.setOnLongClickListener(this);
        imgVideo.setOnClickListener(this);
        progressBar = (CircleProgressBar) v.findViewById(R.id.download_progress);
        // A maximum of 100 matches the percentage that refresh computes.
        progressBar.setMaxProgress(100);
        return v;
    }

    @Override
    public void onDestroy() {
        // Cancels the delayed GIF decode still pending from onActivityCreated, so it cannot run on
        // a destroyed fragment.
        if (hanler != null & runnable != null) {
            hanler.removeCallbacks(runnable);
        }
        // Frees the native GIF frames and the bitmap tiles of the subsampling view.
        if (gifDrawable != null) {
            gifDrawable.recycle();
        }

        if (mImageView != null) {
            mImageView.recycle();
        }

        super.onDestroy();
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true in both branches consumes the long press, so no click follows it. The
        // broadcast is sent only when the file exists on disk.
        if (!FileUtils.isFileExist(mImageBean.getPath())) {
            return true;
        }
        Intent intent = new Intent();
        intent.setAction("com.ralvalor.jxclient.boardcast.imagelongclick");
        JXClientApplication.getJXApplication().sendBroadcast(intent);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("renjw", "ImageDetailFragment onPause getActivity = null " + (getActivity() == null));
    }

    /**
     * Called during the download. It is skipped when the view was never created or the fragment is
     * no longer attached to an activity.
     */
    @Override
    public void refresh() {
        if (progressBar != null && getActivity() != null) {
            progressBar.setVisibility(View.VISIBLE);
            if (downloadInfo.getFileLength() > 0) {
                // Percentage done: for example, 512 of 2048 bytes gives 512 * 100 / 2048 = 25. An
                // unknown length of 0 shows 0 and avoids dividing by zero.
                progressBar.setProgress((int) (downloadInfo.getProgress() * 100 / downloadInfo
                        .getFileLength()));
            } else {
                progressBar.setProgress(0);
            }

            HttpHandler.State state = downloadInfo.getState();
            switch (state) {
                case SUCCESS:
                    progressBar.setVisibility(View.GONE);
                    // Here the GIF case follows fileExt from the URL, while onActivityCreated
                    // follows the path's ending.
                    if (!TextUtils.isEmpty(fileExt) && fileExt.toLowerCase().equals("gif")) {
                        try {
                            gifDrawable = new GifDrawable(mImageBean.getPath());
                            resetLayoutParams(mGifView);
                            mGifView.setImageDrawable(gifDrawable);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (mImageBean.getType() == ImageBean.TYPE.IMAGE) {
                            // The placeholder view is hidden and the zoomable view takes over,
                            // using the same zero-length fallback as onActivityCreated.
                            mGifView.setVisibility(View.GONE);
                            mImageView.setVisibility(View.VISIBLE);
                            if (new File(mImageBean.getPath()).length() > 0) {
                                mImageView.setImage(ImageSource.uri(mImageBean.getPath()));
                            } else {
                                if (mImageBean.getResId() != -1) {
                                    mImageView.setImage(ImageSource.resource(mImageBean.getResId()));
                                } else {
                                    mImageView.setImage(ImageSource.resource(R.mipmap
                                            .message_background));
                                }
                            }
                        } else {
                            resetLayoutParams(mGifView);
                            imgVideo.setVisibility(View.VISIBLE);
                            // The application context is used for Glide here, unlike the activity
                            // used in showPlaceHolder.
                            Glide.with(JXClientApplication.getJXApplication()).load(Uri
                                    .fromFile(new File(mImageBean.getPath()))).centerCrop().into
                                    (mGifView);
                            play();
                        }
                    }
                    // Sent for every successful download, whether it was an image, a GIF or a
                    // video.
                    sendBroadCast();
                    break;
                case FAILURE:
                    // Shows a short "download failed" message. Other states only update the
                    // progress bar above.
                    Toast.makeText(getActivity(), "下载失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
