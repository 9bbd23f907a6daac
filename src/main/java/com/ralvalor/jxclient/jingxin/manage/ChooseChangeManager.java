package com.ralvalor.jxclient.jingxin.manage;

import com.ralvalor.jxclient.jingxin.bean.ImageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择图片/视频的共享状态：按文件夹分组的本地图片或视频，以及已选中的（最多 MAX_NUM 个）。
 * The chooser screens, their grids and the big-picture pager share it; init starts a new choice.
 * A picture or video is marked selected while it is in a chosen list.
 */
public class ChooseChangeManager {

    public static final int MAX_NUM = 9;

    public enum AddType {
        PICTRUE, VIDEO
    }

    private static ChooseChangeManager instance;
    private static final List<ImageBean> mSelectedImgs = new ChosenList();
    private final List<ImageBean> mSelectedVideos = new ChosenList();
    private Map<String, ArrayList<ImageBean>> mGroupMap = new HashMap<>();

    public static synchronized ChooseChangeManager getInstance() {
        if (instance == null) {
            instance = new ChooseChangeManager();
        }
        return instance;
    }

    /** Forgets the folders and the choice of the screen before. */
    public void init() {
        mSelectedImgs.clear();
        mSelectedVideos.clear();
        mGroupMap = new HashMap<>();
    }

    public Map<String, ArrayList<ImageBean>> getmGroupMap() {
        return mGroupMap;
    }

    public void setmGroupMap(Map<String, ArrayList<ImageBean>> groupMap) {
        mGroupMap = groupMap != null ? groupMap : new HashMap<String, ArrayList<ImageBean>>();
    }

    /** The chosen pictures. */
    public static List<ImageBean> getmSelectedImgs() {
        return mSelectedImgs;
    }

    /** The chosen list of a kind; adding to it or removing from it (un)marks the item. */
    public List<ImageBean> getPathListByType(AddType type) {
        return type == AddType.VIDEO ? mSelectedVideos : mSelectedImgs;
    }

    /** Everything chosen, pictures first. */
    public ArrayList<ImageBean> getChoosedImg() {
        ArrayList<ImageBean> chosen = new ArrayList<>(mSelectedImgs);
        chosen.addAll(mSelectedVideos);
        return chosen;
    }

    public int getChoosedCount() {
        return mSelectedImgs.size() + mSelectedVideos.size();
    }

    public int getmChoosePicTotal() {
        return getChoosedCount();
    }

    /** Chooses again the pictures chosen before (matched by file among the folders). */
    public void setSelectPic(List<ImageBean> selected) {
        for (ImageBean before : selected) {
            for (ArrayList<ImageBean> group : mGroupMap.values()) {
                for (ImageBean bean : group) {
                    if (bean.getPath() != null && bean.getPath().equals(before.getPath())) {
                        mSelectedImgs.add(bean);
                    }
                }
            }
        }
    }

    /** A chosen list that holds each item once and marks what it holds as selected. */
    private static class ChosenList extends ArrayList<ImageBean> {
        @Override
        public boolean add(ImageBean bean) {
            bean.setSelected(true);
            return !contains(bean) && super.add(bean);
        }

        @Override
        public boolean remove(Object bean) {
            boolean removed = super.remove(bean);
            if (removed) {
                ((ImageBean) bean).setSelected(false);
            }
            return removed;
        }

        @Override
        public void clear() {
            for (ImageBean bean : this) {
                bean.setSelected(false);
            }
            super.clear();
        }
    }
}
