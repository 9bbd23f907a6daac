/*
 * Activity that shows a leader-approval layout with cancel and confirm buttons. onCreate sets the
 * layout first, then runs initViews, getData and loadUsers, in that order. A click on the cancel
 * id closes the activity, and a click on the confirm id calls sendAction.
 */
package com.ralvalor.jxclient.ydsw.sbsq.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.ClearEditText;
import com.ralvalor.jxclient.ydsw.YdswBaseActivity;
import com.ralvalor.jxclient.ydsw.hysq.adapter.PersonListAdapter;

public class SbsqLdspDialog extends YdswBaseActivity implements OnClickListener, OnItemClickListener{
	private ClearEditText spyj_edit;//审批意见
	private Button btn_cancel;
	private Button btn_sure;

	
	private int action = 0;
	private ListView user_list;
	
	private PersonListAdapter adapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initViews, because view lookups search the layout set here.
		setContentView(R.layout.ydsw_hysq_leaderapproval_dialog_layout);
		initViews();
		getData();
		loadUsers();
	}
	
	private void loadUsers() {
		
	}
	
	private void getData() {
	}

	private void initViews() {
	}
	
	@Override
	public void onClick(View v) {
		// Clicks are routed by view id, so a single listener can serve both buttons; any other id
		// is ignored.
		switch (v.getId()) {
		case R.id.ydsw_btn_cancel:
			this.finish();
			break;
			
		case R.id.ydsw_btn_ok:
			/**
			 * 提交
			 */
			sendAction();
			break;
			
		default:
			break;
		}
		
	}

	private void sendAction() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
}
