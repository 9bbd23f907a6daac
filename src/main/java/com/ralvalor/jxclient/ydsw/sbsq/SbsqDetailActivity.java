/*
 * Shows one apply record, fetched by applyId and taskId, with its fields, its approval steps and a
 * bottom row of actions chosen from its state. Each server call goes through lcspPost with a
 * request code, and its reply comes back in onReceiveMsg under that code in msg.what. A draft is
 * sent by asking for submit-button info, optionally picking a person in MultipleChooseActivity,
 * then submitting. A pending task is handled by optionally picking a person, then entering an
 * opinion and completing it. The flows share response, currentBtn, userID and
 * query_user_current_type, and successful changes broadcast a refresh action.
 */
package com.ralvalor.jxclient.ydsw.sbsq;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.ydsw.YdswBaseActivity;
import com.ralvalor.jxclient.ydsw.YdswCache;
import com.ralvalor.jxclient.ydsw.hysq.bean.ApproveRecord;
import com.ralvalor.jxclient.ydsw.hysq.bean.BtnBean;
import com.ralvalor.jxclient.ydsw.hysq.bean.DbrwDealRequest;
import com.ralvalor.jxclient.ydsw.hysq.bean.DbrwDetailRequest;
import com.ralvalor.jxclient.ydsw.hysq.bean.DealOperateBean;
import com.ralvalor.jxclient.ydsw.hysq.bean.DelRequest;
import com.ralvalor.jxclient.ydsw.hysq.bean.QueryTjanztResponse;
import com.ralvalor.jxclient.ydsw.hysq.bean.QueryUserRequest;
import com.ralvalor.jxclient.ydsw.hysq.bean.SendReMindMsgBean;
import com.ralvalor.jxclient.ydsw.hysq.bean.SqdtjanQueryBean;
import com.ralvalor.jxclient.ydsw.hysq.bean.SubmitJsjsbwxApply;
import com.ralvalor.jxclient.ydsw.hysq.bean.UserItemBean;
import com.ralvalor.jxclient.ydsw.hysq.dialog.DbrwDealDialog;
import com.ralvalor.jxclient.ydsw.hysq.dialog.MultipleChooseActivity;
import com.ralvalor.jxclient.ydsw.sbsq.bean.SbsqDetailResponse;

import java.util.ArrayList;
import java.util.List;

public class SbsqDetailActivity extends YdswBaseActivity {

    /**
     * Request codes. All except SELECT_DIALOG and REFRESH_DIALOG return as msg.what from lcspPost;
     * those two are startActivityForResult codes read in onActivityResult.
     */
    private final int TYPE_QUERY_DETAIL = 101;
    private final int TYPE_SPYJ = 102;
    private final int TYPE_SEND_PUSH = 106;
    private final int QUERY_USERS = 122;
    private final int TYPE_DEL = 109;
    private final int SUBMIT_APPLY = 19;
    private final int SELECT_DIALOG = 119;
    private final int REFRESH_DIALOG = 139;
    private final int SELECT_ANZT = 220;
    private LinearLayout spyj;
    private LinearLayout bottom;

    private String applyId;
    private String taskId;
    private String mType;
    private TextView sqbh;
    private TextView sxfl;
    private TextView sxms;
    private TextView other;
    private TextView btn_action1;
    private TextView btn_action2;
    private TextView btn_action3;
    /**
     * Set by dbOperate and read by sendAction for the button id, so a task can only be completed
     * after a button tap.
     */
    private BtnBean currentBtn = null;
    private boolean selectPerson = false;
    private SbsqDetailResponse response;

    /**
     * Person id returned by the chooser and sent as the flow user by both sendAction and
     * submiApply; stays null when no chooser step ran.
     */
    private String userID;

    /**
     * Tells onActivityResult which flow asked for a person: 3 continues to the opinion dialog, 5
     * submits the draft; -1 until queryUsers first runs.
     */
    private int QUERY_USER_TYPE_SPYJ = 3;
    private int QUERY_USER_TYPE_SUBMIT = 5;
    private int query_user_current_type = -1;

