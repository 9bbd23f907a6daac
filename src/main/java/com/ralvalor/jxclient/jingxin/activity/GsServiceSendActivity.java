/*
 * Lets the user pick a group, or one member of a group, to transfer a service session to, then
 * sends the transfer and waits for its outcome. onCreate reads two intent extras, starts a tag-58
 * request for the logged-in person's groups and members, builds the pinned-header expandable list
 * and registers a receiver for the result. A member is chosen by a child click, and a group
 * through the adapter callback or the pinned header's radio button; either choice opens a
 * confirmation dialog. Its confirm button carries the chosen bean as its tag and stays disabled
 * until non-blank text is typed. Confirming builds a TransmitBillParam for SimcService, and the
 * result broadcast either sets RESULT_OK and finishes, or shows a failure dialog whose button
 * finishes the screen.
 */
package com.ralvalor.jxclient.jingxin.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.commonutils.bean.AppConfig;
import com.ralvalor.commonutils.bean.CustomGroupBean;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.common.view.JXAlertDialog;
import com.ralvalor.jxclient.common.view.PinnedHeaderExpandableListView;
import com.ralvalor.jxclient.jingxin.adapter.GsGroupAdapter;
import com.ralvalor.jxclient.jingxin.bean.RequestGroupAndMember;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.param.TransmitBillParam;

