package com.ralvalor.jxclient.appcenter.business;

import com.ralvalor.jxclient.appcenter.bean.params.AppDetailParams;
import com.ralvalor.jxclient.appcenter.bean.params.AppListParams;
import com.ralvalor.jxclient.appcenter.bean.params.ChangedAppParams;

/**
 * <p>应用中心功能</p>
 */
public interface AppCenterBusiness {
    /**
     * 上报应用下载
     */
    void reportApp(ChangedAppParams params);

    /**
     * 应用类别查询
     */
    void typeQuery();

    /**
     * 应用列表查询
     */
    void appListQuery(AppListParams params);

    /**
     * banner列表查询
     */
    void bannerListQuery();

    /**
     * 应用详情查询
     */
    void appDetailQuery(AppDetailParams params);
}
