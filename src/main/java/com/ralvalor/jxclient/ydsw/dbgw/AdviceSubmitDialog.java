/*
 * Collects one line of text in a dialog-styled screen and posts it either as a handling-status
 * entry or as a proposed opinion for one item. onCreate reads NodeID, ItemKey and Nbrxm from the
 * launching intent before binding views. Whether Nbrxm is empty then decides the title, the
 * request bean and the business type. Confirm checks the text, shows a progress dialog, stores the
 * response type and calls httpPost. The reply reaches onReceiveMsg, which closes the progress
 * dialog and then either shows an error alert or sets RESULT_OK and finishes.
 */
package com.ralvalor.jxclient.ydsw.dbgw;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.JXProgressDialog;
import com.ralvalor.jxclient.ydsw.YdswBaseActivity;
import com.ralvalor.jxclient.ydsw.YdswCache;
import com.ralvalor.jxclient.ydsw.dbgw.bean.CommonSuccessResponse;
import com.ralvalor.jxclient.ydsw.dbgw.bean.NbyjSubmitBean;
import com.ralvalor.jxclient.ydsw.dbgw.bean.SubmitBlqkBean;
import com.ralvalor.woxin.utils.ToastUtil;

public class AdviceSubmitDialog extends YdswBaseActivity implements View.OnClickListener  {

    /* 意见提交 */
    private Button cancel, confirm;

    /* 控件 */
    private TextView title;
    private EditText adviceEdit;

    /* 提交办理情况或拟办意见 */
    private final int SUBMIT_ADVICE_NBYJ = 1;
    private final int SUBMIT_ADVICE_BLQK = 2;

    /*** 节点id */
    private String NodeID;

    /** 事项唯一标识*/
    private String ItemKey;

    /** session */
    private String jsessionid;

    /**
     * Empty or absent selects the handling-status path. A non-empty value selects the
     * proposed-opinion path and is also sent as the bean's Nbrxm.
     */
    private String Nbrxm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dbgw_advice_dialog);
        initToolBar();
        // getData must run before initView, which reads Nbrxm to pick the title. finish() does not
        // return from onCreate, so with missing extras initView still runs and shows the
        // handling-status title.
        getData();
        initView();
    }

    /**
     * 获得数据
     */
    private void getData(){
        Bundle data = getIntent().getExtras();
        if(data != null){
            NodeID = data.getString("NodeID");
            ItemKey = data.getString("ItemKey");
            jsessionid = data.getString("jsessionid");
            Nbrxm = data.getString("Nbrxm");
        }else{
            showToast("参数异常！");
            finish();
        }
    }
    private void initView() {
        getSupportActionBar().hide();
        cancel = (Button) findViewById(R.id.close_btn);
        confirm = (Button) findViewById(R.id.confirm_btn);
        title = (TextView) findViewById(R.id.gs_dialog_title);
        adviceEdit = (EditText) findViewById(R.id.gs_dialog_edit);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        if(TextUtils.isEmpty(Nbrxm)){
            title.setText("提交办理情况");
        }else{
            title.setText("提交拟办意见");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close_btn:
                finish();
                break;
            case R.id.confirm_btn:
                submitAdvice();
                break;
        }
    }

    /**
     * 提交意见
     */
    private void submitAdvice(){
        // Only an empty string is rejected; text made of spaces passes and is sent.
        if(TextUtils.isEmpty(adviceEdit.getText().toString())){
            ToastUtil.showToast(this,"请填写内容后再提交!");
        }else{
            showProgressDialog("正在提交，请稍候...",false);
            // The inherited objType is assigned before posting so the base class knows which type
            // to parse the reply into.
            objType = new TypeToken<CommonSuccessResponse>(){}.getType();
            // The default is the handling-status business type, replaced by the proposed-opinion
            // type when Nbrxm is present.
            String bussinessType = "oa_tjblqk";
            if(!TextUtils.isEmpty(Nbrxm)){
                bussinessType = "oa_tjnbxx";
            }
            if(!TextUtils.isEmpty(Nbrxm)){
                submitNbyj(bussinessType);
            }else{
                submitBlqk(bussinessType);
            }
        }
    }

    /**
     * 提交办理情况
     */
    private void submitBlqk(String type){
        SubmitBlqkBean bean = new SubmitBlqkBean();
        // The session comes from the shared YdswCache value, not from the jsessionid extra read in
        // getData.
        bean.setJsessionid(YdswCache.DbgwCache.SESSION_ID);
        bean.setItemKey(ItemKey);
        bean.setSpsm(adviceEdit.getText().toString());
        bean.setNodeID(NodeID);
        // onReceiveMsg does not compare message.what against the codes 110 or 119 passed here, so
        // both submit paths share one reply handler.
        httpPost(bean,type,GWCL_TJBLQK);
    }

    private void submitNbyj(String type){
        NbyjSubmitBean bean = new NbyjSubmitBean();
        bean.setNodeID(NodeID);
        bean.setItemKey(ItemKey);
        bean.setJsessionid(YdswCache.DbgwCache.SESSION_ID);
        bean.setNbrxm(Nbrxm);
        bean.setNbyj(adviceEdit.getText().toString());
        httpPost(bean,type,GWCL_TJNBYJ);
    }

    private final int GWCL_TJBLQK = 110;//提交办理情况
    private final int GWCL_TJNBYJ = 119;//提交拟办意见

    @Override
    protected void onReceiveMsg(Message message) {
        super.onReceiveMsg(message);
        dismissDialog();
        // A negative arg1 marks failure; the screen stays open with the typed text so the user can
        // confirm again.
        if(message.arg1<0){
            showJxAlertDialog("请求失败，请稍后再试！", true);
            return;
        }
        showToast("提交成功");
        // RESULT_OK is what a caller that started this screen with startActivityForResult receives
        // on success.
        setResult(Activity.RESULT_OK);
        finish();

    }


    private JXProgressDialog dialog = null;

    /**
     * One JXProgressDialog is created lazily and reused. Passing the same flag twice makes
     * cancel-button visibility and cancelability match.
     */
    @Override
    protected void showProgressDialog(String text, boolean isShowCancelBtn) {
        if(dialog == null) {
            dialog = new JXProgressDialog();
        }
        dialog.show(this, text, isShowCancelBtn, isShowCancelBtn, cancelListener);
    }

    /** 进度条取消 */
    @Override
    protected void dismissDialog() {
        // The isFinishing check skips dismissal while the activity is closing. Resetting the field
        // makes the next showProgressDialog build a fresh dialog.
        if(dialog != null && !isFinishing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private OnCancelListener cancelListener = new OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {

        }
    };

    /**
     * Holds the activity and turns a dialog cancel into a call to its dismissDialog.
     */
    static class DismissOnCancel implements DialogInterface.OnCancelListener {
        final AdviceSubmitDialog dialog;

        DismissOnCancel(AdviceSubmitDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            this.dialog.dismissDialog();
        }
    }
}
