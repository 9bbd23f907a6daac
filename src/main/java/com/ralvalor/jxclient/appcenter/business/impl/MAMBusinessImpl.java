/*
 * Thin pass-through from the MAMBusiness interface to MAMDao for download records: lookup by
 * package name or file id, listing, insert, delete, and state or progress updates. Each method
 * creates a new MAMDao from the stored Context and returns its result unchanged, so there is no
 * caching and no state between calls.
 */
package com.ralvalor.jxclient.appcenter.business.impl;

import android.content.Context;

import com.ralvalor.jxclient.appcenter.bean.DownLoadBean;
import com.ralvalor.jxclient.appcenter.business.MAMBusiness;
import com.ralvalor.jxclient.appcenter.db.dao.MAMDao;

import java.util.List;

/**
 * <p>MAM下载安装</p>
 */
public class MAMBusinessImpl implements MAMBusiness {
    private Context mContext;

    public MAMBusinessImpl(Context context) {
        mContext = context;
    }

    @Override
    public DownLoadBean getDownLoadInfoByPackageName(String packageName) {
        MAMDao dao = new MAMDao(mContext);
        return dao.getDownLoadInfoByPackageName(packageName);
    }

    @Override
    public boolean insertDownLoadInfo(DownLoadBean bean) {
        MAMDao dao = new MAMDao(mContext);
        return dao.insertDownLoadInfo(bean);
    }

    @Override
    public void updateDownLoadState(int state, String packageName) {
        MAMDao dao = new MAMDao(mContext);
        dao.updateDownLoadStateByInParam(packageName, state);
    }

    @Override
    public boolean deleteDownLoadInfo(String fileId) {
        MAMDao dao = new MAMDao(mContext);
        return dao.deleteDownLoad(fileId);
    }

    @Override
    public List<DownLoadBean> getDownLoadInfo() {
        MAMDao dao = new MAMDao(mContext);
        return dao.getDownloadInfo();
    }

    @Override
    public DownLoadBean getDownLoadInfoByFileId(String fileId) {
        MAMDao dao = new MAMDao(mContext);
        return dao.getDownLoadInfoByFileId(fileId);
    }

    @Override
    public boolean updateState(String fileId, int state) {
        MAMDao dao = new MAMDao(mContext);
        return dao.updateState(fileId, state);
    }

    @Override
    public boolean updateProgress(String fileId, long progress) {
        // Progress is stored as given, so the caller must pass the same unit as fileSize; the
        // status logic treats a download as finished when the two are equal.
        MAMDao dao = new MAMDao(mContext);
        return dao.updateProgress(fileId, progress);
    }

}
