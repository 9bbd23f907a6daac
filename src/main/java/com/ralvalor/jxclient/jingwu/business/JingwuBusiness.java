/*
 * Declares two queries that return menu entries as lists of MenuBean: one for all functions and
 * one for installed apps.
 */
package com.ralvalor.jxclient.jingwu.business;

import android.content.pm.PackageManager.NameNotFoundException;

import com.ralvalor.jxclient.ydsw.bean.MenuBean;

import java.util.List;

public interface JingwuBusiness {
    /** 获取所有功能 */
    public List<MenuBean> getAllFunctions();

    /** 返回所有应用程序数据 */
    public List<MenuBean> getInstalledApks() throws NameNotFoundException;
}
