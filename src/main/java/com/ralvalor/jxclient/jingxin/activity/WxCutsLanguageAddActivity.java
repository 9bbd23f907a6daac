/*
 * Screen for adding a quick-reply phrase. The text box is capped at num characters, with a live "(
 * n / 100 )" counter. The toolbar save item rejects empty input, then sends a WxCutsLanguageBean
 * with the user's person id and the text through doCommand while a progress dialog is shown. On
 * success it shows a toast, broadcasts "com.wxlanguage.refresh" and closes; on failure it shows
 * the server's message, or a default message when there is none.
 */
package com.ralvalor.jxclient.jingxin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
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

/**
 * @ClassName:WxCutsLanguageAddActivity
 * @Description:添加快捷语
 */
public class WxCutsLanguageAddActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {

    @ViewInject(R.id.add_language)
    private EditText addLanguage;
    @ViewInject(R.id.show_num)
    private TextView showNum;

    private Toolbar toolbar;

    /**
     * Character limit checked in afterTextChanged; the "/ 100" in the counter text is written
     * separately, so both must change together.
     */
    private int num = 100;

    private void initView(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setTitle(R.string.add_language);
        setSupportActionBar(toolbar);
        // Toolbar menu clicks go to onMenuItemClick, where the save item is handled.
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxCutsLanguageAddActivity.this.finish();
            }
        });
        addLanguage.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Keeps the latest text so that afterTextChanged can compare its length with num.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                //输入框中的字符个数
                showNum.setText("( "+s.length()+" / 100 )");
                selectionStart =addLanguage.getSelectionStart();
                selectionEnd = addLanguage.getSelectionEnd();
                // When the text is over the limit, the character just before the cursor is
                // deleted. For example, typing a 101st character at the end gives selectionStart =
                // selectionEnd = 101, and delete(100, 101) brings the length back to 100.
                if (temp.length() > num)
                {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    addLanguage.setText(s);
                    addLanguage.setSelection(tempSelection);//恢复光标位置
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.jingxin_cuts_language_add);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_choose_save, menu);

        menu.findItem(R.id.action_choose_confirm);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_choose_confirm: {
                String s = addLanguage.getText().toString();
                // Empty input shows a toast and returns without sending any request or showing the
                // progress dialog.
                if(TextUtils.isEmpty(s)){
                    showToast(getString(R.string.add_language_isnull));
                    return false;
                }
                // onRequestSuccess and onRequestFailure below each dismiss this dialog.
                showProgressDialog(getString(R.string.add_language_tip));
                TARequest taRequest = new TARequest();
                WxCutsLanguageBean wxCutsLanguageBean =new WxCutsLanguageBean();
                wxCutsLanguageBean.setUserId(getJXClientApplication().getAppConfig().getPersonId());
                wxCutsLanguageBean.setContent(s);
                wxCutsLanguageBean.setWordId(null);
                taRequest.setData(wxCutsLanguageBean);
                taRequest.setTag(61);
                // The result arrives through the onRequestSuccess and onRequestFailure overrides
                // below.
                doCommand(R.string.wxcommand,taRequest,taiResponseListener);
                return false;
            }
        }
        return false;
    }

    @Override
    protected void onRequestFailure(TAResponse response) {
        super.onRequestFailure(response);
        dismissDialog();
        String showString = getString(R.string.add_language_fail);
        // Non-empty response data replaces the default failure text; the data is cast to String.
        if (response.getData()!=null){
            String data = (String) response.getData();
            if(!TextUtils.isEmpty(data)){
                showString = data;
            }
        }
        showToast(showString);
    }

    @Override
    protected void onRequestSuccess(TAResponse response) {
        super.onRequestSuccess(response);
        dismissDialog();
        showToast(getString(R.string.add_language_success));
        // Receivers listening for this action can reload their phrase lists; the screen closes
        // right after.
        sendBroadcast(new Intent("com.wxlanguage.refresh"));
        finish();
    }
}
