/*
 * Declares one call that returns the attendance notifications as CheckBean records.
 */
package com.ralvalor.jxclient.jingxin.business;

import java.util.List;

import xdja.com.simcoperate.bean.check.CheckBean;

/**
 * 类功能说明：考勤 业务接口
 */
public interface KaoQinBusiness {

    List<CheckBean> getKaoQinNotifyList() throws Exception;
}
