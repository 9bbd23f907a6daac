/*
 * Shows a paged list of pending tasks filtered by the state passed to newInstance. loadData posts
 * a "querySphy" query through the base fragment, and the reply arrives in onReceiveMsg. That
 * method appends the rows to the shared list and advances startNo to the next page. The first load
 * happens when the fragment first becomes visible. A broadcast on the filter's action reloads from
 * page 1, and tapping a row opens the detail screen.
 */
package com.ralvalor.jxclient.ydsw.hysq.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.XListView;
import com.ralvalor.jxclient.common.view.XListView.IXListViewListener;
import com.ralvalor.jxclient.ydsw.YdswBaseFragment;
import com.ralvalor.jxclient.ydsw.hysq.HysqDetailActivity;
import com.ralvalor.jxclient.ydsw.hysq.adapter.HysqListAdapter;
import com.ralvalor.jxclient.ydsw.hysq.bean.DbrwItemBean;
import com.ralvalor.jxclient.ydsw.hysq.bean.DbrwQueryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 待办任务fragment
 */
public class DbrwFragment extends YdswBaseFragment implements IXListViewListener, 
	OnItemClickListener{

	//每页的条数
	private final int pageSize = 10;

	//当前加载页数
	private int startNo = 1;

	private XListView xListView;
	private HysqListAdapter adapter;
	private TextView emptyTv;

	/**
	 * Set once a first load has started, so later visibility changes do not reload.
	 */
	private boolean load = false;
	private final int TYPE_LOAD = 111;

	/*
	 * 通知刷新
	 */
	private final IntentFilter intentFilter = new IntentFilter("com.ralvalor.gsbg.sphy.lbgx");
	
	/*
	 * 接受广播
	 */
	private final BroadcastReceiver refreshBroad = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 收到刷新通知后从第一页重新加载
			startNo = 1;
			// Marks the fragment as loaded, so a later visibility change does not start a second
			// reload.
			load = true;
			loadData(true, startNo);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Arguments exist only when the fragment is built through newInstance.
		mType = getArguments().getString("mType");
		
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// fragment.
		getActivity().registerReceiver(refreshBroad, intentFilter);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.hysq_list, null);		
		
		initView(view);

		return view;
	}

	/**
	 * 初始化界面
	 * @param view
	 */
	private void initView(View view) {
		xListView = (XListView)view.findViewById(R.id.hysq_list);
		emptyTv = (TextView)view.findViewById(R.id.empty_msg_tip);

		// Both pull features start off. onReceiveMsg turns load-more on after a full page arrives.
		xListView.setPullRefreshEnable(false);
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(this);
		xListView.setOnItemClickListener(this);

		// The adapter holds the same datas list, so changing that list and notifying the adapter
		// refreshes the rows.
		adapter = new HysqListAdapter(getActivity(), datas);
		xListView.setAdapter(adapter);
	}

	/**
	 * 加载数据
	 * @param isShow  是否展示加载框
	 * @param page  加载页数
	 */
	private void loadData(boolean isShow, int page) {
		if(isShow) {
			showProgressDialog("\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u540e...");
		}
		DbrwQueryBean queryBean=new DbrwQueryBean();
		queryBean.setPage(page+"");
		// This literal must equal pageSize, because onReceiveMsg treats a page shorter than
		// pageSize as the last one.
		queryBean.setPageSize("10");
		queryBean.setState(mType);
		queryBean.setUserId(JXClientApplication.getJXApplication().getAppConfig().getPersonId());
		// Assigned before posting, so it must match the List<DbrwItemBean> that onReceiveMsg casts
		// msg.obj to.
		objType=new TypeToken<List<DbrwItemBean>>(){}.getType();
		lcspPost(queryBean,"querySphy",TYPE_LOAD);
		
	}

	private List<DbrwItemBean> datas = new ArrayList<DbrwItemBean>();

	private String mType;
	
	/**
	 * @Description: fragment创建
	 * @param state
	 */

	public static DbrwFragment newInstance(String state) {
		DbrwFragment hyspFragment = new DbrwFragment();
		Bundle args = new Bundle();
		args.putString("mType", state);
		hyspFragment.setArguments(args);
		return hyspFragment;
	}

	/**
	 * @Description: 将消息进行反馈
	 */
	@Override
	protected void onReceiveMsg(Message msg) {
		super.onReceiveMsg(msg);

		dismissDialog();

		// A negative arg1 marks a failure. startNo is left unchanged, so the next load asks for
		// the same page again.
		if(msg.arg1 < 0) {
			showToast(getErrorMsg(msg));
		} else {
			List<DbrwItemBean> datas2 = (List<DbrwItemBean>)msg.obj;
			if(datas2 != null) {
				// Example: after the broadcast, startNo is 1, so the list is cleared. Ten rows
				// arrive, load-more is enabled, and startNo becomes 2. If the next page brings
				// four rows, they are appended and load-more is switched off.
				if(startNo == 1) {
					datas.clear();
				}
				
				if(datas2.size() < pageSize) {
					xListView.setPullLoadEnable(false);
				} else {
					xListView.setPullLoadEnable(true);
				}

				datas.addAll(datas2);
				
				emptyTv.setVisibility(datas.isEmpty()?View.VISIBLE:View.GONE);
				
				startNo++;
				adapter.notifyDataSetChanged();
			}			
		}
	}

	/**
	 * @Description: fragment销毁
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		getActivity().unregisterReceiver(refreshBroad);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Loads only on the first time the fragment becomes visible. After that, reloads come from
		// the broadcast.
		if (isVisibleToUser && !load) {
			startNo = 1;
			loadData(true, startNo);
			load = true;
		}
	}

	/**
	 * Pull-to-refresh is disabled in initView, and refreshing goes through the broadcast receiver.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		loadData(false, startNo);		
	}
	
	/**
	 * 进入详情界面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(datas == null || datas.isEmpty()) {
			return;
		}
		
		// Positions above zero shift down by one. Example: position 1 opens datas[0], and position
		// 0 also maps to datas[0].
		int itemPos = position;
		if(itemPos > 0) {
			itemPos = itemPos - 1;
		}
		
		if(itemPos >= 0 && itemPos < datas.size()) {
			DbrwItemBean itemBean = datas.get(itemPos);
			if(itemBean == null) return;
			
			Bundle bundle = new Bundle();
			// The detail screen receives the task's id, its task id and the same state filter.
			bundle.putString("applyId", itemBean.getId());
			bundle.putString("taskId", itemBean.getTaskid());
			bundle.putString("mType", mType);
			startMyActivity(HysqDetailActivity.class, bundle);
		}
	}

}
