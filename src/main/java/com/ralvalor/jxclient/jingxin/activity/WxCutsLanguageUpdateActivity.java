/*
 * Edits one existing shortcut phrase. The phrase id and its current text arrive as intent extras,
 * and the text is shown in an editable field with a live character counter capped at num
 * characters. The confirm menu item sends the edited text, the phrase id and the user id in a
 * request tagged 61. On success the screen broadcasts a refresh action and closes; on failure it
 * shows the server's message or a default one.
 */
package com.ralvalor.jxclient.jingxin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.jingxin.bean.WxCutsLanguageBean;

public class WxCutsLanguageUpdateActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {

    @ViewInject(R.id.add_language)
    private EditText addLanguage;
    @ViewInject(R.id.show_num)
    private TextView showNum;

    private Toolbar toolbar;
    private String wordId;
    private String content;
    /**
     * Maximum phrase length, used both in the counter text and by the watcher that trims input
     * beyond it.
     */
    int num = 100;

    public static final String WORDID = "wordId";
    public static final String CONTENT = "content";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jingxin_cuts_language_add);

        // Injection must happen before initView, which writes to addLanguage and showNum.
        ViewUtils.inject(this);
        Intent intent = getIntent();
        if (null != intent) {
            // Both stay null if the extras are missing; initView sets content into the field and
            // reads its length to draw the first counter.
            wordId = intent.getStringExtra(WORDID);
            content = intent.getStringExtra(CONTENT);
        }

        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        //菜单添加确认按钮
        MenuInflater matterMenuInflater = getMenuInflater();
        matterMenuInflater.inflate(R.menu.menu_choose_confirm, menu);
        MenuItem menuShare = menu.findItem(R.id.action_choose_confirm);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_choose_confirm:

                String languageContent = addLanguage.getText().toString();
                // Empty text stops here with a toast and no request is sent; whitespace-only text
                // is not empty and goes through.
                if (TextUtils.isEmpty(languageContent)) {
                    showToast(getString(R.string.add_language_isnull));
                    return false;
                }

                showProgressDialog(getString(R.string.add_language_tip));
                TARequest taRequest = new TARequest();
                WxCutsLanguageBean languageBean = new WxCutsLanguageBean();
                languageBean.setUserId(getJXClientApplication().getAppConfig().getPersonId());
                languageBean.setContent(languageContent);
                // The id from the intent identifies which phrase is being changed; the user id
                // comes from the app config.
                languageBean.setWordId(wordId);

                taRequest.setData(languageBean);
                taRequest.setTag(61);
                doCommand(R.string.wxcommand, taRequest, taiResponseListener);

                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {

        //toolbar 相关设置
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setTitle(R.string.update_language);
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(this);

        //back键添加点击事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxCutsLanguageUpdateActivity.this.finish();
            }
        });

        addLanguage.setText(content);

        //光标移到已有文字末尾
        addLanguage.setSelection(addLanguage.getText().length());
        //显示字数变化
        showNum.setText("(" + content.length() + "/" + num+ ")");

        addLanguage.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // charSequence is the field's own text, so temp.length() in afterTextChanged is
                // the length after the edit.
                temp = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every change, including changes caused by the trimming below, so the
                // counter ends on the trimmed length.
                showNum.setText("( " + editable.length() + " / " + num + " )");
                selectionStart = addLanguage.getSelectionStart();
                selectionEnd = addLanguage.getSelectionEnd();
                // Over the limit, the text from one before the selection start to the selection
                // end is deleted. Example: typing one character at the end of 100 gives 101, so
                // characters 100 to 101 are removed and the length is back to 100.
                if (temp.length() > num) {
                    editable.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    addLanguage.setText(editable);
                    addLanguage.setSelection(tempSelection);
                }
            }
        });

    }

    @Override
    protected void onRequestSuccess(TAResponse arg0) {
        super.onRequestSuccess(arg0);
        dismissDialog();

        // Any successful reply is treated as a saved edit; the tag and data are not checked.
        showToast(getString(R.string.update_language_success));
        // 发广播更新
        sendBroadcast(new Intent("com.wxlanguage.refresh"));
        finish();
    }

    @Override
    protected void onRequestFailure(TAResponse arg0) {
        super.onRequestFailure(arg0);

        dismissDialog();
        String message = getString(R.string.update_language_fail);
        // Uses the reply's text when it is a non-empty string, otherwise the default update-failed
        // message.
        if (arg0.getData() != null) {
            String dataMessage = (String) arg0.getData();
            if (!TextUtils.isEmpty(dataMessage)) {
                message = dataMessage;
            }
        }
        showToast(message);
    }
}