    /**
     * Reloads the detail whenever this receiver gets a broadcast.
     */
    private final BroadcastReceiver refreshBroad = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    };

    /**
     * The time label in fillSpyj never gets a tag, so tapping it always sends a reminder.
     */
    private View.OnClickListener remindListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String tag = (String) v.getTag();
            if (tag == null) {
                remindAction();
            }
        }
    };

    /**
     * Passes the apply, the tapped button's BtnBean (null for the fixed draft edit button, which
     * has no tag) and taskId to SbsqAddActivity. It starts with REFRESH_DIALOG, so an OK result
     * from the editor closes this screen.
     */
    private View.OnClickListener editListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("DATA", response.getApply());
            bundle.putSerializable("btnState", (BtnBean)v.getTag());
            bundle.putString("taskId", taskId);
            Intent intent = new Intent(SbsqDetailActivity.this, SbsqAddActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, REFRESH_DIALOG);
        }
    };

    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            delAction();
        }
    };

    /**
     * Sending a draft starts by asking the server how the submit step works; the reply arrives as
     * SELECT_ANZT.
     */
    private View.OnClickListener sendListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            queryState();
        }
    };

    /**
     * The tag is the BtnBean that initBtn attached to the generated button.
     */
    private View.OnClickListener dbListenr = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BtnBean b = (BtnBean) view.getTag();
            dbOperate(b);
        }
    };

    /**
     * Operate "1" means a person must be picked first: queryUsers opens the chooser, and
     * onActivityResult then calls send. Any other value goes straight to the opinion dialog.
     */
    private void dbOperate(BtnBean b) {
        currentBtn = b;
        if ("1".equals(b.getOperate())) {
            queryUsers(QUERY_USER_TYPE_SPYJ, b.getGroupId(), b.getTaskKey());
        } else {
            send();
        }
    }

    /**
     * Confirming this dialog calls onConfirmAction, which runs delSbwh.
     */
    private void delAction() {
        showJxConfirmDialog("取消", "删除", "确定要删除吗？");
    }

    private void delSbwh() {
        showProgressDialog("正在删除，请稍后...");
        DelRequest delRequest = new DelRequest();
        delRequest.setApplyId(applyId);
        lcspPost(delRequest, "delJsjsbwx", TYPE_DEL);
    }

    /**
     * The first record is the current step: highlighted, with the doing icon, and its second line
     * is a hint rather than a date. If the apply was sent back it asks for an edit and resubmit.
     * If it is not archived and the viewer is not the applicant, it becomes a tappable remind
     * link. Otherwise it shows the date. Later records show user name and result with the done
     * icon. A null list leaves the old rows in place.
     */
    private void fillSpyj(List<ApproveRecord> records) {
        if (records != null) {
            // Clears earlier rows so a reload does not duplicate them.
            spyj.removeAllViews();
            for (int i = 0; i < records.size(); i++) {
                ApproveRecord approveRecord = records.get(i);
                View record = LayoutInflater.from(this).inflate(R.layout.hysq_ldsp_item, null);
                ImageView speed_icon = (ImageView) record.findViewById(R.id.speed_icon);
                TextView title = (TextView) record.findViewById(R.id.spjd_title);
                TextView time = (TextView) record.findViewById(R.id.spjd_timee);

                if (i == 0) {
                    title.setText(approveRecord.getApproveResult());
                    title.setTextColor(getResources().getColor(R.color.cor8));
                    time.setTextColor(getResources().getColor(R.color.cor8));
                    if (isBack(response)) {
                        time.setText("请点击下方编辑按钮重新提交");
                    } else if (!hasDd() && !isApplyUserSelf()) {
                        time.setText("点击提醒");
                        time.setOnClickListener(remindListener);
                    } else {
                        time.setText(approveRecord.getApproveDateStr());
                    }
                    speed_icon.setImageResource(R.drawable.icon_doing);
                } else {
                    title.setText(approveRecord.getUserName() + "  " + approveRecord.getApproveResult());
                    time.setText(approveRecord.getApproveDateStr());
                    title.setTextColor(getResources().getColor(R.color.cor2));
                    time.setTextColor(getResources().getColor(R.color.cor2));
                    speed_icon.setImageResource(R.drawable.icon_done);
                }

                spyj.addView(record);
            }
        }
    }

    /**
     * Fills nothing when the apply is null, so initBtn's own null check is not reached from here.
     */
    private void fillView(SbsqDetailResponse response) {
        if (response.getApply() != null) {
            sqbh.setText(response.getApply().getIdentifier());
            sxfl.setText(response.getApply().getType());
            sxms.setText(response.getApply().getScope());
            other.setText(response.getApply().getDemand());
            fillSpyj(response.getApproveRecord());
            initBtn(response);
        }
    }

    /**
     * Reads the launch extras; an empty applyId shows a toast and finishes.
     */
    private void getData() {
        applyId = getIntent().getStringExtra("applyId");
        taskId = getIntent().getStringExtra("taskId");
        mType = getIntent().getStringExtra("mType");

        if (TextUtils.isEmpty(applyId)) {
            showToast("参数错误");
            finish();
        }
    }

    /**
     * True only when the apply state equals YGD.
     */
    private boolean hasDd() {
        if (response != null && response.getApply() != null) {
            if (YdswCache.DbrwState.YGD.equals(response.getApply().getState())) {
                return true;
            }
        }
        return false;
    }

    /**
     * "wc" mode shows no actions. A WTJ draft gets the three fixed buttons: edit, delete and send.
     * Otherwise one equal-width TextView is built per server button. An ENEDITABLE button adds a
     * single edit button and stops the loop. For example, buttons [A, B(editable), C] give A then
     * Edit, and C is dropped.
     */
    private void initBtn(SbsqDetailResponse response) {
        if (mType != null && "wc".equals(mType)) {
            return;
        }

        if (response.getApply() == null) {
            showJxAlertDialog("服务器返回数据异常，请稍后再试！", true);
            return;
        }
        if (YdswCache.DbrwState.WTJ.equals(response.getApply().getState())) {
            // 编辑、删除、发送
            bottom.setVisibility(View.VISIBLE);
            btn_action1.setVisibility(View.VISIBLE);
            btn_action1.setText("编辑");
            btn_action1.setOnClickListener(editListener);

            btn_action2.setVisibility(View.VISIBLE);
            btn_action2.setText("删除");
            btn_action2.setOnClickListener(deleteListener);

            btn_action3.setVisibility(View.VISIBLE);
            btn_action3.setText("发送");
            btn_action3.setOnClickListener(sendListener);
        } else {
            if (response.getBtns() != null && !response.getBtns().isEmpty()) {
                bottom.setVisibility(View.VISIBLE);
                // Removes earlier children so a reload does not stack buttons.
                bottom.removeAllViews();
                for (int i = 0; i < response.getBtns().size(); i++) {
                    BtnBean b = (BtnBean) response.getBtns().get(i);
                    if (YdswCache.SplcEditApplyState.ENEDITABLE.equals(b.getEditApply())) {
                        bottom.setVisibility(View.VISIBLE);
                        TextView edit_tv = new TextView(this);
                        edit_tv.setText("编辑");
                        edit_tv.setOnClickListener(editListener);
                        edit_tv.setTextColor(getResources().getColor(R.color.cor8));
                        edit_tv.setGravity(Gravity.CENTER);
                        edit_tv.setTag(b);

                        edit_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        edit_tv.setBackgroundResource(R.drawable.jingyuan_cylxr_list_selector);
                        // Width 0 with weight 1 makes every button share the row equally.
                        LinearLayout.LayoutParams edit_tv_layout = new LinearLayout.LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.padding_48), 1);
                        edit_tv.setLayoutParams(edit_tv_layout);
                        bottom.addView(edit_tv);
                        break;
                    }
                    TextView tv = new TextView(this);
                    tv.setText(b.getBtnName());
                    tv.setOnClickListener(dbListenr);
                    tv.setTextColor(getResources().getColor(R.color.cor8));
                    tv.setGravity(Gravity.CENTER);
                    tv.setTag(b);
                    // Every button but the last gets a divider on its right. With 3 buttons,
                    // indexes 0 and 1 get one; a single button gets none.
                    if (response.getBtns().size() > 1 && i < response.getBtns().size() - 1) {
                        Drawable drawable = getResources().getDrawable(R.drawable.img_v_spilt_line);
                        // setCompoundDrawables draws with the bounds already set on the drawable,
                        // so they must be given first.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv.setCompoundDrawables(null, null, drawable, null);
                    }
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    tv.setBackgroundResource(R.drawable.jingyuan_cylxr_list_selector);
                    LinearLayout.LayoutParams tv_layout = new LinearLayout.LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.padding_48), 1);
                    tv.setLayoutParams(tv_layout);
                    bottom.addView(tv);
                }
            }
        }
    }


    /**
     * Compares the applicant id with the logged-in person id from the app config; a null applicant
     * id gives false.
     */
    private boolean isApplyUserSelf() {
        if (response != null && response.getApply() != null) {
            if (response.getApply().getApplyUserId() != null &&
                    response.getApply().getApplyUserId().equals(JXClientApplication.getJXApplication().getAppConfig().getPersonId())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Treats the apply as sent back only when its state is YTJ and at least one button is
     * ENEDITABLE; no buttons gives false.
     */
    private boolean isBack(SbsqDetailResponse response) {
        if (response != null) {
            if (response.getApply() != null) {
                if (YdswCache.DbrwState.YTJ.equals(response.getApply().getState())) {
                    if (response.getBtns() != null && !response.getBtns().isEmpty()) {
                        for (int i = 0; i < response.getBtns().size(); i++) {
                            BtnBean b = (BtnBean) response.getBtns().get(i);
                            if (YdswCache.SplcEditApplyState.ENEDITABLE.equals(b.getEditApply())) return true;
                        }
                        return false;
                    }
                }
            }
        }

        return false;
    }

    private void loadData() {
        showProgressDialog("正在获取，请稍后...");
        DbrwDetailRequest request = new DbrwDetailRequest();
        request.setApplyId(applyId);
        request.setTaskId(taskId);
        // Sets the type the reply is parsed into before posting.
        objType = new TypeToken<SbsqDetailResponse>() {
        }.getType();
        lcspPost(request, "getJsjsbwx", TYPE_QUERY_DETAIL);
    }

    /**
     * The reply is a list whose first entry decides, in onReceiveMsg, whether a person must be
     * chosen before submitting.
     */
    private void queryState() {
        showProgressDialog("数据读取中，请稍后...");
        SqdtjanQueryBean bean = new SqdtjanQueryBean();
        bean.setUserId(getUserID());
        objType = new TypeToken<List<QueryTjanztResponse>>() {
        }.getType();
        lcspPost(bean, "getJsjsbwxSubmitBtn", SELECT_ANZT);
    }

    /**
     * Records the caller's flow type first, because the chosen person comes back later through
     * onActivityResult. applyUserId is added only once the detail has loaded.
     */
    private void queryUsers(int type, String groupId, String taskKey) {
        query_user_current_type = type;
        QueryUserRequest queryUserRequest = new QueryUserRequest();
        queryUserRequest.setUserId(getUserID());
        if (response != null && response.getApply() != null)
            queryUserRequest.setApplyUserId(response.getApply().getApplyUserId());
        queryUserRequest.setGroupId(groupId);
        queryUserRequest.setTaskKey(taskKey);
        objType = new TypeToken<ArrayList<UserItemBean>>() {
        }.getType();
        lcspPost(queryUserRequest, "getJsjsbwxFlowUser", QUERY_USERS);
    }

    private void remindAction() {
        showProgressDialog("正在发送提醒，请稍后...", false);
        SendReMindMsgBean s = new SendReMindMsgBean();
        s.setApplyId(applyId);
        objType = new TypeToken<ArrayList<UserItemBean>>() {
        }.getType();
        // The reply arrives as TYPE_SEND_PUSH and only shows a confirmation.
        lcspPost(s, "sendJsjsbwxNotice", TYPE_SEND_PUSH);
    }

    /**
     * The dialog's requestCode is ignored; the entered text becomes the opinion.
     */
    private void send() {
        DbrwDealDialog d = new DbrwDealDialog(this, new DbrwDealDialog.DbrwDealCallBack() {
            @Override
            public void onResult(int requestCode, String content) {
                sendAction(content);
            }
        });
        d.show();
    }

    /**
     * The current button, the chosen flow user (possibly null) and the task id together tell the
     * server which transition to apply.
     */
    private void sendAction(String content) {
        showProgressDialog("正在提交，请稍后...");
        DbrwDealRequest request = new DbrwDealRequest();
        DealOperateBean dealOperateBean = new DealOperateBean();
        dealOperateBean.setBtnId(currentBtn.getBtnId());
        dealOperateBean.setApplyId(applyId);
        dealOperateBean.setFlowUser(userID);
        dealOperateBean.setOpinion(content);
        dealOperateBean.setTaskid(taskId);
        dealOperateBean.setUserId(getUserID());
        request.setOperate(dealOperateBean);

        lcspPost(request, "completeJsjsbwx", TYPE_SPYJ);
    }

    /**
     * The chosen result comes back under SELECT_DIALOG, with TYPE echoed and RESULT holding the
     * selection.
     */
    private void startChooseActivity(boolean more, String type, String title, ArrayList<?> users) {
        Intent intent = new Intent(this, MultipleChooseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", users);
        bundle.putBoolean("MORE", more);
        bundle.putString("TYPE", type);
        bundle.putString("TITLE", title);
        intent.putExtras(bundle);
        startActivityForResult(intent, SELECT_DIALOG);
    }

    /**
     * Submits the draft with the chosen flow user and the logged-in police name; the reply arrives
     * as SUBMIT_APPLY.
     */
    private void submiApply() {
        showProgressDialog("正在提交，请稍等...");
        SubmitJsjsbwxApply submitJsjsbwxApply = new SubmitJsjsbwxApply();
        submitJsjsbwxApply.setUserId(getUserID());
        submitJsjsbwxApply.setUserName(JXClientApplication.getJXApplication().getAppConfig().getPoliceName());
        submitJsjsbwxApply.setApplyId(applyId);
        submitJsjsbwxApply.setFlowUser(userID);
        lcspPost(submitJsjsbwxApply, "submitJsjsbwxApply", SUBMIT_APPLY);

    }

    /**
     * Must run after setContentView so the ids resolve.
     */
    public void initViews() {
        setTitle("查看详情");
        sqbh = (TextView) findViewById(R.id.sbsqbh);
        sxfl = (TextView) findViewById(R.id.sbsqsxfl);
        sxms = (TextView) findViewById(R.id.sbsq_sxms);
        other = (TextView) findViewById(R.id.sbsq_other);
        btn_action1 = (TextView) findViewById(R.id.btn_action1);
        btn_action2 = (TextView) findViewById(R.id.btn_action2);
        btn_action3 = (TextView) findViewById(R.id.btn_action3);
        spyj = (LinearLayout) findViewById(R.id.sbsq_spyj);
        bottom = (LinearLayout) findViewById(R.id.bottom_layout);
    }

    /**
     * Any result other than RESULT_OK is ignored, so backing out of the chooser or editor changes
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case SELECT_DIALOG:
                String type = data.getStringExtra("TYPE");
                String result = data.getStringExtra("RESULT");
                String cancel = data.getStringExtra("cancel");
                // A non-empty cancel extra only broadcasts the list refresh and stops the flow.
                if (!TextUtils.isEmpty(cancel)) {
                    sendBroadCast("com.ralvalor.gsbg.sbwh.lbgx");
                    return;
                }
                // A chosen user resumes the flow that queryUsers recorded.
                if ("user".equals(type)) {
                    userID = result;
                    if (query_user_current_type == QUERY_USER_TYPE_SPYJ) {
                        send();
                    } else if (query_user_current_type == QUERY_USER_TYPE_SUBMIT) {
                        submiApply();
                    }
                }
                break;
            // The editor returned OK, so this detail is closed rather than reloaded.
            case REFRESH_DIALOG:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Every alert dismissal broadcasts the list refresh, including alerts after success or
     * failure.
     */
    @Override
    protected void onAlertDialogDismiss() {
        super.onAlertDialogDismiss();
        sendBroadCast("com.ralvalor.gsbg.sbwh.lbgx");
    }

    /**
     * The only confirm dialog here is the delete prompt, so confirming always deletes.
     */
    @Override
    protected void onConfirmAction() {
        super.onConfirmAction();
        delSbwh();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sbsq_detail);
        initToolBar();
        getData();
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The progress dialog is dismissed first for every reply. A negative arg1 marks a failed call
     * and shows the error without reaching the switch.
     */
    @Override
    protected void onReceiveMsg(Message msg) {
        super.onReceiveMsg(msg);
        dismissDialog();
        if (msg.arg1 < 0) {
            showJxAlertDialog(getErrorMsg(msg), false);
            return;
        }
        switch (msg.what) {
            case TYPE_QUERY_DETAIL:
                // Kept in the field because hasDd, isApplyUserSelf, the listeners and queryUsers
                // read it later.
                response = (SbsqDetailResponse) msg.obj;
                if (response != null) {
                    fillView(response);
                } else {
                    showJxAlertDialog("数据读取失败，请稍后再试", true);
                }
                break;
            case TYPE_SPYJ:
                sendBroadCast("com.ralvalor.gsbg.sbwh.lbgx");
                showJxAlertDialog("操作成功！", true);
                break;
            case TYPE_DEL:
                sendBroadCast("com.ralvalor.gsbg.sbwh.lbgx");
                showJxAlertDialog("删除成功！", true);
                break;
            case QUERY_USERS:
                // An empty user list is treated as a load failure rather than opening an empty
                // chooser.
                ArrayList<UserItemBean> beans1 = (ArrayList<UserItemBean>) msg.obj;
                if (beans1 != null && !beans1.isEmpty()) {
                    startChooseActivity(true, "user", "请选择人员", beans1);
                } else showJxAlertDialog("数据加载失败，请稍后再试！", true);
                break;
            case TYPE_SEND_PUSH:
                showJxAlertDialog("发送成功！", false);
                break;
            case SUBMIT_APPLY:
                sendBroadCast("com.ralvalor.gsbg.sbwh.lbgx");
                showJxAlertDialog("发送成功！", true);
                break;
            // Only the first entry is used. Operate "1" routes through the chooser with the SUBMIT
            // type; otherwise it submits at once with userID as it is.
            case SELECT_ANZT:
                List<QueryTjanztResponse> beans = (List<QueryTjanztResponse>) msg.obj;
                if (beans == null || beans.isEmpty()) {
                    showJxAlertDialog("数据获取失败，请稍后再试", true);
                    return;
                }

                QueryTjanztResponse tjanztResponse = beans.get(0);
                if (tjanztResponse == null) {
                    showJxAlertDialog("数据获取失败，请稍后再试", true);
                    return;
                }
                if ("1".equals(tjanztResponse.getOperate())) {
                    queryUsers(QUERY_USER_TYPE_SUBMIT, tjanztResponse.getGroupId(), tjanztResponse.getTaskKey());
                } else {
                    submiApply();
                }
                break;
            default:
                break;
        }
    }
}
