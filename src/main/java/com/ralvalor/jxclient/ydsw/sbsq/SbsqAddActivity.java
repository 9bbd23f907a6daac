package com.ralvalor.jxclient.ydsw.sbsq;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.google.gson.reflect.TypeToken;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.ydsw.YdswBaseActivity;
import com.ralvalor.jxclient.ydsw.YdswCache;
import com.ralvalor.jxclient.ydsw.hysq.bean.DbrwDealRequest;
import com.ralvalor.jxclient.ydsw.hysq.bean.DbrwItemBean;
import com.ralvalor.jxclient.ydsw.hysq.bean.DealOperateBean;
import com.ralvalor.jxclient.ydsw.hysq.bean.DicItemBean;
import com.ralvalor.jxclient.ydsw.hysq.bean.GetDicRequest;
import com.ralvalor.jxclient.ydsw.hysq.bean.HysqAddResponse;
import com.ralvalor.jxclient.ydsw.hysq.bean.QueryTjanztResponse;
import com.ralvalor.jxclient.ydsw.hysq.bean.QueryUserRequest;
import com.ralvalor.jxclient.ydsw.hysq.bean.SqdtjanQueryBean;
import com.ralvalor.jxclient.ydsw.hysq.bean.SubmitJsjsbwxApply;
import com.ralvalor.jxclient.ydsw.hysq.bean.UserItemBean;
import com.ralvalor.jxclient.ydsw.hysq.dialog.MultipleChooseActivity;
import com.ralvalor.jxclient.ydsw.hysq.util.CheckBoxUtil;
import com.ralvalor.jxclient.ydsw.sbsq.util.RadioUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 设备维护申请: a new device-repair application, or the edit of one (extra DATA). The user picks
 * the kind of device (jsjsbwx_type) and what is wrong (jsjsbwx_scope, "其它" with own words),
 * saves (saveJsjsbwx / updateJsjsbwx) and may send it for approval at once, to a chosen handler
 * when the first step needs one.
 */
public class SbsqAddActivity extends YdswBaseActivity {

