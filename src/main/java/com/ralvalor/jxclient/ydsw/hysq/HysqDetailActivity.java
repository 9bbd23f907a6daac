/*
 * Shows one application's details, keyed by the applyId intent extra, and drives the actions a
 * user can take on it. loadData posts "getSphy" through lcspPost, and onReceiveMsg switches on
 * msg.what to handle each reply. A detail reply fills the text fields, builds the
 * approval-progress rows and builds the bottom buttons. Sending a draft runs queryState, then
 * either queryUsers and a chooser screen, then submiApply. A server button runs dbOperate, then
 * either queryUsers or the opinion dialog, then sendAction. Successful actions broadcast
 * "com.ralvalor.gsbg.sphy.lbgx" so other screens can refresh.
 */
package com.ralvalor.jxclient.ydsw.hysq;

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
import com.ralvalor.jxclient.common.view.ClearEditText;
import com.ralvalor.jxclient.ydsw.YdswBaseActivity;
import com.ralvalor.jxclient.ydsw.YdswCache;
import com.ralvalor.jxclient.ydsw.hysq.bean.ApproveRecord;
import com.ralvalor.jxclient.ydsw.hysq.bean.BtnBean;
import com.ralvalor.jxclient.ydsw.hysq.bean.DbrwDealRequest;
import com.ralvalor.jxclient.ydsw.hysq.bean.DbrwDetailRequest;
import com.ralvalor.jxclient.ydsw.hysq.bean.DbrwDetailResponse;
import com.ralvalor.jxclient.ydsw.hysq.bean.DealOperateBean;
import com.ralvalor.jxclient.ydsw.hysq.bean.DelRequest;
import com.ralvalor.jxclient.ydsw.hysq.bean.QueryTjanztResponse;
import com.ralvalor.jxclient.ydsw.hysq.bean.QueryUserRequest;
import com.ralvalor.jxclient.ydsw.hysq.bean.SendReMindMsgBean;
import com.ralvalor.jxclient.ydsw.hysq.bean.SqdtjanQueryBean;
import com.ralvalor.jxclient.ydsw.hysq.bean.SubmitJsjsbwxApply;
import com.ralvalor.jxclient.ydsw.hysq.bean.UserItemBean;
import com.ralvalor.jxclient.ydsw.hysq.dialog.DbrwDealDialog;
import com.ralvalor.jxclient.ydsw.hysq.dialog.LdspDialog;
import com.ralvalor.jxclient.ydsw.hysq.dialog.MultipleChooseActivity;

import java.util.ArrayList;
import java.util.List;

public class HysqDetailActivity extends YdswBaseActivity {
	private TextView hymc,hykssj,hyjssj,ltkssj,ltjssj,hyzl,hys,chfw,hyxq,sqbh;
	private TextView btn_action1,btn_action2,btn_action3;
	private TextView sqrxm;
	private TextView bz;
	private ClearEditText spsj;
	private String mType;
	private LinearLayout spjd,spyj;
	private LinearLayout bottom;
	private String applyId;
	private String taskId;
	/**
	 * These are request codes. The lcspPost ones come back as msg.what in onReceiveMsg, and
	 * SELECT_DIALOG and REFRESH_DIALOG come back as requestCode in onActivityResult, so values
	 * must stay distinct within each switch.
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
	private String userID;
	/**
	 * Holds the last detail reply, and stays null until TYPE_QUERY_DETAIL succeeds. isBack, hasDd,
	 * isApplyUserSelf, queryUsers and editListener all read it.
	 */
	private DbrwDetailResponse response;
	/**
	 * dbOperate sets this before the opinion dialog opens, so that sendAction can send that
	 * button's id.
	 */
	private BtnBean currentBtn = null;
	
	/**
	 * Records which flow started the user query (-1 before any). After a person is picked,
	 * onActivityResult uses it to choose between send and submiApply.
	 */
	private int query_user_current_type = -1;
	private int QUERY_USER_TYPE_SPYJ = 3;
	private int QUERY_USER_TYPE_SUBMIT = 5;
	
