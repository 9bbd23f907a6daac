/*
 * Shows the chat settings for one group conversation: a member grid, the group name and member
 * count, a pin-to-top switch, image history, history clearing, owner change, and an exit or
 * dissolve button. Each onResume reloads the group through queryData, which treats the first
 * member as the owner and switches the screen between owner and member mode. Member edits come
 * back from other screens through onActivityResult and become GroupBusiness.editGroup requests,
 * while renaming and dissolving call GroupBusiness directly. Every server outcome arrives later as
 * a broadcast handled by EditGroupBoard, which is registered in onCreate and unregistered in
 * onDestroy. The static isGroupManagement, mGroupManagement and strGroupName fields carry this
 * state between these paths.
 */
package com.ralvalor.jxclient.jingxin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.commonutils.bean.AppConfig;
import com.ralvalor.groupoperate.business.GroupBusiness;
import com.ralvalor.groupoperate.param.EditGroupParam;
import com.ralvalor.groupoperate.utils.GroupParam;
import com.ralvalor.groupoperate.param.PersonParam;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.common.view.JXAlertDialog;
import com.ralvalor.jxclient.common.view.JXGroupNameDialog;
import com.ralvalor.jxclient.jingxin.adapter.GroupAdapter;
import com.ralvalor.jxclient.jingxin.bean.GroupInfo;
import com.ralvalor.jxclient.jingxin.manage.NewMsgArrivedNotice;
import com.ralvalor.jxclient.jingyuan.activity.PersonActivity;
import com.ralvalor.jxclient.jingyuan.activity.SelectPersonsActivity;
import com.ralvalor.jxclient.jingyuan.bean.GroupMemberBean;
import com.ralvalor.jxclient.jingyuan.business.impl.SelectGroupBusinessImpl;
import com.ralvalor.jxclient.main.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.MessageType;
import xdja.com.simcoperate.bean.group.ResponseChangeOwner;

/**
 * Description: 群聊的聊天设置界面
 */
public class GroupActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {
    private Toolbar toolbar;
    /**
     * Row that opens the rename dialog, but only in owner mode.
     */
    @ViewInject(R.id.ll_chat_group)
    private RelativeLayout groupName;
    @ViewInject(R.id.txt_groud_name)
    private TextView mGroudName;
    @ViewInject(R.id.ll_chat_groupmember)
    private LinearLayout ll_chat_groupmember;
    /**
     * Owner-change row; queryData makes it visible only when the logged-in user is the owner.
     */
    @ViewInject(R.id.ll_group_owner_change)
    private RelativeLayout groupOwnerChange;
    @ViewInject(R.id.txt_groud_member)
    private TextView groupMemberCount;
    @ViewInject(R.id.ll_chat_pics)
    private RelativeLayout msgPics;
    @ViewInject(R.id.ll_chat_clear)
    private RelativeLayout msgClear;
    /**
     * Starts in the stored pin-to-top state, and every change is written straight back through
     * SimcService.
     */
    @ViewInject(R.id.tb_switch_chattotop)
    private ToggleButton msgToTop;
    /**
     * Its label is set in queryData to dissolve for the owner or delete-and-exit for others;
     * clicks are bound by the OnClick annotation on mBtn_exitonClick.
     */
    @ViewInject(R.id.btn_exit)
    private Button mBtn_exit;

    private GridView mGrid;
    private SimcService simcService;
    private AppConfig mConfig;

    /**
     * Read from the "chattype" extra and passed to every SimcService call and to the image
     * thumbnail screen.
     */
    private ChatType chatType;
    /**
     * Intent extra keys; GROUP_EDITADDANDDEL carries the full member list sent to
     * SelectPersonsActivity, and the same key is read back as the removed-member list.
     */
    public static final String GROUP_ID = "groupid";
    public static final String GROUP_EDITADDANDDEL = "groupAddAndDel";
    public static final String GROUP_EDITSTR = "groupEdit";
    public static final String GROUP_EDITSTR_ADD = "groupEditAdd";
    public static final String GROUP_EDITSTR_DEL = "groupEditDel";

