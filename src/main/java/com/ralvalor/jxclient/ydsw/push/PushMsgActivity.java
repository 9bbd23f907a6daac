/*
 * Shows cached push messages in a list that can appear over the lock screen, and wakes the screen
 * when new messages arrive. The list renders PushCache.PushMsgCache.MSG_LIST through one adapter.
 * An UPDATE_ACTION broadcast refreshes the list and lights the screen, and onResume and
 * onNewIntent light it too. Back is swallowed, and the close button finishes the screen and
 * empties the cache. Opening a message takes a double tap within one second, which dismisses the
 * keyguard and starts the page for that message type.
 */
package com.ralvalor.jxclient.ydsw.push;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.ydsw.dbgw.MyDbgwActivity;
import com.ralvalor.jxclient.ydsw.hysq.HysqMainActivity;
import com.ralvalor.jxclient.ydsw.push.PushCache.MsgType;
import com.ralvalor.jxclient.ydsw.push.PushCache.PushMsgCache;
import com.ralvalor.jxclient.ydsw.push.adapter.PushMsgListAdapter;
import com.ralvalor.jxclient.ydsw.push.bean.PushMsgBean;
import com.ralvalor.jxclient.ydsw.sbsq.SbsqMainActivity;

public class PushMsgActivity extends Activity implements OnClickListener, OnItemClickListener { 
	private ListView msgListView;
	private LinearLayout closeBtn;
	private PushMsgListAdapter adapter;
	
	/**
	 * Holds the time of the first tap of a pending double tap, or 0 when no double tap is pending.
	 */
	private long currentTime = 0;
	public static final String UPDATE_ACTION = "com.ralvalor.swbg.push.msg.update";
	
	/**
	 * Registered in onCreate and unregistered in onDestroy, so refreshes only reach a live screen;
	 * broadcasts with any other action are ignored.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null && UPDATE_ACTION.equals(intent.getAction())) {
				if(adapter != null) {
					adapter.notifyDataSetChanged();
				}
				lightScreen();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These flags let the window show over the keyguard, turn the screen on when the window
		// appears and keep it on while it is visible.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
			     | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
			     | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.ydsw_push_msg);
		registerReceiver(receiver, new IntentFilter(UPDATE_ACTION));
		initView();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		lightScreen();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		lightScreen();
	}
	
	private void initView() {
		msgListView = (ListView) findViewById(R.id.push_msg_list);
		msgListView.setOnItemClickListener(this);
		closeBtn = (LinearLayout) findViewById(R.id.close_btn_img);
		closeBtn.setOnClickListener(this);
		
		adapter = new PushMsgListAdapter(PushMsgCache.MSG_LIST, this);
		msgListView.setAdapter(adapter);
	}
	
	/**
	 * 亮屏
	 */
	private void lightScreen() {
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A bright wake lock with ACQUIRE_CAUSES_WAKEUP turns the screen on as it is acquired and
		// is released at once; after that, FLAG_KEEP_SCREEN_ON keeps the screen on while the
		// window is shown.
		if (!pm.isScreenOn()) { 
			WakeLock wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright"); 
			wakeLock.acquire(); 
			wakeLock.release();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true; // 屏蔽返回键
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.close_btn_img:
			// finish() only schedules the close, so the clear below still runs, and the next push
			// starts from an empty list.
			finish();
			//将缓存的忙录消息清除
			PushMsgCache.MSG_LIST.clear();
			break;
		}
	}
	/**
	 * 弹出消息提示
	 */
	private void showToast(String msg) { 
		 Toast.makeText(PushMsgActivity.this, msg, Toast.LENGTH_SHORT).show();; 
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Example: taps at 0 ms and 600 ms open a page, while taps at 0 ms and 1500 ms only reset,
		// so the next tap starts a new pair. The page opened is chosen by the row of the second
		// tap.
		if(currentTime == 0 ) {
			currentTime = System.currentTimeMillis();
			showToast("双击进入税务办公");
		} else if(System.currentTimeMillis() - currentTime < 1000) {
			//解除锁屏
			KeyguardManager km= (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE); 
			// The keyguard is disabled first so the page opened next is not hidden behind the lock
			// screen.
			KeyguardLock kl = km.newKeyguardLock("");  
			kl.disableKeyguard(); 
			currentTime = 0;
			startToActivity(position);
		} else {
			currentTime = 0;
		}
	}
	
	private void startToActivity(int position) {
		PushMsgBean bean = PushMsgCache.MSG_LIST.get(position);
		if(bean != null) {
			Class<?> activity = null;
			if(bean.getType().equals(MsgType.DBGW)) {
				activity = MyDbgwActivity.class;
			} else if(bean.getType().equals(MsgType.SPHY)) {
				activity = HysqMainActivity.class;
			} else if(bean.getType().equals(MsgType.SBWH)) {
				activity = SbsqMainActivity.class;
			}
			// 其他消息类型没有对应页面
			if(activity != null) {
				startActivity(new Intent(this, activity));
			}
		}
	}
}
