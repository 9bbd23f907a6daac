/*
 * Click handler for the delete option of a common-phrase dialog. It deletes the phrase whose id it
 * was built with, closes the dialog, then reloads the list so the removed phrase disappears.
 */
package com.ralvalor.jxclient.jingxin.fragment;

import android.app.AlertDialog;
import android.view.View;

// 删除常用语

class DeleteWordClickListener implements View.OnClickListener {

    private final AlertDialog dialog;
    private final WxCutsLanguageListFragment fragment;
    private final String wordId;

    DeleteWordClickListener(WxCutsLanguageListFragment fragment, String wordId, AlertDialog dialog) {
        this.fragment = fragment;
        this.wordId = wordId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        fragment.deleteWord(wordId);
        dialog.dismiss();
        fragment.refreshList();
    }
}