public class GsServiceSendActivity extends BaseActivity implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener,
        GsGroupAdapter.GroupCheckCallBack {
    private Toolbar toolbar;
    private PinnedHeaderExpandableListView groupListview;
    /**
     * Groups with their member lists, shared with the adapter and appended to when the request
     * succeeds. The checked flag on these beans is used for single selection.
     */
    private List<CustomGroupBean> datas = new ArrayList<CustomGroupBean>();
    private GsGroupAdapter adapter;
    /**
     * Read from the WX_USER_ID extra in getData and passed unchanged to the param's setWxUser.
     */
    private String wxUserId;
    public static final String WX_USER_ID = "WX_USER_ID";

    public static final String SESSION_ID = "SESSION_ID";
    /**
     * Read from the SESSION_ID extra in getData and passed to the param's setSessionId.
     */
    private String gsSessionId;

    /**
     * The current confirmation dialog; each showConfirmDialog replaces it, and closeDialog
     * dismisses the one created last.
     */
    private Dialog dialog;

    private JXAlertDialog alertDialog;

    /**
     * The text field of the most recent confirmation dialog; it is null until a dialog is shown
     * and is reassigned for each new one.
     */
    private EditText message;// 转单信息


    /**
     * 关闭弹窗
     */
    private void closeDialog() {
        // Does nothing before the first dialog exists or once the activity is finishing.
        if (dialog != null && !isFinishing()) {
            dialog.dismiss();
        }
    }

    /**
     * 获取传递的数据
     */
    private void getData() {
        // This progress dialog stays up until onRequestSuccess or onRequestFailure calls
        // dismissDialog.
        showProgressDialog("\u6570\u636e\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u540e...");
        wxUserId = getIntent().getStringExtra(WX_USER_ID);
        gsSessionId = getIntent().getStringExtra(SESSION_ID);

    }

    /**
     * 设置控件状态
     */
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle("\u9009\u62e9\u4eba\u5458");

        groupListview = (PinnedHeaderExpandableListView) findViewById(R.id.group_list_view);
        // A null group indicator removes the default expand arrow. The list stays hidden until a
        // non-empty response arrives.
        groupListview.setGroupIndicator(null);
        groupListview.setVisibility(View.GONE);

        adapter = new GsGroupAdapter(GsServiceSendActivity.this, datas);
        groupListview.setOnHeaderUpdateListener(this);
        groupListview.setOnChildClickListener(this);
        groupListview.setOnGroupClickListener(this);
        adapter.setGroupSelectListener(this);
        groupListview.setAdapter(adapter);
    }

    /**
     * 获取 数据
     */
    private void loadData() {
        AppConfig config = JXClientApplication.getJXApplication().getAppConfig();
        // A missing config only shows a toast and sends nothing. Otherwise the person id is sent
        // with tag 58 on the wx command.
        if (config == null) {
            showToast("\u767b\u5f55\u8d85\u65f6,\u8bf7\u91cd\u65b0\u767b\u5f55");
            return;
        } else {
            // 请求网络，获取数据
            TARequest request = new TARequest();
            RequestGroupAndMember member = new RequestGroupAndMember();
            member.setPersonId(config.getPersonId());
            request.setData(member);
            request.setTag(58);
            doCommand(R.string.wxcommand, request, taiResponseListener);
        }
    }

    /**
     * 注册广播
     */
    private void registerBroadCastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralvalor.swbg.base.action.REQUEST_TRANSMIT_BILL_SECCEED");
        filter.addAction("com.ralvalor.swbg.base.action.REQUEST_TRANSMIT_BILL_FAIL");
        // Registered in onCreate; onDestroy unregisters it.
        registerReceiver(receiver, filter);
    }


    /**
     * 发送消息
     */
    private void sendAction(Object obj) {
        showProgressDialog("\u6b63\u5728\u8f6c\u5355\uff0c\u8bf7\u7a0d\u540e...", true);

        // Only a CustomGroupBean marks the target as a group, and a PersonBean supplies a member
        // id. Any other object leaves the id null and isGroup false.
        boolean isGroup = false;
        String memberOrGroupId = null;
        if (obj instanceof PersonBean) {
            PersonBean person = (PersonBean) obj;
            memberOrGroupId = person.getPerson_id();
        } else if (obj instanceof CustomGroupBean) {
            CustomGroupBean group = (CustomGroupBean) obj;
            isGroup = true;
            memberOrGroupId = group.getGroupId();

        }
        SimcService simcService = new SimcService();
        TransmitBillParam param = new TransmitBillParam();

        // The emptiness check uses the raw text, but the stored description is trimmed with
        // newlines turned into spaces. For example, "  fix\nthis " becomes "fix this". Confirm is
        // enabled only for non-blank text, so this branch is normally taken.
        if (!TextUtils.isEmpty(message.getText().toString())) {
            String reply = message.getText().toString().trim().replace('\n', ' ');
            param.setDescribe(reply);
        }
        //设置是否群组
        param.setIsGroup(isGroup);

        //设置用户id或者群组id
        param.setToUserOrGroup(memberOrGroupId);
        //设置微信企 id
        param.setWxUser(wxUserId);
        //设置会话 id
        param.setSessionId(gsSessionId);


        // A false return shows the failure dialog at once; otherwise the outcome arrives later
        // through the receiver.
        if (!simcService.transmitBill(GsServiceSendActivity.this, param)){
            showFilureDialog("\u6570\u636e\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5");
        }
    }

    /**
     * 点击一个分组，其他组的状态都改为未选中
     */
    private void setGroupState() {
        // Clears the checked flag on every group so at most one stays marked. The header radio
        // then marks its group, while a child click leaves all groups cleared.
        if (datas != null && !datas.isEmpty()) {
            for (CustomGroupBean group : datas) {
                group.setChecked(false);
            }
        }
    }

    /**
     * 显示 弹窗
     */
    private void showConfirmDialog(Object obj, Object member) {
        dialog = new Dialog(this, R.style.dialog);
        View content = LayoutInflater.from(GsServiceSendActivity.this).inflate(
                R.layout.gs_group_choose_dialog, null);
        Button closeBtn = (Button) content.findViewById(R.id.close_btn);
        final Button confirmBtn = (Button) content.findViewById(R.id.confirm_btn);
        // Confirm starts disabled. The watcher below enables it with the normal color when the
        // trimmed text is non-empty, and otherwise disables it with the grey color.
        confirmBtn.setEnabled(false);
        confirmBtn.setTextColor(getResources().getColor(R.color.alert_dialog_btn_disable_text_color));
        dialog.setContentView(content);
        // A touch outside does not close the dialog, but back cancels it, and no cancel listener
        // runs.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(null);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Dims what lies behind the dialog by half and fixes its width from a dimension resource.
        params.dimAmount = 0.5f;
        params.width = getResources().getDimensionPixelSize(R.dimen.alert_dialog_width);
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        message = (EditText) content.findViewById(R.id.gs_dialog_edit);
        message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (message != null && !TextUtils.isEmpty(message.getText().toString().trim())) {

                    confirmBtn.setEnabled(true);
                    confirmBtn.setTextColor(getResources().getColor(R.color.cor23));
                } else {

                    confirmBtn.setEnabled(false);
                    confirmBtn.setTextColor(getResources().getColor(R.color.alert_dialog_btn_disable_text_color));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        TextView title = (TextView) content.findViewById(R.id.gs_dialog_title);

        if (closeBtn != null) {
            closeBtn.setOnClickListener(closeListener);
        }
        // The tag decides what sendAction receives: the member when one was chosen, otherwise the
        // group.
        if (confirmBtn != null) {
            if (member != null) {
                confirmBtn.setTag(member);
            } else {
                confirmBtn.setTag(obj);
            }
            confirmBtn.setOnClickListener(confirmListener);
        }
        // The title is set only when the types match these cases. It joins the prefix and the
        // group name, plus the member name for a member choice, and ends with " ?".
        if (member == null) {
            if (obj instanceof CustomGroupBean) {
                CustomGroupBean group = (CustomGroupBean) obj;
                title.setText("\u8f6c\u5355\u7ed9" + group.getGroupName() + " ?");
            }
        } else {
            if (obj instanceof CustomGroupBean && member instanceof PersonBean) {
                CustomGroupBean group = (CustomGroupBean) obj;
                PersonBean me = (PersonBean) member;
                title.setText("\u8f6c\u5355\u7ed9" + group.getGroupName() + me.getName() + " ?");
            }
        }
        // The dialog is not shown once the activity is finishing, but the keyboard request below
        // still runs.
        if (!isFinishing()) {
            dialog.show();
        }

        openKeyBoard();

    }

    /**
     * 显示 弹窗
     */
    private void showFilureDialog(String messages) {
        // Each call creates a new alert, and its single button finishes the activity, so every
        // failure path ends the screen once acknowledged.
        alertDialog = new JXAlertDialog();
        alertDialog.showGsServiceDialog(GsServiceSendActivity.this, messages,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    /**
     * 关闭键盘
     */
    public void clossKeyBoard() {
        // Uses the message field's window token, or the decor view's token when no dialog has been
        // built yet.
        InputMethodManager interactor = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (interactor.isActive()) {
            interactor.hideSoftInputFromWindow(message != null ? message.getWindowToken()
                    : getWindow().getDecorView().getWindowToken(), 0);
        }

    }

    @Override
    public View getPinnedHeader() {
        // Inflates the same row layout as a group item, at full width and content height;
        // updatePinnedHeader fills in its views.
        View headerView = getLayoutInflater().inflate(R.layout.gs_group_item, null);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        return headerView;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        // With no data the click is consumed. Otherwise all groups are unchecked and the dialog
        // gets the group plus the member at childPosition; group 1, child 2 passes datas.get(1)
        // and its third member.
        if (datas.isEmpty()) {
            return true;
        } else {
            // 当group选择状态变化时
            setGroupState();
            adapter.notifyDataSetChanged();
            showConfirmDialog(datas.get(groupPosition),
                    datas.get(groupPosition).getMemberList().get(childPosition));
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gs_service_chose_person);
        // getData runs first, so the progress dialog is up and both ids are set before the request
        // is sent.
        getData();
        loadData();
        initViews();
        registerBroadCastReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onCreate.
        unregisterReceiver(receiver);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

        // Returning false leaves expand and collapse to the ExpandableListView.
        return false;
    }

    /**
     * Called by the adapter when a group is chosen and by the pinned header's radio button; a null
     * group is ignored.
     */
    @Override
    public void onGroupSelect(CustomGroupBean group) {

        if (group != null) {
            showConfirmDialog(group, null);
        }
    }

    @Override
    protected void onRequestFailure(TAResponse response) {
        super.onRequestFailure(response);
        dismissDialog();
        // This fixed text is replaced by a non-empty string from the response, and either one is
        // shown in the dialog that finishes the screen.
        String msg = "\u6570\u636e\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5";
        if (response.getData() != null) {
            String str = (String) response.getData();
            if (!TextUtils.isEmpty(str)) {
                msg = str;
            }
        }
        showFilureDialog(msg);
    }

    @Override
    protected void onRequestSuccess(TAResponse response) {
        super.onRequestSuccess(response);
        dismissDialog();
        // The data is taken as the group list without checking the tag and is appended to datas.
        // The header is then bound to group 0 so it shows the first group at once.
        List<CustomGroupBean> rs = (List<CustomGroupBean>) response.getData();
        if (rs != null && !rs.isEmpty()) {
            groupListview.setVisibility(View.VISIBLE);
            datas.addAll(rs);
            adapter.notifyDataSetChanged();
            updatePinnedHeader(groupListview.getmHeaderView(), 0);
        } else {
            // An empty or null result shows the failure dialog, whose button finishes the screen.
            showFilureDialog("\u6682\u65e0\u6570\u636e\uff01");
        }

    }

    /**
     * 请求broadcast返回信息
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            //关闭群选择框
            closeDialog();
            // The dialog is closed for either action before dispatching. Success returns RESULT_OK
            // to the caller and finishes. Failure shows the "reason" extra in the dialog that
            // finishes the screen.
            String action = intent.getAction();
            if ("com.ralvalor.swbg.base.action.REQUEST_TRANSMIT_BILL_SECCEED".equals(action)) {
                showToast("已转出！");
                GsServiceSendActivity.this.setResult(RESULT_OK);
                finish();
            } else if ("com.ralvalor.swbg.base.action.REQUEST_TRANSMIT_BILL_FAIL".equals(action)) {
                String reason = intent.getStringExtra("reason");
                JXLog.e("ydsw","转单失败");
                showFilureDialog(reason);


            }
        }

    };

    // 打开键盘
    public void openKeyBoard() {



        // The keyboard toggle runs on the timer's own thread 200 ms after the call. The timer is
        // then cancelled so its thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.SHOW_IMPLICIT);
                timer.cancel();
            }
        }, 200);

    }

    @Override
    public void updatePinnedHeader(View header, int firstVisibleGroupPos) {
        JXLog.e("ydsw","updatePinnedHeader-------->");
        // A negative position means no group is at the top, so the header is left as it is.
        // Otherwise it takes the group's name, checked state and expanded or collapsed icon.
        if (firstVisibleGroupPos > -1) {
            CustomGroupBean group = (CustomGroupBean) adapter.getGroup(firstVisibleGroupPos);
            if (group != null) {
                JXLog.e("ydsw","updatePinnedHeader-------->"+group.isChecked());
                TextView view = (TextView) header.findViewById(R.id.gs_group_name);
                ImageView groupIndicate = (ImageView) header.findViewById(R.id.gs_group_icon);
                RadioButton groupCheck = (RadioButton) header.findViewById(R.id.gs_group_check);
                groupCheck.setChecked(group.isChecked());
                groupCheck.setTag(group);
                // A new listener is attached on every update. A click unchecks all groups, checks
                // the tagged one, refreshes the list and opens the group confirmation.
                groupCheck.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        setGroupState();
                        CustomGroupBean tmp = (CustomGroupBean) v.getTag();
                        tmp.setChecked(true);
                        adapter.notifyDataSetChanged();
                        onGroupSelect(tmp);
                    }
                });
                if (groupListview.isGroupExpanded(firstVisibleGroupPos)) {
                    groupIndicate.setImageResource(R.drawable.tree_item_open);
                } else {
                    groupIndicate.setImageResource(R.drawable.tree_item_close);
                }
                view.setText(group.getGroupName());
            }
        }
    }

    /**
     * Hides the keyboard, then dismisses the dialog; no transfer is sent.
     */
    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            //关闭输入法
            clossKeyBoard();
            //关闭输入框
            closeDialog();
        }
    };

    /**
     * Dismisses the dialog, then passes the bean stored in the confirm button's tag to sendAction,
     * which still reads the text in message after the dismissal.
     */
    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //关闭输入框
            closeDialog();
            Object object = view.getTag();

            //发送消息
            sendAction(object);

        }
    };

}
