/*
 * Shows the current-month tax statistics rows in a list and opens a detail page for qualifying
 * rows. The caller supplies rows through setD and an office code through setSwjgdm. Nothing
 * appears until the fragment becomes visible; startLoad then copies the rows once into datas, the
 * list the adapter is built on. Tapping a row sends its getXh value, the office code and its
 * getSwjg value to Html5ZhtjActivity.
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
import com.ralvalor.jxclient.ydsw.srcx.Html5ZhtjActivity;
import com.ralvalor.jxclient.ydsw.srcx.adapter.SrtjAdapter;
import com.ralvalor.jxclient.ydsw.srcx.bean.StorageTax;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: BysrtjFragment 
 * @Description: 本月税入统计界面
 *
 */
public class BysrtjFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private SrtjAdapter mAdapter = null;
	private ListView mListView = null;
	private List<StorageTax> storageTaxList;
	/**
	 * The adapter wraps this same list, so rows added before or after onCreateView show up without
	 * rebuilding the adapter.
	 */
	private List<StorageTax> datas = new ArrayList<StorageTax>();
	/**
	 * Set after the first copy so that later visibility changes do not add the rows twice; rows
	 * passed to setD after that are never shown.
	 */
	private boolean load = false;
	private String swjgdm;

	private void initView(View contentView) {
		// The only setup difference from LjsrtjFragment is this 1, where that class passes 2.
		mAdapter = new SrtjAdapter(getActivity(), datas,1);
		mListView = (ListView) contentView.findViewById(R.id.data_listview);
		mListView.setAdapter(mAdapter);
		//设置点击监听
		mListView.setOnItemClickListener(this);
	}
	
	public List<StorageTax> getD() {
		return storageTaxList;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View contentView = inflater.inflate(R.layout.srcx_list, null);
		initView(contentView);
		return contentView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		StorageTax storageTax = datas.get(position);
		// Only rows that pass this level test open a detail page, for example a row with level
		// "1". Tapping any other row does nothing.
		if("1".endsWith(storageTax.getLevel())) {
			Intent intent = new Intent(getActivity(), Html5ZhtjActivity.class);
			// Appending "" makes the extra a String, whatever type getXh returns.
			intent.putExtra("XMID", storageTax.getXh() + "");
			intent.putExtra("swjgdm", swjgdm);
			intent.putExtra("titleTab", storageTax.getSwjg());
			intent.putExtra("TYPE", "1");
			startActivity(intent);
		} 	
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	public void setD(List<StorageTax> d) {
		this.storageTaxList = d;
	}

	public void setSwjgdm(String swjgdm) {
		this.swjgdm = swjgdm;
	}

	@Override
	protected void startLoad() {
		super.startLoad();
		// If setD has not been called yet, load stays false and the next visible transition tries
		// again. If this runs before onCreateView, mAdapter is still null. The rows still go into
		// datas and appear once initView builds the adapter on that list.
		if (!load && storageTaxList != null) {
			datas.addAll(storageTaxList);
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			load = true;
		}
		
	}
}
