/*
 * Shows a popup, which can appear over the lock screen, telling a service agent that another agent
 * has passed them a customer session, and lets them accept or decline it. onCreate fills the
 * request fields from Intent extras and reads the sender's name and the customer's name and avatar
 * from local stores. Either button sends a processTransBill request through SimcService, and the
 * outcome arrives later as broadcasts. The receiver clears the progress dialog and then opens the
 * chat screen, shows a failure dialog or closes. The shared YdswCache IS_BILLING flag is set while
 * the activity is resumed and cleared on destroy, after which one queued bill is fetched and its
 * notice screen opened.
 */
package com.ralvalor.jxclient.ydsw.swkf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.commonutils.bean.WxUserBean;
import com.ralvalor.commonutils.db.ContactsDao;
import com.ralvalor.commonutils.jydownload.WxUserDao;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.JXAlertDialog;
import com.ralvalor.jxclient.common.view.JXProgressDialog;
import com.ralvalor.jxclient.jingxin.activity.TalkDetailActivity;
import com.ralvalor.jxclient.utils.GlideRoundTransform;
import com.ralvalor.jxclient.ydsw.YdswCache;
import com.ralvalor.woxin.utils.ToastUtil;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.ScrambleBillBean;
import xdja.com.simcoperate.bean.TransBillBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.param.ProcessTransBillParam;

/**
 * 转单通知
 */
public class TransmitNoticeActivity extends Activity implements View.OnClickListener {

    /**相关控件**/
    private ImageView imgHead;//用户头像
    private TextView closeBtn;//关闭转单弹框按钮
    private TextView confirmBtn;//接受转单弹框按钮
    private TextView title;//标题
    private TextView describeTv;//问题描述
    private TextView userName; //客户姓名
    /**
     * Created lazily by showProgressDialog and set back to null by dismissDialog, so null means no
     * loading dialog is held.
     */
    private JXProgressDialog dialog = null;

    /**服务请求参数**/
    private String packetID;//消息ID
    private String sessionID; //会话ID
    private String describe; //问题描述
    private String wxuser;//客户的经信UID
    private String personid; //服务人员的UID
    /**
     * The choice last sent, true for accept and false for decline; the receiver reads it when a
     * success broadcast arrives to decide between opening the chat and closing.
     */
    private boolean mResult;
    private JXAlertDialog alertDialog;

    /**
     * Timeout in milliseconds (30 * 1000 = 30000) used both to auto-close the notice and to
     * auto-close the failure dialog.
     */
    private final int QD_DIALOG_TIMER = 30*1000;//30s

    /**
     * handleMessage adds nothing here; this handler is only used to post the failure-dialog
     * timeout.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    /**关闭按钮和标题栏的右上方关闭按钮**/
    public void onClick(View v){
        // Two of the three ids lead to a decline: the dialog's close button and the title bar's
        // close icon.
        switch (v.getId()){
            case R.id.close_btn://拒绝转单
                closeAction();
                break;
            case R.id.confirm_btn://接受转单
                confirmAction();
                break;
            case R.id.title_close://拒绝转单
                closeAction();
                break;
        }
    }

