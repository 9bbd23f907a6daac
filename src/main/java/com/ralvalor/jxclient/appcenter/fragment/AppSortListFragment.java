/*
 * Fragment that shows app categories in a list and opens the app list for a tapped category. The
 * first time it is shown, startLoad issues a request with tag 88 through doCommand.
 * onRequestSuccess matches that tag and either replaces the list contents and sets load, so later
 * showings do not query again, or shows the empty layout and leaves load false, so the next
 * showing retries. Pull-to-refresh and load-more are both turned off, so the refresh callback only
 * matters if something else triggers it.
 */
package com.ralvalor.jxclient.appcenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;

import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.appcenter.activity.AppListActivity;
import com.ralvalor.jxclient.appcenter.adapter.AppSortAdapter;
import com.ralvalor.jxclient.appcenter.bean.AppTypeBean;
import com.ralvalor.jxclient.common.base.BaseFragment;
import com.ralvalor.jxclient.common.view.XListView;
import com.ralvalor.jxclient.common.view.XListView.XListViewListener;

import java.util.ArrayList;

/**
 * 这个页面用来展示应用分类
 * 
 */
public class AppSortListFragment extends BaseFragment {

	private XListView listView;
	private LinearLayout noLayout;
	private AppSortAdapter adapter;
	private ArrayList<AppTypeBean> datas;
	/**
	 * True once categories have been shown; cleared when a reply is empty or has no tag.
	 */
	private boolean load = false;

	@Override
	protected void startLoad() {
		// 刷新显示的时候调用该方法
		super.startLoad();
		if (!load) {
			queryData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// initView must run here, before any reply arrives, because onRequestSuccess uses datas,
		// adapter, listView and noLayout.
		View view = inflater.inflate(R.layout.appcenter_fragment_appsort, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		noLayout = (LinearLayout) view.findViewById(R.id.no_layout);
		listView = (XListView) view.findViewById(R.id.list_view);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new XListViewListener() {

			@Override
			public void onRefresh() {
				queryData();
			}

			@Override
			public void onLoadMore() {
			}
		});

		listView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning true consumes the long press, so it does not fall through to a click.
				return true;
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						AppListActivity.class);
				// The list's first row is its pull-to-refresh header, not a category.
				intent.putExtra(AppListActivity.TYPE_ID, datas.get(position - 1)
						.getAppTypeId());
				intent.putExtra(AppListActivity.TYPE_NAME,
						datas.get(position - 1).getTypeName());
				startActivity(intent);
				getActivity().overridePendingTransition(
						R.anim.activity_open_enter, R.anim.activity_open_exit);
			}
		});
		// The adapter is given this same list instance, so onRequestSuccess mutates it in place
		// and calls notifyDataSetChanged instead of creating a new adapter.
		datas = new ArrayList<AppTypeBean>();
		adapter = new AppSortAdapter(getActivity(), datas);
		listView.setAdapter(adapter);
	}

	private void queryData() {
		showProgressDialog(getString(R.string.wx_cutslanguage_query));
		TARequest request = new TARequest();
		request.setData(null);
		// Tag 88 marks this as the category request; onRequestSuccess checks the same value to
		// pick the reply.
		request.setTag(88);
		doCommand(R.string.appcenter_command, request, TAIResponeListener);
	}

	@Override
	protected void onRequestFailure(TAResponse response) {
		super.onRequestFailure(response);
		dismissDialog();
		String errMsg = getString(R.string.update_language_fail);
		// A non-empty string from the reply replaces the generic failure text; data is cast to
		// String, so failure replies are expected to carry text.
		if (response.getData() != null) {
			String responseErrMsg = (String) response.getData();
			if (!TextUtils.isEmpty(responseErrMsg)) {
				errMsg = responseErrMsg;
			}
		}
		showToast(errMsg);
	}

	@Override
	protected void onRequestSuccess(TAResponse response) {
		super.onRequestSuccess(response);
		dismissDialog();
		if (response.getTag() == null) {
			showToast(getString(R.string.update_language_fail));
			load = false;
			return;
		}
		if (88 == (Integer) response.getTag()) {
			ArrayList<AppTypeBean> data = (ArrayList<AppTypeBean>) response.getData();
			if (data != null && data.size() > 0) {
				noLayout.setVisibility(View.GONE);
				datas.clear();
				datas.addAll(data);
				adapter.notifyDataSetChanged();
				load = true;
			} else {
				datas.clear();
				adapter.notifyDataSetChanged();
				load = false;
				noLayout.setVisibility(View.VISIBLE);
			}
		}
		// Runs for every tagged reply, ending any refresh animation.
		listView.stopRefresh();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