    private final int INIT_ACTION = 110;
    private final int REQ_SAVE = 101;
    private final int SELECT_ANZT = 120;
    private final int QUERY_USERS = 122;
    private final int SUBMIT_APPLY = 133;
    private final int SELECT_DIALOG = 119;
    private DbrwItemBean applyBean;
    private String applyId, userId;
    private RadioGroup typeGroup;
    private LinearLayout scopeLayout;
    private RadioUtil radioUtil;
    private CheckBoxUtil checkBoxUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sbsq_add);
        initToolBar();
        setTitle("设备维护申请");
        typeGroup = (RadioGroup) findViewById(R.id.sbsq_type_group);
        scopeLayout = (LinearLayout) findViewById(R.id.sbsq_scope_layout);
        radioUtil = RadioUtil.getInstance(this);
        checkBoxUtil = CheckBoxUtil.getInstance(this);
        applyBean = (DbrwItemBean) getIntent().getSerializableExtra("DATA");
        if (applyBean == null) {
            applyBean = new DbrwItemBean();
            applyBean.setApplyUserId(getUserID());
        }
        loadDic();
    }

    private void loadDic() {
        showProgressDialog("正在初始化数据，请稍后...");
        GetDicRequest request = new GetDicRequest();
        request.setType(YdswCache.DicData.SBWH_TYPE + "," + YdswCache.DicData.SBWH_SCOPE);
        objType = new TypeToken<Map<String, ArrayList<DicItemBean>>>() {
        }.getType();
        lcspPost(request, "getCommonCode", INIT_ACTION);
    }

    private static String[] names(List<DicItemBean> items, int extra) {
        String[] names = new String[(items == null ? 0 : items.size()) + extra];
        for (int i = 0; i < names.length - extra; i++) {
            names[i] = items.get(i).getName();
        }
        return names;
    }

    private void fillForm(Map<String, ArrayList<DicItemBean>> dic) {
        // showRadioGroup leaves out the last entry of the array it is given, so one blank is added.
        String[] types = names(dic.get(YdswCache.DicData.SBWH_TYPE), 1);
        types[types.length - 1] = "";
        radioUtil.showRadioGroup(typeGroup, types, applyBean.getType());
        checkBoxUtil.showCheckBox(scopeLayout, names(dic.get(YdswCache.DicData.SBWH_SCOPE), 0), applyBean.getDemand());
        checkBoxUtil.initState(applyBean.getScope(), applyBean.getDemand());
    }

    private void save() {
        if (TextUtils.isEmpty(radioUtil.getCheckedData())) {
            showJxAlertDialog("请选择设备类型！", false);
            return;
        }
        String scope = checkBoxUtil.getSelectCodes();
        if (TextUtils.isEmpty(scope)) {
            showJxAlertDialog("请选择维护事项！", false);
            return;
        }
        showProgressDialog("提交中，请稍后...");
        DbrwItemBean item = new DbrwItemBean();
        item.setId(applyBean.getId());
        item.setApplyUserId(applyBean.getApplyUserId());
        item.setType(radioUtil.getCheckedData());
        item.setScope(scope);
        item.setDemand(checkBoxUtil.getOtherDemand());
        DealOperateBean operate = new DealOperateBean();
        operate.setApplyId(applyBean.getId());
        operate.setUserId(getUserID());
        DbrwDealRequest request = new DbrwDealRequest();
        request.setApply(item);
        request.setOperate(operate);
        objType = new TypeToken<HysqAddResponse>() {
        }.getType();
        lcspPost(request, TextUtils.isEmpty(applyBean.getId()) ? "saveJsjsbwx" : "updateJsjsbwx", REQ_SAVE);
    }

    @Override
    protected void onConfirmAction() {
        super.onConfirmAction();
        showProgressDialog("数据读取中，请稍后...");
        SqdtjanQueryBean query = new SqdtjanQueryBean();
        query.setUserId(getUserID());
        objType = new TypeToken<List<QueryTjanztResponse>>() {
        }.getType();
        lcspPost(query, "getJsjsbwxSubmitBtn", SELECT_ANZT);
    }

    @Override
    protected void onCancelAction() {
        super.onCancelAction();
        sendBroadCast(YdswCache.DbgwBroadCast.SBWH_REFRESH);
        setResult(RESULT_OK);
        finish();
    }

    private void queryUsers(QueryTjanztResponse step) {
        showProgressDialog("数据读取中，请稍后...");
        QueryUserRequest request = new QueryUserRequest();
        request.setUserId(getUserID());
        request.setApplyUserId(applyBean.getApplyUserId());
        request.setGroupId(step.getGroupId());
        request.setTaskKey(step.getTaskKey());
        objType = new TypeToken<ArrayList<UserItemBean>>() {
        }.getType();
        lcspPost(request, "getJsjsbwxFlowUser", QUERY_USERS);
    }

    private void submitApply() {
        showProgressDialog("正在提交，请稍等...");
        SubmitJsjsbwxApply request = new SubmitJsjsbwxApply();
        request.setUserId(getUserID());
        request.setUserName(JXClientApplication.getJXApplication().getAppConfig().getPoliceName());
        request.setApplyId(applyId);
        request.setFlowUser(userId);
        lcspPost(request, "submitJsjsbwxApply", SUBMIT_APPLY);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onReceiveMsg(Message msg) {
        super.onReceiveMsg(msg);
        dismissDialog();
        if (msg.arg1 < 0) {
            showJxAlertDialog(getErrorMsg(msg), false);
            return;
        }
        switch (msg.what) {
            case INIT_ACTION:
                Map<String, ArrayList<DicItemBean>> dic = (Map<String, ArrayList<DicItemBean>>) msg.obj;
                if (dic == null) {
                    showJxAlertDialog("数据字典初始化失败，请稍后再试", "知道了", true);
                } else {
                    fillForm(dic);
                }
                break;
            case REQ_SAVE:
                HysqAddResponse saved = (HysqAddResponse) msg.obj;
                applyId = saved != null && saved.getId() != null ? saved.getId() : applyBean.getId();
                // A later save of this screen updates the saved application instead of creating another.
                applyBean.setId(applyId);
                showJxConfirmDialog("取消", "发送", "保存成功，是否发送审批？");
                break;
            case SELECT_ANZT:
                List<QueryTjanztResponse> steps = (List<QueryTjanztResponse>) msg.obj;
                if (steps == null || steps.isEmpty()) {
                    showJxAlertDialog("数据获取失败，请稍后再试", false);
                } else if ("1".equals(steps.get(0).getOperate())) {
                    queryUsers(steps.get(0));
                } else {
                    submitApply();
                }
                break;
            case QUERY_USERS:
                ArrayList<UserItemBean> users = (ArrayList<UserItemBean>) msg.obj;
                if (users == null || users.isEmpty()) {
                    showJxAlertDialog("数据加载失败，请稍后再试！", false);
                } else {
                    Intent intent = new Intent(this, MultipleChooseActivity.class);
                    intent.putExtra("DATA", users);
                    intent.putExtra("MORE", true);
                    intent.putExtra("TYPE", "user");
                    intent.putExtra("TITLE", "请选择人员");
                    startActivityForResult(intent, SELECT_DIALOG);
                }
                break;
            case SUBMIT_APPLY:
                showToast("发送成功！");
                sendBroadCast(YdswCache.DbgwBroadCast.SBWH_REFRESH);
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_DIALOG && resultCode == RESULT_OK && data != null
                && "user".equals(data.getStringExtra("TYPE")) && TextUtils.isEmpty(data.getStringExtra("cancel"))) {
            userId = data.getStringExtra("RESULT");
            submitApply();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_push) {
            save();
        }
        return super.onOptionsItemSelected(item);
    }
}
