/*
 * Shows one type of to-do list, fetched page-wise from the oa_dbgzlb service, and lets the user
 * open, forward, return or finish an item. Every request goes through httpPost with a request
 * code, and each response arrives in onReceiveMsg, which branches on that code. Before each post,
 * objType is set to the class that the matching branch casts msg.obj to. When a failure's message
 * reports an expired session, the fragment logs in again with the stored account and saves the new
 * session id and powers. It then either resubmits the held return or finish request or reloads the
 * list. A broadcast and the confirm button of the result dialog keep the list current after an
 * item is handled.
 */
package com.ralvalor.jxclient.ydsw.dbgw.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;

import com.google.gson.reflect.TypeToken;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.JXAlertDialog;
import com.ralvalor.jxclient.common.view.XListView;
import com.ralvalor.jxclient.common.view.XListView.IXListViewListener;
import com.ralvalor.jxclient.ydsw.YdswBaseFragment;
import com.ralvalor.jxclient.ydsw.YdswCache;
import com.ralvalor.jxclient.ydsw.bean.UserAccountBean;
import com.ralvalor.jxclient.ydsw.dbgw.DetailActivity;
import com.ralvalor.jxclient.ydsw.dbgw.GwzfActivity;
import com.ralvalor.jxclient.ydsw.dbgw.adapter.DbgwAdapter;
import com.ralvalor.jxclient.ydsw.dbgw.bean.CommonSuccessResponse;
import com.ralvalor.jxclient.ydsw.dbgw.bean.DbgwBackRequest;
import com.ralvalor.jxclient.ydsw.dbgw.bean.DbgzlbItemBean;
import com.ralvalor.jxclient.ydsw.dbgw.bean.DbgzlbRequest;
import com.ralvalor.jxclient.ydsw.dbgw.bean.DbgzlbResponse;
import com.ralvalor.jxclient.ydsw.dbgw.bean.LoginRequest;
import com.ralvalor.jxclient.ydsw.dbgw.bean.LoginResponse;
import com.ralvalor.jxclient.ydsw.dbgw.bean.ToDoBean;
import com.ralvalor.jxclient.ydsw.dbgw.util.GuidPopupUtil;
import com.ralvalor.jxclient.ydsw.dbgw.util.GwlbOperatePopup;
import com.ralvalor.jxclient.ydsw.dbgw.util.GwlbOperatePopup.OperateAction;
import com.ralvalor.jxclient.ydsw.dbgw.util.LoginUtil;
import com.ralvalor.jxclient.ydsw.login.LoginDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办列表
 */
public class DbgwFragment extends YdswBaseFragment implements OnItemClickListener, IXListViewListener, OnItemLongClickListener, OperateAction {

	//广播接收者
	private BroadcastReceiver receiver;
	private XListView xlistView;
	//列表中的对象
	private List<DbgzlbItemBean> datas;
	private DbgwAdapter adapter = null;
	//请求集合的类型
	private String mType = null;
	//当前数据Bean
	private DbgzlbItemBean itemBean = null;
	
	/**
	 * This is the page step: the requested end row starts at 10 and grows by 10 each time a full
	 * page comes back.
	 */
	private final int PAGE_NO = 10;
	//分页开始查询的页码
	private int startNo = 1;
	//分页请求的结束页码
	private int pageSize = PAGE_NO;
	
	//登陆请求码
	private final int TYPE_LOGIN = 101;
	//分页查询请求码
	private final int TYPE_LOAD = 111;
	//退回请求码
	private final int TYPE_BACK = 110;
	//办结请求码
	private final int TYPE_DONE = 119;

	/**
	 * Set the first time the fragment becomes visible, so the initial load runs only once.
	 */
	private boolean load = false;

	//会话过期时待重新提交的退回/办结请求
	private DbgwBackRequest pendingReq = null;
	/**
	 * These hold the method name and request code of pendingReq, which together let the TYPE_LOGIN
	 * branch replay the same call after re-login.
	 */
	private String pendingMethod = null;
	private int pendingType = 0;
	
	/**
	 * Fragment初始化
	 * @param type 请求集合的类型
	 * @return 新的Fragment实例
	 */
	public static DbgwFragment newInstance(String type) {
		// onCreate reads "mType" back from these arguments, so this factory is the expected way to
		// create the fragment.
		DbgwFragment f = new DbgwFragment();
		Bundle args = new Bundle();
		args.putString("mType", type);
		f.setArguments(args);
		return f;
	}
	
