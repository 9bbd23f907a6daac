/*
 * Click handler for the edit option of a common-phrase dialog. It opens
 * WxCutsLanguageUpdateActivity with the phrase's id and text as the wordId and content extras,
 * then closes the dialog.
 */
package com.ralvalor.jxclient.jingxin.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.ralvalor.jxclient.jingxin.activity.WxCutsLanguageUpdateActivity;

// 更新常用语

class UpdateWordClickListener implements View.OnClickListener {

    private final String wordId;
    private final String content;
    private final AlertDialog dialog;
    private final WxCutsLanguageListFragment fragment;

    UpdateWordClickListener(WxCutsLanguageListFragment fragment, String wordId, String content,
                                   AlertDialog dialog) {
        this.fragment = fragment;
        this.wordId = wordId;
        this.content = content;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), WxCutsLanguageUpdateActivity.class);
        intent.putExtra("wordId", wordId);
        intent.putExtra("content", content);
        // The editor is started before the dialog is dismissed, and this handler does not reload
        // the list itself.
        fragment.startActivity(intent);
        dialog.dismiss();
    }
}
