/*
 * Handles the response to the personal page's logout request, and only a success changes anything.
 * On success it clears the application config, resets fragment state, starts the splash screen and
 * finishes the current activity, in that order. The start, progress, failure and finish callbacks
 * are empty, so a failed request leaves the user on the page.
 */
package com.ralvalor.jxclient.jingxin.fragment;

import android.content.Intent;

import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.jxclient.login.activity.SplashActivity;

/**
 * 个人主页退出登录响应监听类
 *
 */
class PersonLogoutResponseListener implements TAIResponseListener {
    /**
     * 个人主页类
     */
    private final PersonIndexFragment fragment;

    PersonLogoutResponseListener(PersonIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStartCommand() {
    }

    @Override
    public void onRuning(TAResponse taResponse) {
    }

    @Override
    public void onFailure(TAResponse taResponse) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(TAResponse taResponse) {
        fragment.getJXClientApplication().clearAppConfig();
        fragment.resetState();
        Intent intent = new Intent(fragment.getActivity(), SplashActivity.class);
        fragment.startActivity(intent);
        fragment.getActivity().finish();
    }
}
