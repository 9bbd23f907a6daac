package com.ralvalor.jxclient.jingxin.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.ta.TAApplication;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.bean.WxCutsLanguageBean;

/**
 * 修改快捷语：编辑一条自定义快捷语并保存到服务器（insertOrUpdateShortCutsLanguage，tag 61），
 * 成功后通知快捷语列表重新查询。
 */
public class UpdateLanguageFragment extends DialogFragment {

    private static final String WORD_ID = "wordId";
    private static final String WORD = "word";

    public UpdateLanguageFragment() {
    }

    public UpdateLanguageFragment(String wordId, String word) {
        Bundle args = new Bundle();
        args.putString(WORD_ID, wordId);
        args.putString(WORD, word);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText input = new EditText(getActivity());
        input.setText(getArguments().getString(WORD));
        input.setSelection(input.getText().length());
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.update_language)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        save(input.getText().toString());
                    }
                })
                .create();
    }

    private void save(String content) {
        final TAApplication app = (TAApplication) getActivity().getApplication();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(app, R.string.add_language_isnull, Toast.LENGTH_SHORT).show();
            return;
        }
        WxCutsLanguageBean bean = new WxCutsLanguageBean();
        bean.setUserId(((JXClientApplication) app).getAppConfig().getPersonId());
        bean.setWordId(getArguments().getString(WORD_ID));
        bean.setContent(content);
        TARequest request = new TARequest();
        request.setData(bean);
        request.setTag(61);
        app.doCommand(R.string.wxcommand, request, new TAIResponseListener() {
            @Override
            public void onSuccess(TAResponse response) {
                Toast.makeText(app, R.string.update_language_success, Toast.LENGTH_SHORT).show();
                app.sendBroadcast(new Intent(WxCutsLanguageListFragment.LANGUAGE_REFRESH));
            }

            @Override
            public void onFailure(TAResponse response) {
                Object reason = response.getData();
                Toast.makeText(app, reason instanceof String && !TextUtils.isEmpty((String) reason)
                        ? (String) reason : app.getString(R.string.update_language_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
