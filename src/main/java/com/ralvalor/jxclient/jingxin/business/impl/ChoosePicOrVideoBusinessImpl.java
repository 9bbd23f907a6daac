/*
 * Queries the device media store for images or, when built with isVideo true, for videos, and
 * groups the existing non-empty files by the name of their parent folder. getImages walks the
 * cursor once. It builds one list per folder, plus a combined list that is stored under a
 * localized title key. Each item starts unselected, with its yt flag false.
 */
package com.ralvalor.jxclient.jingxin.business.impl;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.bean.ImageBean;
import com.ralvalor.jxclient.jingxin.business.ChoosePicOrVideoBusiness;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 类功能说明： （图片和视频）选择器 业务接口的实现类
 */
public class ChoosePicOrVideoBusinessImpl implements ChoosePicOrVideoBusiness {

    private Context context;
    /**
     * Chooses both the media table that is queried and the title key of the combined list. The
     * one-argument constructor leaves it false.
     */
    private boolean isVideo = false;

    public ChoosePicOrVideoBusinessImpl(Context context) {
        this.context = context;
        this.isVideo = false;
    }

    public ChoosePicOrVideoBusinessImpl(Context context, boolean isVideo) {
        this.context = context;
        this.isVideo = isVideo;
    }


    /**
     * 获取所有文件夹下的图片或视屏
     *
     * @return 返回值：遍历后的所有图片或视频
     */
    @Override
    public Map<String, ArrayList<ImageBean>> getImages() {
        Map<String, ArrayList<ImageBean>> map = new HashMap<>();   //定义Map
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;  //指定要查询的数据库的路径
        ContentResolver mContentResolver = context.getContentResolver();  //ContentResolver 对发布者的内容提供程序进行操作
        Cursor mCursor = null;
        if (!isVideo) {
            mCursor = mContentResolver.query(mImageUri, null, null, null, MediaStore.Images.Media.DATE_MODIFIED);  //按修改时间排序
        } else {
            // The video query sorts by the images DATE_MODIFIED column name. Both media tables
            // share that column name, and with no DESC the rows come oldest first.
            mCursor = mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.Media.DATE_MODIFIED);
        }
        String mImageName = "";
        if (isVideo) {
            mImageName = context.getString(R.string.title_video);
        } else {
            mImageName = context.getString(R.string.title_pic);
        }
        ArrayList<ImageBean> allImageList = new ArrayList<>();
        if (mCursor != null) {
            // Each bean is inserted at index 0, so every list ends up newest first. For example,
            // files modified at times 1, 2 and 3 end up ordered 3, 2, 1.
            while (mCursor.moveToNext()) {
                //取出当前所遍历图片的路径
                String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                File file = new File(path);
                // Skips rows whose file is missing or empty, so stale media store entries never
                // reach the picker.
                if (file.exists() && file.length() > 0) {
                    //获取图片所在文件夹的名称
                    String parentName = new File(path).getParentFile().getName();
                    //根据父路径名将图片放入到map中
                    if (!map.containsKey(parentName)) {
                        // The key is the bare folder name, so two folders with the same name in
                        // different paths share one entry.
                        ArrayList<ImageBean> childList = new ArrayList<>();
                        ImageBean bean = new ImageBean();
                        bean.setPath(path);
                        bean.setSelected(false);
                        bean.setYt(false);
                        childList.add(bean);
                        map.put(parentName, childList);
                        allImageList.add(0, bean);
                    } else {
                        ImageBean bean = new ImageBean();
                        bean.setPath(path);
                        bean.setSelected(false);
                        bean.setYt(false);
                        map.get(parentName).add(0, bean);
                        allImageList.add(0, bean);
                    }
                }

            }
            mCursor.close();
        }
        // The combined list is added last and only when at least one file was found, so with no
        // media the map is empty. This put replaces any folder entry whose name equals the title.
        if (allImageList.size() > 0)
            map.put(mImageName, allImageList);
        return map;
    }
}
