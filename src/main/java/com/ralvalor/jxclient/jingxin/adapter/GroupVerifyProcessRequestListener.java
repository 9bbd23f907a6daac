/*
 * Package-private click listener for a group verification entry. Each tap sends the stored
 * GroupVerify data to the SimcService's processRequestAddGroup, with the boolean result fixed at
 * construction and the adapter's context.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.view.View;

import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.jingxin.bean.GroupVerifyBean;

class GroupVerifyProcessRequestListener implements View.OnClickListener {

    private boolean result;
    private GroupVerifyBean fv;
    private GroupVerifyAdapter adapter;

    public GroupVerifyProcessRequestListener(GroupVerifyBean fv, boolean result, GroupVerifyAdapter adapter) {
        this.result = result;
        this.fv = fv;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        JXClientApplication.getJXApplication().getSimcService().processRequestAddGroup(adapter.context, fv.getGroupVerify(), result);
    }
}
