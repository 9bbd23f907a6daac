/*
 * Click handler that opens the member selection screen from the chat fragment. It builds an
 * explicit intent against the fragment's activity, adds no extras and starts it through the
 * fragment.
 */
package com.ralvalor.jxclient.jingxin.fragment;

import android.content.Intent;
import android.view.View;

import com.ralvalor.jxclient.jingyuan.activity.SelectPersonsActivity;

/**
 * 开始选择成员页面
 *
 */

class OpenSelectPersonsListener implements View.OnClickListener {

    private final JingXinFragment fragment;

    OpenSelectPersonsListener(JingXinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), SelectPersonsActivity.class);
        fragment.startActivity(intent);
    }
}
