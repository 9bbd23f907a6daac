/*
 * Implements the attendance query by forwarding to the application's SimcService with the stored
 * Context.
 */
package com.ralvalor.jxclient.jingxin.business.impl;

import android.content.Context;

import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.jingxin.business.KaoQinBusiness;

import java.util.List;

import xdja.com.simcoperate.bean.check.CheckBean;

/**
 * 类功能说明：考勤 业务接口实现类
 */
public class KaoQinBusinessImpl implements KaoQinBusiness {
    private Context context;

    public KaoQinBusinessImpl(Context context) {
        this.context = context;
    }

    /**
     * Returns the service's list unchanged, whether null or empty, and lets any exception from the
     * service propagate to the caller.
     */
    @Override
    public List<CheckBean> getKaoQinNotifyList() throws Exception{
        //服务里业务
        return JXClientApplication.getJXApplication().getSimcService().getCheckNotify(context);
    }
}
