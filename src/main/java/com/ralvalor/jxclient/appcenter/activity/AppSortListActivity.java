/*
 * Shows a paged list of apps of one type, whose id and name arrive as intent extras. onCreate
 * reads the extras, builds the toolbar and list, and sends the first query. The result comes back
 * through onRequestSuccess under tag 91. There it either replaces or extends the shared datas list
 * that backs the adapter, depending on the loadMore flag set by the list's load-more callback. The
 * server timestamp from each response is kept and sent with the next query. Tapping a row opens
 * AppDetailActivity, and the toolbar's search item opens SearchAppListActivity.
 */
package com.ralvalor.jxclient.appcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;

import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.appcenter.adapter.AppListAdapter;
import com.ralvalor.jxclient.appcenter.bean.AppInfoBean;
import com.ralvalor.jxclient.appcenter.bean.AppListBean;
import com.ralvalor.jxclient.appcenter.bean.params.AppListParams;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.common.view.XListView;
import com.ralvalor.woxin.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AppSortListActivity extends BaseActivity implements
		Toolbar.OnMenuItemClickListener {
	/**
	 * Intent extra keys; both values must be non-empty, or getData shows a toast and finishes the
	 * activity.
	 */
	public static final String TYPE_ID = "typeid";
	public static final String TYPE_NAME = "typename";
	private String typeId;
	private String typeName;
	private Toolbar toolbar;
	private XListView listView;
	private List<AppInfoBean> datas;
	private AppListAdapter adapter;
	/**
	 * Set by onLoadMore and read by onRequestSuccess to choose between appending and replacing. It
	 * is cleared after every tag-91 response.
	 */
	private boolean loadMore = false;
	/**
	 * A value of 0 means no timestamp is sent. Each tag-91 response overwrites it with the
	 * server's timestamp.
	 */
	private long timestampEnd = 0;
	private int pageNo = 1;
	public static final int PAGE_SIZE = 20;
	private LinearLayout noLayout;

	private void getData() {
		Intent intent = getIntent();
		if (intent != null) {
			typeId = intent.getStringExtra(TYPE_ID);
			typeName = intent.getStringExtra(TYPE_NAME);
		}
		if (TextUtils.isEmpty(typeId) || TextUtils.isEmpty(typeName)) {
			ToastUtil.showToast(this, getString(R.string.srcx_hq_cs));
			// finish() does not return from onCreate, so initView and queryData still run after
			// this.
			finish();
		}
	}

	private void initView() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.btn_back);
		toolbar.setTitle(typeName);
		setSupportActionBar(toolbar);
		toolbar.setOnMenuItemClickListener(this);
		toolbar.setNavigationOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		noLayout = (LinearLayout) findViewById(R.id.no_layout);
		listView = (XListView) findViewById(R.id.list_view);
		// Both gestures start off; load-more is switched on only when a response has rows and is
		// not the last page.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Resetting to 0 makes queryData leave the timestampEnd parameter unset.
				timestampEnd = 0;
				queryData();
			}

			@Override
			public void onLoadMore() {
				loadMore = true;
				queryData();
			}
		});
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning true consumes the long press, so no further long-click handling
				// follows.
				return true;
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (datas != null && datas.size() > 0) {
					// The click position is one ahead of the datas index: position 1 reads
					// datas.get(0).
					AppInfoBean bean = datas.get(position - 1);
					Intent intent = new Intent(AppSortListActivity.this,
							AppDetailActivity.class);
					intent.putExtra("appid", bean.getAppId());
					intent.putExtra("appstatus", bean.getStatus());
					intent.putExtra("appprogress", bean.getProgressSize());
					startActivity(intent);
				}
			}
		});
		// This is the same list object the adapter holds. Later clear/addAll calls followed by
		// notifyDataSetChanged refresh the rows without a new adapter.
		datas = new ArrayList<AppInfoBean>();
		adapter = new AppListAdapter(this, datas);
		adapter.setListView(listView);
		listView.setAdapter(adapter);
	}

	private void queryData() {
		showProgressDialog(getString(R.string.wx_cutslanguage_query));
		TARequest req = new TARequest();
		AppListParams params = new AppListParams();
		params.setPage(pageNo);
		params.setRows(PAGE_SIZE);
		// Only a positive value is sent, so the first query, with 0, carries no timestamp.
		if (timestampEnd > 0) {
			params.setTimestampEnd(timestampEnd);
		}
		params.setAppTypeId(typeId);
		req.setData(params);
		// onRequestSuccess matches this tag to recognise the list response.
		req.setTag(91);
		doCommand(R.string.appcenter_command, req, taiResponseListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appcenter_list);
		// getData must run first because initView puts typeName in the toolbar title. initView
		// must precede queryData because the response handler writes into datas and adapter.
		getData();
		initView();
		queryData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_wx_user, menu);
		// The action_settings item is reused as a search entry with its own title and icon;
		// onMenuItemClick maps the same id to the search screen.
		MenuItem menuItem = menu.findItem(R.id.action_settings);
		menuItem.setTitle("搜索");
		menuItem.setIcon(R.drawable.toolbar_search);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.unRegisterListerner();
			adapter.appUnregisterReceiver();
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_settings:
			startActivity(new Intent(this, SearchAppListActivity.class));
			break;
		}
		// false is returned for every item, including the handled search item.
		return false;
	}

	@Override
	protected void onRequestFailure(TAResponse response) {
		super.onRequestFailure(response);
		dismissDialog();
		String defaultErr = getString(R.string.update_language_fail);
		String errMsg = defaultErr;
		// The default message stays unless the response data is a non-empty string; non-null data
		// is cast to String.
		if (response.getData() != null) {
			String responseMsg = (String) response.getData();
			if (!TextUtils.isEmpty(responseMsg)) {
				errMsg = responseMsg;
			}
		}
		showToast(errMsg);
	}

	@Override
	protected void onRequestSuccess(TAResponse response) {
		super.onRequestSuccess(response);
		dismissDialog();
		if (response.getTag() == null) {// 是否无响应对象
			showToast(getString(R.string.update_language_fail));
		} else if (91 == (Integer) response.getTag()) {
			AppListBean appListBean = (AppListBean) response.getData();
			// A Boolean that is unboxed by the comparison below.
			Boolean isLastPage = appListBean.isLastPage();
			List<AppInfoBean> beans = appListBean.getData().getPublicAppBeans();
			timestampEnd = appListBean.getData().getTimestamp();
			if (beans != null && beans.size() > 0) {
				noLayout.setVisibility(View.GONE);
				// More pages remain, so pulling up may request another page.
				if (false == isLastPage) {
					listView.setPullLoadEnable(true);
				} else {
					listView.setPullLoadEnable(false);
				}
				if (loadMore) {
					datas.addAll(beans);
				} else {
					datas.clear();
					datas.addAll(beans);
				}
				loadMore = false;
			} else {
				listView.setPullLoadEnable(false);
				if (!loadMore) {
					// 清除显示数据
					datas.clear();
					noLayout.setVisibility(View.VISIBLE);
				}
			}
			loadMore = false;
			// Runs for both branches so the adapter picks up any change to datas.
			adapter.notifyDataSetChanged();
		}
	}
}