	/**
	 * Any broadcast delivered here re-requests the detail, which refills the views.
	 */
	private final BroadcastReceiver refreshBroad = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadData();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hysq_detail);
		initToolBar();
		getData();
		initViews();
		loadData();
		
	}
	
	public void initViews() {
		setTitle("查看详情");
		hymc = (TextView) findViewById(R.id.hymc);
		hykssj = (TextView) findViewById(R.id.hykssj);
		hyjssj = (TextView) findViewById(R.id.hyjssj);
		ltkssj = (TextView) findViewById(R.id.ltkssj);
		ltjssj = (TextView) findViewById(R.id.ltjssj);
		hyzl = (TextView) findViewById(R.id.hyzl);
		hys = (TextView) findViewById(R.id.hys);
		sqbh = (TextView) findViewById(R.id.sqbh);
		chfw = (TextView) findViewById(R.id.chfw);
		hyxq = (TextView) findViewById(R.id.hyxq);
		btn_action1 = (TextView) findViewById(R.id.btn_action1);
		btn_action2 = (TextView) findViewById(R.id.btn_action2);
		btn_action3 = (TextView) findViewById(R.id.btn_action3);
		bz = (TextView) findViewById(R.id.bz);
		sqrxm = (TextView) findViewById(R.id.sqrxm);
		spsj = (ClearEditText) findViewById(R.id.spyj_edit);
		spyj = (LinearLayout) findViewById(R.id.spyj);
		bottom = (LinearLayout) findViewById(R.id.bottom_layout);
	}
	
	/**
	 * Nothing is filled when the reply has no apply object, so neither progress rows nor buttons
	 * appear in that case.
	 */
	private void fillView(DbrwDetailResponse bean){

		if(bean.getApply() != null){
			hymc.setText(bean.getApply().getName());
			hykssj.setText(bean.getApply().getStartDate());
			hyjssj.setText(bean.getApply().getEndDate());
			ltkssj.setText(bean.getApply().getTestStartDate());
			ltjssj.setText(bean.getApply().getTestEndDate());
			hyzl.setText(bean.getApply().getType());
			hys.setText(bean.getApply().getRoom());
			chfw.setText(bean.getApply().getScope());
			hyxq.setText(bean.getApply().getDemand());
			sqbh.setText(bean.getApply().getIdentifier());
			bz.setText(bean.getApply().getNote());
			sqrxm.setText(bean.getApply().getApplyPersonName());
			
			fillSpyj(bean.getApproveRecord());
			initBtn(bean);
		}
	}
	
	/**
	 * Compares the applicant id with the logged-in person id from the app config. It returns false
	 * if the response, the apply or the applicant id is missing.
	 */
	private boolean isApplyUserSelf(){
		if(response != null && response.getApply() != null 
				&& response.getApply().getApplyUserId() != null
				&& response.getApply().getApplyUserId().equals(JXClientApplication.getJXApplication().getAppConfig()
				.getPersonId())){
			return true;
		}
		return false;
	}
	
	/**
	 * True only when the apply state equals YdswCache.DbrwState.YGD.
	 */
	private boolean hasDd(){
		if(response != null && response.getApply() != null && YdswCache.DbrwState.YGD.equals(response.getApply().getState())){
			return true;
		}
		return false;
	}
	
	/**
	 * Rebuilds the progress list from scratch; a null list leaves the previous rows in place.
	 * Record 0 is drawn as the current step, with icon_doing and cor8. Every later record is drawn
	 * as done, with its user name in the title and its date. For record 0 the second line shows
	 * one of three things: a resubmit hint when isBack holds, the date when hasDd or
	 * isApplyUserSelf holds, or otherwise a tappable prompt that calls remindAction. isBack reads
	 * the response field, so that field must already be set.
	 */
	private void fillSpyj(List<ApproveRecord> beans){
		if(beans != null){
			spyj.removeAllViews();
			for(int i = 0; i < beans.size(); i++){
				ApproveRecord bean = beans.get(i);
				View view = LayoutInflater.from(this).inflate(R.layout.hysq_ldsp_item, null);
				ImageView icon = (ImageView) view.findViewById(R.id.speed_icon);
				TextView title = (TextView) view.findViewById(R.id.spjd_title);
				// This local spsj hides the ClearEditText field of the same name inside this loop.
				TextView spsj = (TextView) view.findViewById(R.id.spjd_timee);
				
				if(i == 0){
					title.setText(bean.getApproveResult());
					title.setTextColor(getResources().getColor(R.color.cor8));
					spsj.setTextColor(getResources().getColor(R.color.cor8));
					
					if(isBack(response)){
						spsj.setText("请点击下方编辑按钮重新提交");
					} else if(hasDd() || isApplyUserSelf()){
						spsj.setText(bean.getApproveDateStr());
					}else {
						spsj.setText("点击提醒");
						spsj.setOnClickListener(remindListener);
					}
					
					
					icon.setImageResource(R.drawable.icon_doing);
				}else {
					title.setText(bean.getUserName() + "  " + bean.getApproveResult());
					spsj.setText(bean.getApproveDateStr());
					title.setTextColor(getResources().getColor(R.color.cor2));
					spsj.setTextColor(getResources().getColor(R.color.cor2));
					icon.setImageResource(R.drawable.icon_done);
				}
				spyj.addView(view);
			}
		}
	}
	
	private View.OnClickListener remindListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			//点击提醒
			remindAction();
		}
	};
	
	/**
	 * If applyId is null or empty, a toast is shown and the activity is asked to finish.
	 */
	private void getData(){
		applyId = getIntent().getStringExtra("applyId");
		taskId = getIntent().getStringExtra("taskId");
		mType = getIntent().getStringExtra("mType");
		if(TextUtils.isEmpty(applyId)){
			showToast("参数错误");
			finish();
		}
	}
	
	/**
	 * Sets objType to DbrwDetailResponse because onReceiveMsg casts the TYPE_QUERY_DETAIL reply to
	 * that class.
	 */
	private void loadData(){
		showProgressDialog("正在获取，请稍后...");
		DbrwDetailRequest request = new DbrwDetailRequest();
		request.setApplyId(applyId);
		request.setTaskId(taskId);
		objType = new TypeToken<DbrwDetailResponse>(){}.getType();
		lcspPost(request, "getSphy", TYPE_QUERY_DETAIL);
	}
	
	/**
	 * Hands the apply object, the clicked view's tag and taskId to HysqAddActivity. If that screen
	 * returns RESULT_OK under REFRESH_DIALOG, onActivityResult closes this screen.
	 */
	private View.OnClickListener editListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("DATA", response.getApply());
			bundle.putSerializable("btnState", (BtnBean)arg0.getTag());
			bundle.putString("taskId", taskId);
			
			Intent intent = new Intent(HysqDetailActivity.this,HysqAddActivity.class);
			intent.putExtras(bundle);
			
			startActivityForResult(intent, REFRESH_DIALOG);
		}
	};
	
	
	
	private View.OnClickListener deleteListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			delAction();
			
		}
		
	};
	
	/**
	 * Called only from onConfirmAction, after the user accepts the dialog raised in delAction.
	 */
	private void delSphy(){
		showProgressDialog("正在删除，请稍后...");
		DelRequest request = new DelRequest();
		request.setApplyId(applyId);
		lcspPost(request, "delSphy", TYPE_DEL);
	}
	
	/**
	 * Only asks for confirmation; the delete request itself is sent from onConfirmAction.
	 */
	private void delAction(){
		showJxConfirmDialog("取消", "删除", "确定要删除吗？");
	}
	
	/**
	 * Used by the fixed send button in the WTJ state. It first asks the server how submission must
	 * proceed.
	 */
	private View.OnClickListener sendListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			queryState();
		}
	};
	
	/**
	 * Sends a reminder for this apply, and its reply is handled as TYPE_SEND_PUSH. The progress
	 * dialog here is opened with false as an extra argument, which the other calls do not pass.
	 */
	private void remindAction(){
		showProgressDialog("正在发送提醒，请稍后...", false);
		SendReMindMsgBean model = new SendReMindMsgBean();
		model.setApplyId(applyId);
		objType = new TypeToken<ArrayList<UserItemBean>>(){}.getType();
		lcspPost(model, "sendSphyNotice", TYPE_SEND_PUSH);
	}
	
	/**
	 * Opens a dialog to collect opinion text. The dialog's integer result is ignored, and the text
	 * is forwarded to sendAction.
	 */
	private void send(){
		new DbrwDealDialog(HysqDetailActivity.this, new DbrwDealDialog.DbrwDealCallBack() {
			@Override
			public void onResult(int result, String str) {
				sendAction(str);
			}
		}).show();
	}
	
	
	
	/**
	 * Completes the current step for currentBtn. flowUser is the person picked in the chooser, or
	 * whatever userID last held when no choice was needed.
	 */
	private void sendAction(String edit){
		showProgressDialog("正在提交，请稍后...");
		DbrwDealRequest request = new DbrwDealRequest();
		DealOperateBean operateBean = new DealOperateBean();
		operateBean.setBtnId(currentBtn.getBtnId());
		operateBean.setApplyId(applyId);
		operateBean.setFlowUser(userID);
		operateBean.setOpinion(edit);
		operateBean.setTaskid(taskId);
		operateBean.setUserId(getUserID());
		request.setOperate(operateBean);
		
		lcspPost(request, "completeSphy", TYPE_SPYJ);
	}
	
	/**
	 * Submits the draft to the flow, with userID as the chosen next handler when a choice was
	 * made.
	 */
	private void submiApply(){
		showProgressDialog("正在提交，请稍等...");
		SubmitJsjsbwxApply model = new SubmitJsjsbwxApply();
		model.setUserId(getUserID());
		model.setUserName(JXClientApplication.getJXApplication().getAppConfig().getPoliceName());
		model.setApplyId(applyId);
		model.setFlowUser(userID);
		lcspPost(model, "submitSphyApply", SUBMIT_APPLY);
	}
	
	
	/**
	 * Operate "1" means a next handler must be picked first. In that case the chooser result later
	 * reaches send through onActivityResult; any other value goes straight to the opinion dialog.
	 */
	private void dbOperate(BtnBean bean){
		currentBtn = bean;
		if ("1".equals(bean.getOperate()) ){
			//需要选人
			queryUsers(QUERY_USER_TYPE_SPYJ, bean.getGroupId(), bean.getTaskKey());
		}else {
			//直接操作
			send();
		}
	}
	
	private View.OnClickListener dbListenr = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			BtnBean bean = (BtnBean) arg0.getTag();
			dbOperate(bean);
			
		}
	};
	
	
	/**
	 * Picks one of three layouts. With mType "wc" no buttons are built. In the WTJ state the three
	 * fixed views become edit, delete and send. Otherwise one weighted view is built per server
	 * button.
	 */
	private void initBtn(DbrwDetailResponse bean){
		if(mType != null && "wc".equals(mType)){
			return;
		}
		
		if(bean.getApply() == null){
			showJxAlertDialog("服务器返回数据异常，请稍后再试！", true);
			return;
		}
		
		if(YdswCache.DbrwState.WTJ.equals(bean.getApply().getState())){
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
			return;
		}
		
		if(bean.getBtns() == null || bean.getBtns().isEmpty()){
			return;
		}
		
		bottom.setVisibility(View.VISIBLE);
		bottom.removeAllViews();
		for(int i = 0; i < bean.getBtns().size(); i++){
			final BtnBean btn = (BtnBean) bean.getBtns().get(i);
			// An editable button adds a single edit view and stops the loop. Views for earlier
			// buttons stay. For example, with buttons [A, B editable, C], A and edit are shown and
			// C is dropped.
			if(YdswCache.SplcEditApplyState.ENEDITABLE.equals(btn.getEditApply())){
				bottom.setVisibility(View.VISIBLE);
				TextView tv = new TextView(this);
				tv.setText("编辑");
				tv.setOnClickListener(editListener);
				tv.setTextColor(getResources().getColor(R.color.cor8));
				tv.setGravity(Gravity.CENTER);
				tv.setTag(btn);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				tv.setBackgroundResource(R.drawable.jingyuan_cylxr_list_selector);
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.padding_48));
				params.weight= 1;
				tv.setLayoutParams(params);
				bottom.addView(tv);
				break;
			}else {
				TextView tv = new TextView(this);
				tv.setText(btn.getBtnName());
				tv.setOnClickListener(dbListenr);
				tv.setTextColor(getResources().getColor(R.color.cor8));
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				
				tv.setTag(btn);
				
				// Every button except the last gets a divider on its right. With three buttons, i
				// = 0 and i = 1 get one and i = 2 does not.
				if(bean.getBtns().size() > 1 && i < bean.getBtns().size()-1){
					Drawable image = getResources().getDrawable(R.drawable.img_v_spilt_line);
					image.setBounds(0, 0, image.getMinimumWidth(),  
							image.getMinimumHeight());
					tv.setCompoundDrawables(null, null, image, null);
				}
				
				// This replaces the 14sp size set above, so these buttons end up at 16dip.
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				tv.setBackgroundResource(R.drawable.jingyuan_cylxr_list_selector);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.padding_48));
				params.weight= 1;
				tv.setLayoutParams(params);
				bottom.addView(tv);
			}
		}
	}
	
	/**
	 * True when the state is YTJ and at least one returned button is editable. fillSpyj then tells
	 * the user to edit and resubmit.
	 */
	private boolean isBack(DbrwDetailResponse bean){
		if(bean != null && bean.getApply() != null &&YdswCache.DbrwState.YTJ.equals(bean.getApply().getState()) && bean.getBtns() != null && !bean.getBtns().isEmpty()){
			for(int i = 0; i < bean.getBtns().size(); i++){
				BtnBean btn = (BtnBean) bean.getBtns().get(i);
				if(YdswCache.SplcEditApplyState.ENEDITABLE.equals(btn.getEditApply())){
					return true;
				}
			}
			return false;
		}
		return false;
	}
	
	
	/**
	 * The result comes back under SELECT_DIALOG, so it goes through the same branch in
	 * onActivityResult as the person chooser.
	 */
	private void getLeaders() {
		Intent intent = new Intent(this,LdspDialog.class);
		startActivityForResult(intent, SELECT_DIALOG);
	}
	
	private void submitSpyj(List<Long> beans){
	}
	
	private void submitReport(){
	}
	
	/**
	 * The progress dialog is dismissed before anything else. A negative arg1 marks a failed
	 * request, so an error alert is shown and msg.what is not examined.
	 */
	@Override
	protected void onReceiveMsg(Message msg) {
		super.onReceiveMsg(msg);
		dismissDialog();
		if(msg.arg1 < 0){
			showJxAlertDialog(getErrorMsg(msg), false);
			return;
		}
		switch(msg.what){
		case TYPE_QUERY_DETAIL:
			// The field is assigned before fillView because fillSpyj and initBtn's helpers read
			// the field, not the parameter.
			response = (DbrwDetailResponse) msg.obj;
			if(response != null){
				fillView(response);
			}else {
				showJxAlertDialog("数据读取失败，请稍后再试", true);
			}
			
			break;
		case TYPE_SPYJ:
			sendBroadCast("com.ralvalor.gsbg.sphy.lbgx");
			showJxAlertDialog("操作成功！",true);
			break;
		case TYPE_SEND_PUSH:
			showJxAlertDialog("发送成功！", false);
			break;
		case TYPE_DEL:
			sendBroadCast("com.ralvalor.gsbg.sphy.lbgx");
			showJxAlertDialog("删除成功！",true);
			break;
		case QUERY_USERS:
			// The cast matches the ArrayList<UserItemBean> objType set in queryUsers. An empty
			// list is treated the same as a failure.
			ArrayList<UserItemBean> userItemBeans = (ArrayList<UserItemBean>) msg.obj;
			if(userItemBeans == null || userItemBeans.isEmpty()){
				showJxAlertDialog("数据加载失败，请稍后再试！", true);
				return;
			}
			startChooseActivity(true, "user", "请选择人员", userItemBeans);
			break;
		case SELECT_ANZT:
			List<QueryTjanztResponse> list = (List<QueryTjanztResponse>) msg.obj;
			
			if(list == null || list.isEmpty()){
				showJxAlertDialog("数据获取失败，请稍后再试", true);
				return;
			}
			
			// Only the first entry of the list is used. This local variable hides the response
			// field for the rest of the case.
			QueryTjanztResponse response = list.get(0);
			if(response == null){
				showJxAlertDialog("数据获取失败，请稍后再试", true);
				return;
			}
			
			// As in dbOperate, operate "1" requires picking a next handler before submiApply runs.
			if("1".equals(response.getOperate())){
				queryUsers(QUERY_USER_TYPE_SUBMIT, response.getGroupId(), response.getTaskKey());
			} else {
				submiApply();
			}
			
			
			break;
		case SUBMIT_APPLY:
			sendBroadCast("com.ralvalor.gsbg.sphy.lbgx");
			showJxAlertDialog("发送成功！", true);
			break;
			
		}
	}
	
	/**
	 * Stores the flow type first so that the chooser result can be routed. The applicant id is
	 * added only when a detail response is loaded.
	 */
	private void queryUsers(int type, String groupId, String taskKey){
		query_user_current_type = type;
		QueryUserRequest request = new QueryUserRequest();
		request.setUserId(getUserID());
		if(response != null && response.getApply() != null){
			request.setApplyUserId(response.getApply().getApplyUserId());
		}
		
		request.setGroupId(groupId);
		request.setTaskKey(taskKey);
		objType = new TypeToken<ArrayList<UserItemBean>>(){}.getType();
		lcspPost(request, "getSphyFlowUser", QUERY_USERS);
	}
	
	
	
	/**
	 * Packs the list, the multi-select flag, the type tag and the title into extras.
	 * onActivityResult reads the "TYPE" extra from the result to decide how to treat it.
	 */
	private void startChooseActivity(boolean more, String type, String title, ArrayList<?> obj){
		Intent intent = new Intent(this,MultipleChooseActivity.class);
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("DATA", obj);
		bundle.putBoolean("MORE", more);
		bundle.putString("TYPE",type);
		bundle.putString("TITLE", title);
		intent.putExtras(bundle);
		startActivityForResult(intent, SELECT_DIALOG);
	}
	
	/**
	 * Acts only on RESULT_OK, and reads extras from data without a null check. A non-empty
	 * "cancel" extra only triggers a list refresh. A "user" result stores the selection as userID
	 * and resumes the flow chosen in queryUsers.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch(requestCode){
			case REFRESH_DIALOG:
				finish();
				break;
			case SELECT_DIALOG:
				String type = data.getStringExtra("TYPE");
				String resultString = data.getStringExtra("RESULT");
				String cancel = data.getStringExtra("cancel");
				
				if(!TextUtils.isEmpty(cancel)){
					sendBroadCast("com.ralvalor.gsbg.sphy.lbgx");
					return;
				}
				
				if("user".equals(type)){
					userID = resultString;
					
					if(this.query_user_current_type == QUERY_USER_TYPE_SPYJ){
						send();
					} else if(this.query_user_current_type == QUERY_USER_TYPE_SUBMIT){
						submiApply();
					}
					
					
				}
				break;
			}
		}
	}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Every alert dismissal broadcasts the list-refresh action, including after errors.
	 */
	@Override
	protected void onAlertDialogDismiss() {
		super.onAlertDialogDismiss();
		sendBroadCast("com.ralvalor.gsbg.sphy.lbgx");
	}
	
	/**
	 * delAction is the only place in this class that raises a confirm dialog, so confirming here
	 * always means delete.
	 */
	@Override
	protected void onConfirmAction() {
		super.onConfirmAction();
		delSphy();
	}

	private void sendPushNotice(){
		
	}
	
	/**
	 * Asks the server how this user must submit. The reply is cast to List<QueryTjanztResponse>
	 * under SELECT_ANZT.
	 */
	private void queryState(){
		showProgressDialog("数据读取中，请稍后...");
		SqdtjanQueryBean request = new SqdtjanQueryBean();
		request.setUserId(getUserID());
		objType = new TypeToken<List<QueryTjanztResponse>>(){}.getType();
		lcspPost(request, "getSphySubmitBtn", SELECT_ANZT);
	}
	
	

}
