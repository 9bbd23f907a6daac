/*
 * Runs a keyword search for apps and lists the matches. The toolbar holds an inflated search bar.
 * Its button stores the typed text and calls queryData, which either shows the prompt background
 * for empty input or hides it and sends a request keyed by the text with all whitespace removed.
 * onRequestSuccess replaces the list with the returned apps or shows a no-result background. The
 * background panel and the list swap visibility so only one is on screen. Tapping a row opens
 * AppDetailActivity with the app's id, status and progress.
 */
package com.ralvalor.jxclient.appcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.appcenter.adapter.AppListAdapter;
import com.ralvalor.jxclient.appcenter.bean.AppInfoBean;
import com.ralvalor.jxclient.appcenter.bean.AppListBean;
import com.ralvalor.jxclient.appcenter.bean.params.AppListParams;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.common.view.XListView;

import java.util.ArrayList;

public class SearchAppListActivity extends BaseActivity {

	private Toolbar toolbar;
	private EditText searchED;
	private ImageButton clearBtn;
	private Button searchBtn;
	private XListView listView;
	private ArrayList<AppInfoBean> datas;
	private AppListAdapter adapter;
	private RelativeLayout back_rl;
	private ImageView back_imageview;
	private TextView back_tv;
	/**
	 * The last text submitted with the search button; a pull refresh repeats the query with it.
	 */
	private String queryString;

	/**
	 * Swaps the background panel out for the list; showNoPersonBg and showSearchBg do the reverse.
	 */
	private void hideBg() {
		back_rl.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	private void initView() {
		back_rl = (RelativeLayout) findViewById(R.id.back_rl);
		back_imageview = (ImageView) findViewById(R.id.back_imageview);
		back_tv = (TextView) findViewById(R.id.back_tv);

		listView = (XListView) findViewById(R.id.search_list);
		listView.setPullRefreshEnable(false);
		// Both gestures start disabled, and this class does not enable load-more.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				queryData(queryString);
			}

			@Override
			public void onLoadMore() {
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (datas != null && datas.size() > 0) {
					// Position 1 reads datas.get(0); the click position runs one ahead of the
					// datas index.
					AppInfoBean bean = datas.get(position - 1);
					Intent intent = new Intent(SearchAppListActivity.this,
							AppDetailActivity.class);
					intent.putExtra("appid", bean.getAppId());
					intent.putExtra("appstatus", bean.getStatus());
					intent.putExtra("appprogress", bean.getProgressSize());
					startActivity(intent);
				}
			}
		});
		datas = new ArrayList<AppInfoBean>();
		adapter = new AppListAdapter(this, datas);
		adapter.setListView(listView);
		listView.setAdapter(adapter);
		// The first screen shows the search prompt text on the background panel.
		back_tv.setText(R.string.app_search);
	}

	private void queryData(String query) {
		showProgressDialog(getString(R.string.wx_cutslanguage_query));
		// Empty input clears datas without a request; the list is hidden by showSearchBg instead
		// of being notified.
		if (TextUtils.isEmpty(query)) {
			datas.clear();
			showSearchBg();
		} else {
			hideBg();
			startSearch(query);
		}
	}

	private void setCustomeView() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.btn_back);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		View view = getLayoutInflater().inflate(
				R.layout.appcenter_search_tool_bar, null);
		// The bar is inflated with no parent and added to the toolbar, so its widgets are looked
		// up through view rather than the activity.
		toolbar.addView(view);
		searchED = (EditText) view.findViewById(R.id.search_edittext);
		clearBtn = (ImageButton) view.findViewById(R.id.btn_search_clear);
		searchBtn = (Button) view.findViewById(R.id.btn_search);
		clearBtn.setVisibility(View.GONE);
		clearBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchED.getText().clear();
				clearBtn.setVisibility(View.GONE);
			}
		});
		searchBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// queryString is stored even when empty, so a later refresh would take queryData's
				// empty-input branch.
				queryString = searchED.getText().toString();
				if (!TextUtils.isEmpty(queryString)) {
					queryData(queryString);
				}
			}
		});
		searchED.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear button is shown only while the field holds text.
				if (s.length() > 0) {
					clearBtn.setVisibility(View.VISIBLE);
				} else {
					clearBtn.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// This callback sees the text as it was before the edit.
				if (s.length() > 0) {
					clearBtn.setVisibility(View.VISIBLE);
				} else {
					clearBtn.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Same image as showSearchBg, but with the no-data text.
	 */
	private void showNoPersonBg() {
		back_imageview.setImageDrawable(getResources().getDrawable(
				R.drawable.img_serach_app));
		back_tv.setText(R.string.app_search_nodate);
		back_rl.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	private void showSearchBg() {
		back_imageview.setImageDrawable(getResources().getDrawable(
				R.drawable.img_serach_app));
		back_tv.setText(R.string.app_search);
		back_rl.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	private void startSearch(String key) {
		// 去除空格
		String queryKey = key.replaceAll("\\s*", "");
		TARequest req = new TARequest();
		AppListParams params = new AppListParams();
		// Only the query key is set; no page, rows or type id is sent.
		params.setQueryKey(queryKey);
		req.setData(params);
		req.setTag(91);
		doCommand(R.string.appcenter_command, req, taiResponseListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appcenter_search);
		setCustomeView();
		// Both views are built before any click can reach queryData, which needs datas and back_rl
		// from initView.
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.unRegisterListerner();
			adapter.appUnregisterReceiver();
		}
	}

	@Override
	protected void onRequestFailure(TAResponse response) {
		super.onRequestFailure(response);
	}

	@Override
	protected void onRequestSuccess(TAResponse response) {
		super.onRequestSuccess(response);
		dismissDialog();
		// Other tags skip the list update but still reach stopRefresh.
		if (91 == (Integer) response.getTag()) {
			AppListBean appListBean = (AppListBean) response.getData();
			// The cast expects the bean to return an ArrayList.
			ArrayList<AppInfoBean> beans = (ArrayList<AppInfoBean>) appListBean
					.getData().getPublicAppBeans();
			if (beans != null && beans.size() > 0) {
				hideBg();
				// 清除显示数据
				datas.clear();
				datas.addAll(beans);
				adapter.notifyDataSetChanged();
			} else {
				datas.clear();
				adapter.notifyDataSetChanged();
				showNoPersonBg();
			}
		}
		// Ends the pull-refresh indicator after every successful response, including ones with
		// other tags.
		listView.stopRefresh();
	}
}