	public DbgwFragment(){
		// datas is created once and is then only cleared and refilled, so the same list handed to
		// the adapter in initView stays the one displayed.
		datas = new ArrayList<DbgzlbItemBean>();
		// 收到成功广播后重新加载列表
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				loadData(TYPE_LOAD, startNo, true);
			}
		};
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mType = getArguments().getString("mType");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.dbgw_list, container, false);
		initView(view);
		// The receiver is registered each time the view is created; the matching unregister is in
		// onDestroy.
		registerBroadCast();
		return view;
	}
	
	/**
	 * 注册成功的一个广播
	 */
	private void registerBroadCast() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.ralvalor.gsbg.dbgw.ldsp.success");
		getActivity().registerReceiver(receiver, myIntentFilter);
	}
	
	/**
	 * 初始化
	 * @param view
	 */
	private void initView(View view) {
		
		xlistView = (XListView) view.findViewById(R.id.grdb_list);
		adapter = new DbgwAdapter(getActivity(), datas);
		xlistView.setAdapter(adapter);
		// Pull-to-refresh stays off, and pull-to-load is turned on only after a response fills a
		// whole page.
		xlistView.setPullLoadEnable(false);
		xlistView.setPullRefreshEnable(false);
		xlistView.setOnItemClickListener(this);
		xlistView.setFooterDividersEnabled(false);
		xlistView.setXListViewListener(this);
		xlistView.setOnItemLongClickListener(this);

	}
	
	/**
	 * 加载数据
	 * @param loadType 加载类型
	 * @param startRow 开始行
	 * @param showProgress 是否显示进度框
	 */
	private void loadData(int loadType, int startRow, boolean showProgress) {
		if (showProgress) {
			showProgressDialog("正在加载，请稍后...");
		}
		// objType must match the cast in the TYPE_LOAD branch of onReceiveMsg.
		objType = new TypeToken<DbgzlbResponse>() {}.getType();
		// Clearing pendingReq here means that a session expiry during this load makes the re-login
		// reload the list instead of replaying an older return or finish.
		pendingReq = null;
		DbgzlbRequest req = new DbgzlbRequest();
		req.setStartRow(startRow + "");
		// Rows are requested from startRow to pageSize. With startRow 1 and pageSize 20, the
		// server sends up to 20 rows covering both pages.
		req.setEndRow(pageSize + "");
		req.setJsessionid(YdswCache.DbgwCache.SESSION_ID);
		req.setTodoType(mType);
		httpPost(req, "oa_dbgzlb", loadType);
	}
	
	@Override
	protected void onReceiveMsg(Message msg){
		super.onReceiveMsg(msg);
		dismissDialog();
		// A negative arg1 marks a failed request. Only an error text containing the
		// expired-session phrase leads to re-login; every other failure shows the generic alert.
		if(msg.arg1 < 0){
			String errorMsg = getErrorMsg(msg);
			if(TextUtils.isEmpty(errorMsg)){
				showJxAlertDialog("加载失败，请稍后再试", true);
			}else if(errorMsg.contains("会话已经过期")){
				beginLogin();
			}else{
				showJxAlertDialog("加载失败，请稍后再试", true);
			}
		}else{
			switch (msg.what) {
			case TYPE_DONE:
				showOperateResult(msg.obj);
				break;
			case TYPE_LOAD:
				DbgzlbResponse res = (DbgzlbResponse) msg.obj;
				if (res != null) {
					// Each load returns all rows from startNo onward, so the list is replaced
					// rather than appended to.
					datas.clear();
					// The guide popup appears only while pageSize still has its first-page value
					// and the user holds more than one power.
					if(pageSize == PAGE_NO && YdswCache.DbgwCache.POWERS.length > 1){
						new GuidPopupUtil(getActivity()).showPopupWindow();
					}

					if(res.getListGetToDoListBean() != null && !res.getListGetToDoListBean().isEmpty()){
						// For example, with pageSize 10 and 10 rows back, load-more turns on and
						// pageSize becomes 20 for the next request. With 7 rows back, load-more
						// turns off and pageSize stays 10.
						if(res.getListGetToDoListBean().size() < pageSize){
							//没有下一页数据判断
							xlistView.setPullLoadEnable(false);
						}else{
							//有下一页数据
							xlistView.setPullLoadEnable(true);
							pageSize += PAGE_NO;
							JXLog.e("ydsw", "分页开始页："+startNo);
							JXLog.e("ydsw", "分页结束页："+pageSize);
						}
						datas.addAll(res.getListGetToDoListBean());
						adapter.notifyDataSetChanged();
					}else{
						xlistView.setPullLoadEnable(false);
					}
				}
				break;
				
			case TYPE_LOGIN:
				LoginResponse loginRes = (LoginResponse) msg.obj;
				if(loginRes != null){
					//保存SessionID
					YdswCache.DbgwCache.SESSION_ID = loginRes.getJsessionid();
					List<ToDoBean> powers = loginRes.getPowers();
					if(powers != null && !powers.isEmpty()){
						// Null entries leave a null slot in strPowers, so the array length always
						// equals the size of powers.
						String[] strPowers = new String[powers.size()];
						for (int i = 0; i < powers.size(); i++) {
							ToDoBean powerBean = powers.get(i);
							if(powerBean != null){
								strPowers[i] = powerBean.getName();
							}
						}
						//全局保存权限
						YdswCache.DbgwCache.POWERS = strPowers;
						LoginUtil.sendPermissionBradcast(getActivity(), loginRes);
						showToast("登陆成功，正在重新加载数据...");
						if(pendingReq != null){
							// Resends the back or finish request that failed on the expired session.
							showProgressDialog("正在重新提交,请稍后...");
							objType = new TypeToken<CommonSuccessResponse>() {}.getType();
							pendingReq.setJsessionid(YdswCache.DbgwCache.SESSION_ID);
							postOperate(pendingReq, pendingMethod, pendingType);
						}else{
							loadData(TYPE_LOAD, startNo, true);
						}
					}else{
						// An empty POWERS array keeps the guide popup from showing on later loads,
						// since its length is not above 1.
						YdswCache.DbgwCache.POWERS = new String[0];
						showJxAlertDialog(getResources().getString(R.string.dbgw_login_power_error), true);
					}
				}else {
					showJxAlertDialog(getResources().getString(R.string.dbgw_login_response_error), true);
				}
				break;
			
			case TYPE_BACK:
				showOperateResult(msg.obj);
				break;
			}
		}
	}
	
	/**
	 * 重新开始登陆
	 */
	private void beginLogin() {
		showProgressDialog("会话已经过期，重新登陆中...");
		objType = new TypeToken<LoginResponse>() {}.getType();
		LoginRequest req = new LoginRequest();
		// Credentials come from the locally stored DBGW account. Without one no request is sent,
		// so the progress dialog opened above must be dismissed in the else branch.
		UserAccountBean userAccount = getUserAccount(YdswCache.AccountType.DBGW);
		if (userAccount != null) {
			req.setPassWord(userAccount.getUserPass());
			req.setUserName(userAccount.getUserNo());
			httpPost(req, "oa_login", TYPE_LOGIN);
		} else {
			// 账号异常逻辑处理
			dismissDialog();
			showJxAlertDialog("帐号异常,请重新设置帐号密码!",true);
		}
	}

	@Override
	public void onRefresh() {
		// A refresh resets only startNo. pageSize keeps its grown value, so the reload still
		// covers every row shown so far.
		startNo = 1;
		loadData(TYPE_LOAD, startNo, true);
	}

	@Override
	public void onLoadMore() {
		// Load-more reuses startNo and relies on pageSize having grown after the last full page,
		// so it fetches a longer range from the same start.
		loadData(TYPE_LOAD, startNo, false);
	}

	@Override
	public void onItemClick(AdapterView<?> view, View arg1, int position, long id) {
		Bundle bundle = new Bundle();
		bundle.putInt("TYPE", YdswCache.TagCache.GWLBXX);
		bundle.putString("ITEM_KEY", getItemKeyAndNodeID(position)[0]);
		bundle.putString("NODE_ID", getItemKeyAndNodeID(position)[1]);
		startMyActivity(DetailActivity.class, bundle);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		new GwlbOperatePopup(getActivity()).showPopupMenus(view, position, this);
		return true;
	}

	/**
	 * 获取Key 和NodeID
	 * @param position 列表位置（含头部）
	 * @return 数组：[0]为ItemKey，[1]为NodeID
	 */
	private String[] getItemKeyAndNodeID(int position) {
		
		String[] strs = new String[2];
		// Positions are offset by one for the list header, and position 0 stays 0. When the
		// adjusted index is past the end, both entries stay null. As a side effect, itemBean
		// becomes the chosen row, which refreshItems later removes.
		int mPosition = position;
		if(mPosition>0){
			mPosition -= 1;
		}
		if(!datas.isEmpty()){
			if(datas.size() > mPosition){
				itemBean = datas.get(mPosition);
				strs[0] = itemBean.getItemkey();
				strs[1] = itemBean.getNodeid();
			}
		}
		return strs;
	}
	
	@Override
	public void onMenuClick(String title, int position) {
		if(title != null){
			// This uses the same header offset as getItemKeyAndNodeID. itemBean is set before the
			// action so that refreshItems can remove this row once the result is confirmed.
			int mPosition = 0;
			if(position > 0){
				mPosition = position - 1;
			}
			itemBean = datas.get(mPosition);
			// Titles are matched by exact text; any other title does nothing beyond setting
			// itemBean.
			if("发送".equals(title)){
				sendAction(position);
			}else if("退回".equals(title)){
				backAction(position);
			}else if("办结".equals(title)){
				doneAction(position);
			}
		}
	}
	
	/**
	 *发送 
	 * @param position
	 */
	private void sendAction(int position) {
		Bundle pubbundle = new Bundle();
		pubbundle.putString("ITEM_KEY", getItemKeyAndNodeID(position)[0]);
		pubbundle.putString("NODE_ID", getItemKeyAndNodeID(position)[1]);
		startMyActivity(GwzfActivity.class, pubbundle);
	}
	
	/**
	 * 办结
	 * @param position
	 */
	private void doneAction(int position) {
		showProgressDialog("正在办结,请稍后...");
		objType = new TypeToken<CommonSuccessResponse>() {}.getType();
		DbgwBackRequest req = new DbgwBackRequest();
		// Only the item key and session id go into a finish or return request; the node id is not
		// sent.
		req.setItemKey(getItemKeyAndNodeID(position)[0]);
		req.setJsessionid(YdswCache.DbgwCache.SESSION_ID);
		postOperate(req, "oa_dbbj", TYPE_DONE);
	}
	
	/**
	 * 退回
	 * @param position
	 */
	private void backAction(int position) {
		showProgressDialog("正在退回,请稍后...");
		objType = new TypeToken<CommonSuccessResponse>() {}.getType();
		DbgwBackRequest req = new DbgwBackRequest();
		req.setItemKey(getItemKeyAndNodeID(position)[0]);
		req.setJsessionid(YdswCache.DbgwCache.SESSION_ID);
		postOperate(req, "oa_dbth", TYPE_BACK);
	}

	private void postOperate(DbgwBackRequest req, String method, int type) {
		// Holding the request lets the TYPE_LOGIN branch resend it with a fresh session id if this
		// call fails because the session expired.
		pendingReq = req;
		pendingMethod = method;
		pendingType = type;
		httpPost(req, method, type);
	}
	
	private void showOperateResult(Object object) {
		CommonSuccessResponse res = (CommonSuccessResponse) object;
		// A null response shows no dialog, so the row is not removed either.
		if(res != null){
			String text = res.getMessage();
			showAlertDialog(text);
		}
	}
	
	/**
	 * 显示对话框
	 * @param string
	 */
	private void showAlertDialog(String string) {
		JXAlertDialog dialog = new JXAlertDialog();
		dialog.show(getActivity(), "确定", string, new ConfirmListener(dialog), false,	false);
	}
	
	protected UserAccountBean getUserAccount(int type) {
		LoginDao loginDao = new LoginDao(getActivity());
		// The account type number is passed to LoginDao as its decimal string.
		return loginDao.getUserInfo(type + "");
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			// load flips only once, so later visibility changes do not reload. After that, updates
			// come from refresh, load-more or the broadcast.
			if(!load){
				load = true;
				loadData(TYPE_LOAD, startNo, true);
			}
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}
	

	private class ConfirmListener implements View.OnClickListener {
		private final JXAlertDialog dialog;

		ConfirmListener(JXAlertDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// Confirming removes the handled row locally instead of reloading it from the server.
			dialog.dismiss();
			refreshItems();
		}
	}
	
	private void refreshItems() {
		if (datas != null && !datas.isEmpty()) {
			// List.remove matches itemBean with equals; if no element matches, the list is
			// unchanged.
			datas.remove(itemBean);
			adapter.notifyDataSetChanged();
		}
	}
}
