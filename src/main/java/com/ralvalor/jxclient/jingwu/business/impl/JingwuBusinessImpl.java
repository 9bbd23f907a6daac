/*
 * Implements the JingwuBusiness queries and keeps the Context given at construction for the life
 * of the object.
 */
package com.ralvalor.jxclient.jingwu.business.impl;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

import com.ralvalor.jxclient.jingwu.business.JingwuBusiness;
import com.ralvalor.jxclient.ydsw.bean.MenuBean;

import java.util.List;

public class JingwuBusinessImpl implements JingwuBusiness {
    /**
     * Assigned once from the constructor argument with no null check.
     */
    private Context context;

    public JingwuBusinessImpl(Context context) {
        this.context = context;
    }


    @Override
    public List<MenuBean> getAllFunctions() {
        return null;
    }

    @Override
    public List<MenuBean> getInstalledApks() throws NameNotFoundException {
        return null;
    }
}
