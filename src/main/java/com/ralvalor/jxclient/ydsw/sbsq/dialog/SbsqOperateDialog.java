/*
 * Activity that acts on a set of records whose ids, and an operation type, come from the launching
 * Intent. onCreate sets the layout, binds the message text, the buttons and the person list, and
 * then reads the extras. The confirm button chooses the action by type, and the cancel button
 * closes the activity.
 */
package com.ralvalor.jxclient.ydsw.sbsq.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.ydsw.YdswBaseActivity;
import com.ralvalor.jxclient.ydsw.hysq.adapter.PersonListAdapter;

public class SbsqOperateDialog extends YdswBaseActivity implements OnClickListener,OnItemClickListener{
	private ListView user_list;
	private Button btn_cancel;
	private Button btn_sure;
	private TextView msg_tip;
	
	private long[] ids;
	private int type = 0;
	
	private PersonListAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before initViews so that the findViewById calls there resolve against this layout.
		setContentView(R.layout.ydsw_comm_delete_dialog_layout);
		initViews();
		getData();
	}
	
	private void getData() {
		// Expects a long array under "IDS"; if the extra is absent, ids is null.
		ids = getIntent().getLongArrayExtra("IDS");
		// Defaults to 0 when "TYPE" is missing, which selects the delete branch on confirm.
		type = getIntent().getIntExtra("TYPE", 0);
	}

	private void initViews() {
		msg_tip = (TextView)findViewById(R.id.ydsw_task_msg_tip);
		btn_cancel = (Button)findViewById(R.id.ydsw_btn_cancel);
		// Both buttons share this activity as listener; onClick tells them apart by id.
		btn_cancel.setOnClickListener(this);
		btn_sure = (Button)findViewById(R.id.ydsw_btn_ok);
		btn_sure.setOnClickListener(this);
		user_list = (ListView)findViewById(R.id.ydsw_send_task_person_list);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ydsw_btn_cancel:
			this.finish();
			break;
			
		case R.id.ydsw_btn_ok:
			// Type 0 deletes and type 3 submits; 3 has the same value as SbsqCache.SbsqAction.TY,
			// and any other type makes confirm do nothing.
			if(type == 0) {
				/**
				 * 删除
				 */
				deleteAction();
			}else if(type == 3) {
				/**
				 * 提交
				 */
				sendAction();
			}
			
			break;
			
		default:
			break;
		}
		
	}

	private void deleteAction() {
		
	}
	
	private void loadUsers() {
		
	}
	
	private void sendAction() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
}