    /**
     * Intent extra keys; startTransmitNotice writes them and getData reads them, so both sides
     * must use the same constants.
     */
    public static final String SESSION_ID = "SESSION_ID";
    public static final String PERSON_ID = "PERSON_ID";
    public static final String DESCRIBE = "DESCRIBE";
    public static final String WXUSER = "WXUSER";
    public static final String PACKET_ID = "PACKET_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on, wakes it and lets the window appear above the lock screen, so an
        // incoming transfer is seen without unlocking.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);//锁屏显示
        setContentView(R.layout.gs_notice_receive_dialog);
        // getData must run before initData and before either button can be pressed, because both
        // read the fields it fills.
        getData();
        initView();
        initData();
        registerBroadCast();
    }


    /**
     * A missing extra leaves its field null, and that null is then passed to the local lookups and
     * into the request parameters.
     */
    private void getData(){
        sessionID = getIntent().getStringExtra(SESSION_ID);
        personid = getIntent().getStringExtra(PERSON_ID);
        describe = getIntent().getStringExtra(DESCRIBE);
        wxuser = getIntent().getStringExtra(WXUSER);
        packetID = getIntent().getStringExtra(PACKET_ID);
    }

    private void initView(){
        imgHead = (ImageView) findViewById(R.id.img_user_head);
        closeBtn = (TextView) findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(this);
        confirmBtn = (TextView) findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(this);
        // titleClose is declared further down in the class but is assigned here like the other
        // views.
        titleClose = (ImageView) findViewById(R.id.title_close);
        titleClose.setOnClickListener(this);
        title = (TextView) findViewById(R.id.gs_dialog_title);
        describeTv = (TextView) findViewById(R.id.tv_describe);
        userName = (TextView) findViewById(R.id.user_name);

        //弹框 30s未响应自动关闭
        Handler handler = new Handler();
        // Runs 30 s after view setup whether or not a button was pressed; the isFinishing check
        // skips finish when the activity is already closing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()){
                    finish();
                }
            }
        }, QD_DIALOG_TIMER);
    }

    private ImageView titleClose;


    /**
     * The title is only replaced when the sender is found locally; otherwise the layout's default
     * text stays.
     */
    private void initData(){
        PersonBean personBean = getPersonInfo();
        WxUserBean wxUserBean = getWxUserInfo();
        if(null != personBean){
            title.setText("由客服人员" + personBean.getName() + "转来");
        }
        if(null != wxUserBean){
            userName.setText(wxUserBean.getNickname());
            String pic = wxUserBean.getHeadimg_id();
            String photoUri = AddressManager.getInstance().getAddress().getFileAgent_Path()+pic;
            String[] uris = new String[] { photoUri };
            // The default drawable is used when the URI is empty; otherwise Glide loads it with
            // GlideRoundTransform(16), showing the default drawable while loading and on error.
            if (uris == null || TextUtils.isEmpty(uris[0])) {
                imgHead.setImageResource(R.drawable.img_jx_person);
            } else {
                //对图像进行处理为园角
                Glide.with(TransmitNoticeActivity.this).load(uris[0])
                        .transform(new GlideRoundTransform(TransmitNoticeActivity.this, 16))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.img_jx_person)
                        .error(R.drawable.img_jx_person)
                        .into(imgHead);
            }

        }

        // The description line is only filled when the extra is non-empty, prefixed with the
        // transfer tag and a label.
        if(!TextUtils.isEmpty(describe)){
            describeTv.setText("[转单]" + "问题描述：" + describe);
        }
    }


    /**
     * Cancelling the loading dialog only dismisses it; a request already sent keeps going and its
     * broadcast is still handled.
     */
    private DialogInterface.OnCancelListener cancel = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {

        }
    };

    /**
     * 関閉
     */
    private void closeAction() {
        // The loading dialog stays up until a broadcast arrives, since the receiver dismisses it
        // first for every action.
        showProgressDialog("处理中，请稍后...", true);
        mResult = false;
        dealOrder(mResult);
    }

    /**
     * 接单
     */
    private void confirmAction() {
        showProgressDialog("处理中，请稍后...", true);
        mResult = true;
        dealOrder(mResult);
    }

    /**
     * Builds the request from the Intent-supplied fields, with b as the accept flag and personid
     * as the source user. Both callers ignore the returned value and rely on the broadcasts for
     * the outcome.
     */
    private boolean dealOrder(boolean b){
        SimcService service = new SimcService();
        ProcessTransBillParam param = new ProcessTransBillParam();
        param.setId(packetID);
        param.setSessionId(sessionID);
        param.setWxUser(wxuser);
        param.setDescribe(describe);
        param.setResult(b);
        param.setSourceUser(personid);
        return service.processTransBill(this, param);
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as long
     * as this activity.
     */
    private void registerBroadCast(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ralvalor.swbg.base.action.PROCESS_TRANSMIT_BILL_SUCCESS");
        intentFilter.addAction("com.ralvalor.swbg.base.action.PROCESS_TRANSMIT_BILL_FAIL");
        intentFilter.addAction("com.ralvalor.swbg.base.action.NOTIFY_CANCLE_ATTENTION");
        intentFilter.addAction("com.ralvalor.swbg.base.action.PROCESS_TRANSMIT_BILL_SYNC");
        intentFilter.addAction("com.ralvalor.swbg.base.action.PROCESS_TRANSMIT_BILL_SUCCESS_SYNC");
        registerReceiver(mreceiver, intentFilter);
    }
    /**
     * 广播接收者
     */
    private BroadcastReceiver mreceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Dismissed before the action is checked, so even an empty action clears the loading
            // dialog.
            dismissDialog();

            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if ("com.ralvalor.swbg.base.action.PROCESS_TRANSMIT_BILL_SUCCESS"
                    .equals(action)) {
                // A success for a decline just closes the popup; a success for an accept opens the
                // chat with the customer.
                if(!mResult){
                    finish();
                    return;
                }

                startTalkDeatailActivity();

            } else if ("com.ralvalor.swbg.base.action.PROCESS_TRANSMIT_BILL_FAIL"
                    .equals(action)) {
                // The reason extra may be null and is passed to the failure dialog as it is.
                String reason = intent.getStringExtra("reason");
                showFilureDialog(reason);
            }else if ("com.ralvalor.swbg.base.action.NOTIFY_CANCLE_ATTENTION"
                    .equals(action)) {
                //用户取消关注
                ToastUtil.showToast(TransmitNoticeActivity.this, R.string.customer_wx_cancel_str);
                finish();
            }else if("com.ralvalor.swbg.base.action.PROCESS_TRANSMIT_BILL_SYNC".equals(action)){
                //转单请求已在其他终端处理，结束转单界面
                finish();
            }else if("com.ralvalor.swbg.base.action.PROCESS_TRANSMIT_BILL_SUCCESS_SYNC".equals(action)){
                //同步转单结果，如果接单跳转到聊天详情，否则关闭界面
                boolean result = intent.getBooleanExtra("transmit_result", false);
                if(result){
                    startTalkDeatailActivity();
                }else {
                    finish();
                }
            }
        }
    };

    /**
     * 转单失败
     */
    private void showFilureDialog(String reason) {
        // The dialog's button closes the activity; the posted runnable closes it after 30 s if the
        // user does nothing. alertDialog is always non-null there, since it is assigned just
        // above.
        alertDialog = new JXAlertDialog();
        alertDialog.showGsServiceDialog(this, reason,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        mHandler.postDelayed(new Runnable() {
            public void run() {
                if (null != alertDialog && !isFinishing()) {
                    finish();
                }
            }
        }, QD_DIALOG_TIMER);
    }

    /**
     * @Title: dismissDialog
     * @Description: 取消loading对话框
     */
    protected void dismissDialog() {
        // Does nothing when no dialog is held, so the receiver can call it for every broadcast.
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
    }


    /**
     * @Title: showProgressDialog
     * @Description: 展示loading对话框
     */
    protected void showProgressDialog(String msg, boolean isCancle) {
        // The same dialog object is reused across calls, and the one flag is passed for both
        // boolean parameters of show.
        if (null == dialog) {
            dialog = new JXProgressDialog();
        }
        dialog.show(this, msg, isCancle, isCancle, cancel);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with onResume, which sets the flag to true.
        YdswCache.PublicCache.IS_BILLING = false;
        unregisterReceiver(mreceiver);
        //退出检查是否有剩余的订单
        checkNextBill();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key is consumed, so only the buttons, the close icon, the timers or a broadcast
        // can end the popup.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        YdswCache.PublicCache.IS_BILLING = true;
    }

    /**
     * Any exception from the lookup is printed and null returned, leaving initData's default
     * title.
     */
    private PersonBean getPersonInfo(){
        ContactsDao contactsDao = new ContactsDao(this);
        PersonBean personBean = null;
        try{
            personBean = contactsDao.getPersonInfo(personid);
        }catch (Exception e){
            e.printStackTrace();
        }
        return personBean;

    }

    /**
     * Any exception is printed and null returned; initData and startTalkDeatailActivity then skip
     * the name and avatar.
     */
    private WxUserBean getWxUserInfo(){
        WxUserDao wxUserDao = new WxUserDao(this);
        WxUserBean wxUserBean = null;
        try {
            wxUserBean = wxUserDao.getWxUserInfo(wxuser);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wxUserBean;
    }

    /**
     * Posts a runnable that asks SimcService for one queued bill after 500 ms; when none is
     * returned it only logs.
     */
    private void checkNextBill() {
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                SimcService service = new SimcService();
                Object obj = service.getBill();
                if (obj == null) {
                    JXLog.e("ydsw" , "没有收到剩余的抢单消息----");
                    return;
                }
                checkBillType(obj);
            }

        };
        handler.postDelayed(runnable, 500);
    }

    /**
     * Only two bill types lead anywhere; any other object is ignored.
     */
    private void checkBillType(Object obj) {
        if (obj instanceof TransBillBean) {
            startTransmitNotice((TransBillBean) obj);
        } else if (obj instanceof ScrambleBillBean) {
            startNoticeActivityMsg((ScrambleBillBean) obj);
        }
    }

    /**
     * Reopens this activity for the next transfer with the same extras that getData reads, mapping
     * the bill's from-user to PERSON_ID.
     */
    private void startTransmitNotice(TransBillBean bean) {
        Intent intent = new Intent(TransmitNoticeActivity.this,
                TransmitNoticeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PACKET_ID, bean.getId());
        intent.putExtra(SESSION_ID, bean.getSessionId());
        intent.putExtra(DESCRIBE, bean.getDescribe());
        intent.putExtra(PERSON_ID, bean.getFromUser());
        intent.putExtra(WXUSER, bean.getWxUser());
        startActivity(intent);
    }



    /**
     * Reloads the customer for the chat header and passes the avatar as a one-element array under
     * userHeadImg. An exception while adding these extras is printed and the chat still opens with
     * the extras set so far; finish then takes the popup off the stack.
     */
    private void startTalkDeatailActivity(){
        Intent intent = new Intent(TransmitNoticeActivity.this, TalkDetailActivity.class);
        WxUserBean wxUserBean = getWxUserInfo();
        intent.putExtra("ownerid", wxuser);
        intent.putExtra("chattype", ChatType.P2P_CHAT);
        try {
            if(null != wxUserBean){
                intent.putExtra("ownername", wxUserBean.getNickname());
                String pic = wxUserBean.getHeadimg_id();
                String photoUri = AddressManager.getInstance().getAddress().getFileAgent_Path()+pic;
                String[] uris = new String[] { photoUri };
                intent.putExtra("userHeadImg", uris);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        intent.putExtra("GS_SERVICE_FLAG", true);
        intent.putExtra("GS_SESSION_ID", sessionID);
        JXLog.e("ydsw" , "SESSION_ID:  " +  sessionID);
        startActivity(intent);
        finish();
    }





    /**
     * Hands the grab-order bill to CustomServiceNoticeActivity as a Serializable under the key
     * talk_message.
     */
    private void startNoticeActivityMsg(ScrambleBillBean o) {
        Intent intent = new Intent(TransmitNoticeActivity.this,
                CustomServiceNoticeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putSerializable("talk_message", o);
        intent.putExtras(bundle);
        startActivity(intent);
    }


}
