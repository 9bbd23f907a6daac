/*
 * Click listener for a friend verification entry. Each tap sends the stored FriendVerify data to
 * the SimcService's processRequestFriend, together with the boolean result fixed at construction
 * and the adapter's context.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.view.View;

import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.jingxin.bean.FriendVerifyBean;

public class FriendVerifyProcessRequestListener implements View.OnClickListener {

    private boolean result;
    private FriendVerifyBean fv;
    private FriendVerifyAdapter adapter;

    public FriendVerifyProcessRequestListener(FriendVerifyBean fv, boolean result, FriendVerifyAdapter adapter) {
        this.result = result;
        this.fv = fv;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        JXClientApplication.getJXApplication().getSimcService().processRequestFriend(adapter.context, fv.getFriendVerify(), result);
    }
}
