/*
 * Shows the current-month statistics per city in a list. Every row opens a detail page. The caller
 * supplies the rows through setD and an office code through setSwjgdm. When the fragment first
 * becomes visible, startLoad copies the rows once into datas, the list the adapter is built on.
 * Unlike the StorageTax fragments, a tap is never filtered: it always starts Html5FdwZhtjActivity
 * with TYPE "0".
 */
package com.ralvalor.jxclient.ydsw.srcx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.ydsw.srcx.Html5FdwZhtjActivity;
import com.ralvalor.jxclient.ydsw.srcx.adapter.FdwSrtjAdapter;
import com.ralvalor.jxclient.ydsw.srcx.bean.CityTax;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: FdwBysrtjFragment 
 * @Description: 本月税入统计界面
 *
 */
public class FdwBysrtjFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private FdwSrtjAdapter mAdapter = null;
	private ListView mListView = null;
	private List<CityTax> cityTaxList;
	/**
	 * The adapter wraps this same list, so rows copied in before onCreateView still appear once
	 * the view exists.
	 */
	private List<CityTax> datas = new ArrayList<CityTax>();
	/**
	 * Guards against copying the rows again on later visibility changes; rows set after the first
	 * copy are not shown.
	 */
	private boolean load = false;
	private String swjgdm;

	private void initView(View contentView) {
		mAdapter = new FdwSrtjAdapter(getActivity(), datas);
		mListView = (ListView) contentView.findViewById(R.id.data_listview);
		mListView.setAdapter(mAdapter);
		//设置点击监听
		mListView.setOnItemClickListener(this);
	}
	
	public List<CityTax> getD() {
		return cityTaxList;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View contentView = inflater.inflate(R.layout.srcx_fdw_bycx_list, null);
		initView(contentView);
		return contentView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CityTax cityTax = datas.get(position);
		Intent intent = new Intent(getActivity(), Html5FdwZhtjActivity.class);
		// Both the item id and the tab title come from getSwjg, and getCS1 is sent as the "cs"
		// extra.
		intent.putExtra("XMID", cityTax.getSwjg());
		intent.putExtra("titleTab", cityTax.getSwjg());
		intent.putExtra("TYPE", "0");
		intent.putExtra("swjgdm", swjgdm);
		intent.putExtra("cs", cityTax.getCS1());
		startActivity(intent);

	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	public void setD(List<CityTax> d) {
		this.cityTaxList = d;
	}

	public void setSwjgdm(String swjgdm) {
		this.swjgdm = swjgdm;
	}

	@Override
	protected void startLoad() {
		super.startLoad();
		// If setD has not been called yet, nothing loads and a later visible transition retries. A
		// null adapter means the view is not built yet; the copied rows appear once initView wraps
		// datas.
		if (!load && cityTaxList != null) {
			datas.addAll(cityTaxList);
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			load = true;
		}
		
	}
}
