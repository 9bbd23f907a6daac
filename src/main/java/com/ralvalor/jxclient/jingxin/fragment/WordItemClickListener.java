/*
 * Tap handler for the common-phrase list that sends the tapped phrase's text through the hosting
 * WxCutsLanguageListActivity.
 */
package com.ralvalor.jxclient.jingxin.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ralvalor.jxclient.jingxin.activity.WxCutsLanguageListActivity;

// 单击发送的监听
class WordItemClickListener implements AdapterView.OnItemClickListener {

    private final WxCutsLanguageListFragment fragment;

    WordItemClickListener(WxCutsLanguageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A null or empty list skips sending. Otherwise the row position indexes the list
        // directly, so tapping position 2 sends the third phrase's content.
        if (null != fragment.getWordList() && fragment.getWordList().size() > 0) {
            String content = fragment.getWordList().get(i).getContent();
            ((WxCutsLanguageListActivity)fragment.getActivity()).sendLanguage(content);
        }
    }
}