    private boolean isTop;
    /**
     * RESULT_ADD_CODE is also used as the request code for SelectPersonsActivity, so that result
     * arrives under GROUP_EDIT, which has the same value 1.
     */
    public static final int RESULT_ADD_CODE = 1;
    public static final int RESULT_DEL_CODE = 2;
    /**
     * Same value as RESULT_DEL_CODE, which is harmless because one is compared with requestCode
     * and the other with resultCode.
     */
    private static final int REQUEST_MEMBER_CODE = 2;
    public static final int GROUP_EDIT = 1;
    /**
     * onActivityResult has no branch for this code, so a new owner reaches the screen only through
     * the owner-change broadcasts.
     */
    public static final int REQUEST_GROUP_OWNER_CHANGE_CODE = 7;
    /**
     * Static owner flag set by queryData and reset in onDestroy; it picks the dialog texts,
     * enables renaming and decides whether grid taps can add or remove members.
     */
    public static boolean isGroupManagement = false;
    /**
     * Static person id of the first member, which queryData treats as the owner; populateData
     * compares it with the logged-in user.
     */
    public static String mGroupManagement = "";
    private static int mPosition = 0;
    /**
     * Message codes for mHandler that bracket the background history clear.
     */
    private static final int CLEAR_HISTORY_BEGIN = 3;
    private static final int CLEAR_HISTORY_END = 4;
    /**
     * Group id taken from the "ownerid" extra and used as the talk id for every SimcService call.
     */
    private String groudId;
    /**
     * Last group loaded by queryData; it stays null until a lookup succeeds, which is why several
     * click paths check it first.
     */
    private GroupInfo groupInfo;
    /**
     * Static group name, filled by queryData and overwritten by a rename before the server
     * confirms it; both back paths return it to the caller.
     */
    public static String strGroupName;

    private GroupNameDialogListener myListener;
    public EditGroupBoard editGroupBoard;

