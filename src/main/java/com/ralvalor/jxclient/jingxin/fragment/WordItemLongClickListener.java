/*
 * Long-press handler for the common-phrase list that opens the option dialog for the pressed
 * phrase, passing its id and content.
 */
package com.ralvalor.jxclient.jingxin.fragment;

import android.view.View;
import android.widget.AdapterView;

// 长按的回调类

class WordItemLongClickListener implements AdapterView.OnItemLongClickListener {

    private final WxCutsLanguageListFragment fragment;

    WordItemLongClickListener(WxCutsLanguageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (null != fragment.getWordList() && fragment.getWordList().size() > 0) {
            fragment.showOptionDialog(fragment.getWordList().get(i).getWordId(),
                    fragment.getWordList().get(i).getContent());
        }
        // Returns true even when the list is empty, so the long press is always consumed and no
        // ordinary click follows it.
        return true;
    }
}
