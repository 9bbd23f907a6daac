package com.ralvalor.jxclient.appcenter.business;

import com.ralvalor.jxclient.appcenter.bean.DownLoadBean;

import java.util.List;

/**
 * <p>MAM下载，安装</p>
 */
public interface MAMBusiness {

    /**
     * 根据packageName来查询下载信息
     */
    DownLoadBean getDownLoadInfoByPackageName(String packageName);

    /**
     * 保存下载信息
     */
    boolean insertDownLoadInfo(DownLoadBean bean);

    /**
     * 更新下载状态
     */
    void updateDownLoadState(int state, String fileId);

    /**
     * 删除下载信息
     */
    boolean deleteDownLoadInfo(String fileId);

    /**
     * 获取数据库中存在的下载记录
     */
    List<DownLoadBean> getDownLoadInfo();

    /**
     * 根据fileId来查询下载信息
     */
    DownLoadBean getDownLoadInfoByFileId(String fileId);

    /**
     * 更新下载状态信息
     */
    boolean updateState(String fileId, int state);

    /**
     * 更新下载进度信息
     */
    boolean updateProgress(String fileId, long progress);
}