    /**
     * The Handler is created on the main thread with the activity, so the worker thread that
     * clears history reports back through it and all dialog and finish calls stay on the UI
     * thread.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLEAR_HISTORY_BEGIN:
                    showProgressDialog("正在清理会话记录");
                    break;
                case CLEAR_HISTORY_END:
                    dismissDialog();
                    // Ending with RESULT_OK tells the caller that history changed, and the
                    // settings screen closes once the clear completes.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }

        }
    };

    private GroupBusiness mGroupBusiness;

    /**
     * Run 200 ms after the rename dialog is shown, not immediately; it toggles the soft keyboard
     * rather than forcing it open.
     */
    private void displayInputKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Builds one edit request from the current groudId and strGroupName, copying each bean's id
     * and name into a PersonParam; a null or empty list is sent as null. For example, three added
     * beans and an empty delete list give three PersonParams to add and null to delete. The
     * outcome comes back as an EDIT_GROUP_SUCCEED or EDIT_GROUP_FAIL broadcast.
     */
    private void editGroup(ArrayList<GroupMemberBean> add, ArrayList<GroupMemberBean> del) {

        if (mGroupBusiness == null) {
            mGroupBusiness = new GroupBusiness();
        }

        EditGroupParam editGroupParam = new EditGroupParam();
        editGroupParam.setGroupId(groudId);
        editGroupParam.setGroupName(strGroupName);
        if (null != add && add.size() > 0) {
            ArrayList<PersonParam> addPersonParams = new ArrayList<>();
            for (int i = 0; i < add.size(); i++) {
                PersonParam pp = new PersonParam(add.get(i).getPersonId(), add.get(i).getPersonName());
                addPersonParams.add(pp);
            }
            editGroupParam.setAddGroupMembers(addPersonParams);

        } else {
            editGroupParam.setAddGroupMembers(null);
        }
        if (null != del && del.size() > 0) {
            ArrayList<PersonParam> delPersonParams = new ArrayList<>();
            for (int i = 0; i < del.size(); i++) {
                PersonParam pp = new PersonParam(del.get(i).getPersonId(), del.get(i).getPersonName());
                delPersonParams.add(pp);
            }
            editGroupParam.setDelGroupMembers(delPersonParams);
        } else {
            editGroupParam.setDelGroupMembers(null);
        }
        mGroupBusiness.editGroup(this, editGroupParam);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        // Views must be injected before initView touches the annotated fields.
        ViewUtils.inject(this);

        groudId = getIntent().getStringExtra("ownerid");
        chatType = (ChatType) getIntent().getSerializableExtra("chattype");

        simcService = JXClientApplication.getJXApplication().getSimcService();
        // The stored pin state is read before initView so the switch starts in that state.
        isTop = simcService.getTalkIsShowOnTop(this, groudId);

        mConfig = JXClientApplication.getJXApplication().getAppConfig();

        initView();

        if (mGroupBusiness == null) {
            mGroupBusiness = new GroupBusiness();

        }

        // Registered here and unregistered in onDestroy, so results still arrive while the screen
        // is stopped behind another activity.
        registCreateGroupBoard();

    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setTitle(R.string.chat_manage);
        setSupportActionBar(toolbar);
        // Returns the name with the member count in brackets, for example "Team(5)", or the bare
        // name if the group never loaded; onBackPressed builds the same result.
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                if (groupInfo != null) {
                    returnIntent.putExtra("ownername", strGroupName + "(" + groupInfo.getGroupNum() + ")");
                } else {
                    returnIntent.putExtra("ownername", strGroupName);
                }
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });

        // The state is set before the listener is attached, so this initial setChecked does not
        // write back to SimcService.
        msgToTop.setChecked(isTop);
        groupName.setOnClickListener(this);
        msgPics.setOnClickListener(this);
        msgClear.setOnClickListener(this);
        msgToTop.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                simcService.setTalkIsShowOnTop(GroupActivity.this, groudId, arg1, chatType);
            }
        });

        mGrid = (GridView) (findViewById(R.id.myGrid));
        mGrid.setOnItemClickListener(this);
        ll_chat_groupmember.setOnClickListener(this);
        groupOwnerChange.setOnClickListener(this);
    }

    @OnClick(R.id.btn_exit)
    private void mBtn_exitonClick(View view) {
        // Both the owner and other members end up calling dismissGroup with groudId; only the
        // confirmation text and button label differ. The result comes back as a DISMISS_GROUP
        // broadcast.
        final JXAlertDialog alertDialog = new JXAlertDialog();
        String msg;
        String button;
        if (isGroupManagement) {
            msg = "确定要解散群组吗？";
            button = "解散";
        } else {
            msg = "删除并退出后，将不再接收此群组消息，确定删除并退出？";
            button = "退出";
        }
        alertDialog.show(GroupActivity.this, "取消", button, "#DB604C", msg, new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (mGroudName == null) {
                    mGroupBusiness = new GroupBusiness();
                }
                mGroupBusiness.dismissGroup(GroupActivity.this, groudId);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_chat_group://群聊
                if (myListener == null) {
                    myListener = new GroupNameDialogListener();
                }
                // For non-owners this tap does nothing; the entered name is handled by
                // GroupNameDialogListener.refreshActivity.
                if (isGroupManagement) {
                    final JXGroupNameDialog alertDialog = new JXGroupNameDialog(myListener);
                    alertDialog.show(GroupActivity.this, "取消", "确定", mGroudName.getText().toString(), new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();

                        }
                    });

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            displayInputKeyBoard();
                        }
                    }, 200);

                }


                break;
            case R.id.ll_chat_groupmember://群成员
                // Ignored until queryData has loaded the group.
                if (groupInfo == null) {
                    break;
                }
                Intent it = new Intent(GroupActivity.this, GroupMemberActivity.class);
                it.putExtra("count", groupInfo.getGroupNum());
                // The member screen's result code later tells onActivityResult whether members
                // were added or removed.
                it.putExtra("manager", isGroupManagement);
                List<GroupMemberBean> groupmembers = new ArrayList<GroupMemberBean>();
                groupmembers.addAll(groupInfo.getGroupMemberBeans());
                it.putExtra("groupId", groupInfo.getGroupID());
                startActivityForResult(it, REQUEST_MEMBER_CODE);
                break;
            case R.id.ll_group_owner_change:
                Intent ownerChange = new Intent(GroupActivity.this, GroupMemberActivity.class);
                ownerChange.putExtra("count", groupInfo.getGroupNum());
                // Opens the member screen in owner-change mode; the new owner is picked up by the
                // owner-change broadcasts and queryData, not through onActivityResult.
                ownerChange.putExtra("mode", false);
                ownerChange.putExtra("manager", isGroupManagement);
                ownerChange.putExtra("change_group_owner", true);
                List<GroupMemberBean> changeOwner = new ArrayList<GroupMemberBean>();
                changeOwner.addAll(groupInfo.getGroupMemberBeans());
                ownerChange.putExtra("groupId", groupInfo.getGroupID());
                startActivityForResult(ownerChange, REQUEST_GROUP_OWNER_CHANGE_CODE);
                break;
            case R.id.ll_chat_pics:
                Intent thumbnailIt = new Intent(this, TalkThumbnailActivity.class);
                thumbnailIt.putExtra("talkId", groudId);
                thumbnailIt.putExtra("chatType", chatType);
                // Limits the thumbnail screen to image messages of this talk.
                thumbnailIt.putExtra("type", MessageType.IMAGE);
                thumbnailIt.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(thumbnailIt);
                break;
            case R.id.ll_chat_clear:
                final JXAlertDialog alertDialog = new JXAlertDialog();
                alertDialog.show(GroupActivity.this, "取消", "清空", "#DB604C", "确定要清空会话记录吗？", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();

                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        // Clearing runs on a worker thread; it posts CLEAR_HISTORY_END when done,
                        // which closes the dialog, sets RESULT_OK and finishes.
                        mHandler.sendEmptyMessage(CLEAR_HISTORY_BEGIN);
                        showProgressDialog("正在清空会话记录");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 清空聊天记录
                                simcService.clearTalkMessage(GroupActivity.this, groudId, chatType, false);
                                mHandler.sendEmptyMessage(CLEAR_HISTORY_END);
                            }
                        }).start();

                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * Handles the rename dialog's result by sending a name-only edit request.
     */
    private class GroupNameDialogListener implements JXGroupNameDialog.GroupNameListener {
        @Override
        public void refreshActivity(String callBackString) {
            // The length must be from 2 to 12 characters: "A" (1) or a 13-character name shows a
            // toast and sends nothing, while "Ab" goes through.
            if (callBackString.length() < 2 || callBackString.length() > 12) {
                Toast.makeText(GroupActivity.this, R.string.lengthShort, Toast.LENGTH_LONG).show();
                return;
            }

            if (mGroupBusiness == null) {
                mGroupBusiness = new GroupBusiness();
            }
            EditGroupParam editGroupParam = new EditGroupParam();
            // The new name is stored before the server replies, so EDIT_GROUP_SUCCEED shows it and
            // the back result carries it.
            strGroupName = callBackString;
            editGroupParam.setGroupId(groudId);
            editGroupParam.setGroupName(callBackString);
            // Null member lists make this a pure rename.
            editGroupParam.setAddGroupMembers(null);
            editGroupParam.setDelGroupMembers(null);
            mGroupBusiness.editGroup(GroupActivity.this, editGroupParam);

        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result of SelectPersonsActivity, which was started with RESULT_ADD_CODE (value 1);
            // the progress dialog is dismissed by an EDIT_GROUP broadcast or in onStop.
            case GROUP_EDIT:
                if (null != data) {
                    showProgressDialog("正在更新群成员");
                    ArrayList<GroupMemberBean> tempAdd = data.getParcelableArrayListExtra(GROUP_EDITSTR_ADD); //新增加进来的成员
                    ArrayList<GroupMemberBean> tempDel = data.getParcelableArrayListExtra(GROUP_EDITADDANDDEL);
                    editGroup(tempAdd, tempDel);
                }
                break;
            case REQUEST_MEMBER_CODE:
                if (null != data) {
                    showProgressDialog("正在更新群成员");
                    // GroupMemberActivity reports added members as RESULT_ADD_CODE with the same
                    // extras as the selection screen, and removed members as RESULT_DEL_CODE in
                    // "choseItem".
                    if (resultCode == RESULT_ADD_CODE) { //新增加了群人员
                        ArrayList<GroupMemberBean> tempAdd = data.getParcelableArrayListExtra(GROUP_EDITSTR_ADD); //新增加进来的成员
                        ArrayList<GroupMemberBean> tempDel = data.getParcelableArrayListExtra(GROUP_EDITADDANDDEL);
                        editGroup(tempAdd, tempDel);
                    } else if (resultCode == RESULT_DEL_CODE) { //删除了群人员
                        ArrayList<GroupMemberBean> tempDel = data.getParcelableArrayListExtra("choseItem"); //准备删除的群成员
                        editGroup(null, tempDel);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void onBackPressed() {
        Intent returnIntent = new Intent();
        if (groupInfo != null) {
            // Same result as the toolbar back arrow, so both ways out give the caller the current
            // name and count.
            returnIntent.putExtra("ownername", strGroupName + "(" + groupInfo.getGroupNum() + ")");
        } else {
            returnIntent.putExtra("ownername", strGroupName);
        }
        setResult(RESULT_OK, returnIntent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static owner state is cleared so a later instance does not start in owner mode;
        // strGroupName is left as is.
        isGroupManagement = false;
        mGroupManagement = "";
        // Pairs with the registration in onCreate.
        unregisterReceiver(editGroupBoard);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mPosition = 0;

        // Only the owner's grid holds the extra entries with ids "2130838350" and "2130838352"
        // that populateData appends; other members' taps always open a person page.
        if (isGroupManagement) {
            if (TextUtils.equals("2130838350", ((GroupMemberBean) mGrid.getItemAtPosition(position)).getPersonId())) {
                //至多有200人时，不添加成员
                if (null != groupInfo) {
                    // Adding is refused when the group has exactly 200 members.
                    if (groupInfo.getGroupMemberBeans().size() == 200) {
                        String errorMax = getString(R.string.group_max);
                        showToast(errorMax);
                        return;
                    }

                    Intent it = new Intent(GroupActivity.this, SelectPersonsActivity.class);
                    it.putExtra(GROUP_EDITSTR, true);
                    it.putExtra(GROUP_ID, groudId);
                    it.putExtra("TYPE", "TYPE_UPDATE_GROUP");
                    ArrayList<GroupMemberBean> data = new ArrayList<GroupMemberBean>();
                    data.addAll(groupInfo.getGroupMemberBeans());
                    // The selection screen gets every current member plus both extra entries, in
                    // the same shape as the grid data.
                    data.add(new GroupMemberBean("2130838350", "", "", ""));
                    data.add(new GroupMemberBean("2130838352", "", "", ""));
                    it.putParcelableArrayListExtra(GROUP_EDITADDANDDEL, data);
                    startActivityForResult(it, RESULT_ADD_CODE); //请求的Code
                } else {
                    JXLog.e("swbg", "=====>" + position);
                }
            }
            // 删除及进入编辑模式
            else if (TextUtils.equals("2130838352", ((GroupMemberBean) mGrid.getItemAtPosition(position)).getPersonId())) {
                // The "2130838352" entry opens the member screen in mode true, and its result is
                // handled in onActivityResult as an add or a delete.
                Intent it = new Intent(GroupActivity.this, GroupMemberActivity.class);
                it.putExtra("count", groupInfo.getGroupNum());
                it.putExtra("mode", true);
                it.putExtra("manager", isGroupManagement);
                List<GroupMemberBean> groupmembers = new ArrayList<GroupMemberBean>();
                groupmembers.addAll(groupInfo.getGroupMemberBeans());
                it.putExtra("groupId", groupInfo.getGroupID());
                startActivityForResult(it, REQUEST_MEMBER_CODE);
            } else {
                persontoActivity((GroupMemberBean) mGrid.getItemAtPosition(position));
            }
        } else {
            persontoActivity((GroupMemberBean) mGrid.getItemAtPosition(position));
        }
    }

    //直接跳转到PersonActivity
    private void persontoActivity(GroupMemberBean memberItem) {
        if (null != memberItem) {
            String personId = memberItem.getPersonId();
            // The logged-in user's own entry, or any entry when mConfig is null, opens
            // PersonDataActivity; anyone else opens PersonActivity with the id in "ID".
            if (mConfig == null || mConfig.getPersonId().equals(personId)) {  // 选中是登录用户，进入我的信息页面
                Intent it = new Intent(GroupActivity.this, PersonDataActivity.class);
                GroupActivity.this.startActivity(it);
                return;
            }
            Intent it = new Intent(GroupActivity.this, PersonActivity.class);
            it.putExtra("ID", personId);

            GroupActivity.this.startActivity(it);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means returning from the member or selection screens shows the
        // current group.
        queryData(groudId);
    }

    private void populateData(List<GroupMemberBean> data) {
        //添加“选择好友选项”图片
        if (TextUtils.equals(mGroupManagement, JXClientApplication.getJXApplication().getAppConfig().getPersonId())) {
            // Appended only in owner mode; the check reads the app config again instead of using
            // mConfig.
            data.add(new GroupMemberBean("2130838350", "", "", ""));
            //添加“删除选项”图片
            if (data.size() >= 2) {
                // Added only when the list now holds at least 2 entries, that is, at least one
                // real member besides the add entry.
                data.add(new GroupMemberBean("2130838352", "", "", ""));
            }
        }
    }

    private void queryData(String groudId) {
        // Any exception is printed and the screen keeps whatever it showed before.
        try {
            // 补充查群的信息
            SelectGroupBusinessImpl selectGroupBusiness = new SelectGroupBusinessImpl(this);
            groupInfo = selectGroupBusiness.getGroupInfo(groudId);
            if (groupInfo != null) {
                // A group with no members leaves the views and owner flags unchanged.
                if (groupInfo.getGroupMemberBeans().size() > 0) {
                    // The first member is taken as the owner, and the owner flag, button text and
                    // owner-change row are all derived from it.
                    mGroupManagement = groupInfo.getGroupMemberBeans().get(0).getPersonId();
                    if (mConfig != null && mConfig.getPersonId().equals(mGroupManagement)) {
                        isGroupManagement = true;
                        mBtn_exit.setText(R.string.chat_group_dissolve);
                        groupOwnerChange.setVisibility(View.VISIBLE);
                    } else {
                        isGroupManagement = false;
                        mBtn_exit.setText(R.string.del_exit_group);
                        groupOwnerChange.setVisibility(View.GONE);
                    }
                    List<GroupMemberBean> showBeans = new ArrayList<>();
                    if (isGroupManagement) {
                        // The owner sees at most 10 members because two extra entries follow,
                        // making at most 12 cells, the same as a non-owner's limit of 12. For
                        // example, a 15-member group gives the owner 10 plus 2 cells and a member
                        // 12 cells.
                        if (groupInfo.getGroupMemberBeans().size() > 10) {
                            showBeans.addAll(groupInfo.getGroupMemberBeans().subList(0, 10));
                        } else {
                            showBeans.addAll(groupInfo.getGroupMemberBeans());
                        }
                    } else {
                        if (groupInfo.getGroupMemberBeans().size() > 12) {
                            showBeans.addAll(groupInfo.getGroupMemberBeans().subList(0, 12));
                        } else {
                            showBeans.addAll(groupInfo.getGroupMemberBeans());
                        }
                    }
                    populateData(showBeans);
                    // A new adapter is built for each load.
                    GroupAdapter groupAdapter = new GroupAdapter(this, showBeans);
                    mGrid.setAdapter(groupAdapter);
                    groupAdapter.notifyDataSetChanged();
                    strGroupName = groupInfo.getGroupName();
                    mGroudName.setText(strGroupName);
                    // The count uses the full member list, not the shortened grid list.
                    groupMemberCount.setText(groupInfo.getGroupMemberBeans().size() + "人");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes any progress dialog still open when the screen leaves view.
        dismissDialog();
    }

    //创建群广播过滤
    private void registCreateGroupBoard() {
        // The receiver is created once and reused.
        if (null == editGroupBoard) {
            editGroupBoard = new EditGroupBoard();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralvalor.swbg.base.action.GROUP_STATE_CHANGE");
        filter.addAction("com.ralvalor.swbg.base.actionDISMISS_GROUP_SUCCEED");
        filter.addAction("com.ralvalor.swbg.base.actionDISMISS_GROUP_FAIL");
        filter.addAction("com.ralvalor.swbg.base.actionEDIT_GROUP_SUCCEED");
        filter.addAction("com.ralvalor.swbg.base.actionEDIT_GROUP_FAIL");
        filter.addAction("com.ralvalor.swbg.base.action.REQUEST_CHANGE_GROUP_OWNER_SUCCESS_SYNC");
        filter.addAction("com.ralvalor.swbg.base.action.REQUEST_CHANGE_GROUP_OWNER_NOTICE");

        // This receiver must be unregistered in onDestroy.
        registerReceiver(editGroupBoard, filter);
    }

    //创建群广播
    public class EditGroupBoard extends BroadcastReceiver {

        /**
         * Picks the branch from the broadcast action; every branch except the group-state and
         * owner-change ones closes the progress dialog.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //解散群成功
            if (TextUtils.equals(intent.getAction(), "com.ralvalor.swbg.base.actionDISMISS_GROUP_SUCCEED")) {
                // Dissolve or exit succeeded: the local talk for the broadcast's GROUP_ID is
                // deleted, MainActivity is started and this screen closes; the owner flag chooses
                // which success toast is shown.
                dismissDialog();
                String groupId = intent.getStringExtra("GROUP_ID");
                new SimcService().deleteTalk(GroupActivity.this, groupId, ChatType.P2G_CHAT, true);
                Intent mHomeIntent = new Intent(GroupActivity.this, MainActivity.class);
                startActivity(mHomeIntent);
                if (isGroupManagement) {
                    Toast.makeText(GroupActivity.this, R.string.edit_group_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(GroupActivity.this, R.string.exit_group_success, Toast.LENGTH_SHORT).show();
                }

                finish();
            } else if (TextUtils.equals(intent.getAction(), "com.ralvalor.swbg.base.actionDISMISS_GROUP_FAIL")) {
                // Failure keeps the screen open and only shows an owner or member specific error
                // toast.
                dismissDialog();
                if (isGroupManagement) {
                    Toast.makeText(GroupActivity.this, R.string.edit_group_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(GroupActivity.this, R.string.exit_group_error, Toast.LENGTH_SHORT).show();
                }
            } else if (TextUtils.equals(intent.getAction(), "com.ralvalor.swbg.base.actionEDIT_GROUP_SUCCEED")) {
                // Only the name label is refreshed here, using the strGroupName stored when the
                // request was built.
                dismissDialog();
                mGroudName.setText(strGroupName);
            } else if (TextUtils.equals(intent.getAction(), "com.ralvalor.swbg.base.actionEDIT_GROUP_FAIL")) {
                dismissDialog();
                Toast.makeText(GroupActivity.this, getString(R.string.request_again_group_fail), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.equals(intent.getAction(), "com.ralvalor.swbg.base.action.GROUP_STATE_CHANGE")) {
                // State changes for other groups are ignored.
                String groupId = intent.getStringExtra("GROUP_ID");
                if (groudId.equals(groupId)) {
                    String groupName = intent.getStringExtra("group_name");
                    // A missing update type reads as -1, which matches no case, so nothing
                    // happens.
                    int updateType = intent.getIntExtra("group_update_type", -1);
                    String message = "";
                    if (updateType == GroupParam.GROUP_TYPE_DISBAND) {
                        message = getString(R.string.disband);
                    } else if (updateType == GroupParam.GROUP_TYPE_KICKOUT) {
                        message = getString(R.string.kickout);
                    }
                    if (!TextUtils.isEmpty(message)) {
                        Toast.makeText(GroupActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                    // Kick-out, disband and exit remove the local talk, cancel its new-message
                    // notification and close the screen; join and update reload the group; toasts
                    // appear only for disband and kick-out.
                    switch (updateType) {
                        case GroupParam.GROUP_TYPE_KICKOUT:
                        case GroupParam.GROUP_TYPE_DISBAND:
                        case GroupParam.GROUP_TYPE_EXIT:
                            new SimcService().deleteTalk(GroupActivity.this, groupId, ChatType.P2G_CHAT, true);
                            int notifyId = NewMsgArrivedNotice.getNotifyId(groupId);
                            NewMsgArrivedNotice.cancelNotifyMessage(GroupActivity.this, notifyId);
                            finish();
                            break;
                        case GroupParam.GROUP_TYPE_JOIN:
                        case GroupParam.GROUP_TYPE_UPDATE:
                            queryData(groudId);
                            break;
                    }
                }
            } else if (intent.getAction().equals("com.ralvalor.swbg.base.action.REQUEST_CHANGE_GROUP_OWNER_SUCCESS_SYNC") || intent.getAction().equals("com.ralvalor.swbg.base.action.REQUEST_CHANGE_GROUP_OWNER_NOTICE")) {
                // Reloading recomputes the owner from the first member, which switches the screen
                // between owner and member mode.
                ResponseChangeOwner responseChangeOwner = (ResponseChangeOwner) intent.getSerializableExtra("CHANGE_GROUP_OWNER");
                if (groudId.equals(responseChangeOwner.getGroupId())) {
                    queryData(groudId);
                }
            }
        }

    }

}
