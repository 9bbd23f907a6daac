/*
 * Shows a dialog-style screen that asks the user to confirm or decline binding to a customer
 * service account. initView reads the static fields DESCRIBE, SHOW_TYPE and PACKET_ID, so they
 * need values before onCreate runs. Confirm and close both go through dealOrder, which shows a
 * progress dialog and asks SimcService to process the bind. The outcome arrives as a success or
 * fail broadcast, and the receiver registered in onCreate then dismisses the progress dialog and
 * finishes. onDestroy clears the shared flag and text fields and unregisters the receiver.
 */
package com.ralvalor.jxclient.ydsw.swkf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.JXProgressDialog;
import com.ralvalor.jxclient.main.activity.MainActivity;
import com.ralvalor.woxin.utils.ToastUtil;

import xdja.com.simcoperate.SimcService;

/**
 * 绑定或解绑客服的弹框
 */
public class BindNoticeActivity extends Activity implements View.OnClickListener
{
	/**
	 * No-op cancel listener for the progress dialog; cancelling it leaves the pending bind request
	 * and the registered receiver as they are.
	 */
	private OnCancelListener cancel = new OnCancelListener()
	{
		public void onCancel(DialogInterface dialog)
		{
		}
	};
	/**
	 * Shared across instances; this class only ever clears it, on each button path, each result
	 * broadcast and in onDestroy.
	 */
	public static boolean SHOW_DIALOG = false; // 弹窗显示标记
	private JXProgressDialog dialog = null;

	public static String DESCRIBE; // 描述
	public static String SHOW_TYPE; // 显示首次绑定或已经解绑显示
	/**
	 * Unlike DESCRIBE and SHOW_TYPE, onDestroy does not reset this, so it keeps the last assigned
	 * id.
	 */
	public static String PACKET_ID = null; // 绑定消息包id
	private TextView closeBtn;

	private TextView confirmBtn;

	private TextView unbindBtn;
	private TextView describeTv;
	private LinearLayout bind_layout;

	private LinearLayout unbind_layout;
	/**
	 * Called with true from confirm_btn and false from close_btn; the activity stays open until a
	 * PROCESS_CUSTOM_BIND_SUCCESS or _FAIL broadcast arrives.
	 */
	private void dealOrder(boolean isBind)
	{
		showProgressDialog("处理中，请稍后...", true);
		new SimcService().processBindCustom(this, isBind, PACKET_ID);
	}
	private BroadcastReceiver receiver = new BroadcastReceiver()
	{
		public void onReceive(Context context, Intent intent)
		{
			// The dialog is dismissed before the action is checked, so either delivered result
			// closes the spinner.
			BindNoticeActivity.this.dismissDialog();
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action))
			{
				if ("com.ralvalor.swbg.base.action.PROCESS_CUSTOM_BIND_SUCCESS".equals(action))
				{
					SHOW_DIALOG = false;
					BindNoticeActivity.this.startActivity(new Intent(BindNoticeActivity.this, MainActivity.class));
					BindNoticeActivity.this.finish();
				}
				else
				{
					if ("com.ralvalor.swbg.base.action.PROCESS_CUSTOM_BIND_FAIL".equals(action))
					{
						SHOW_DIALOG = false;
						String reason = intent.getStringExtra("reason");
						ToastUtil.showToast(BindNoticeActivity.this, reason);
						BindNoticeActivity.this.finish();
					}
				}
			}
		}
	};
	private void initView()
	{
		this.closeBtn = ((TextView) findViewById(R.id.close_btn));
		this.closeBtn.setOnClickListener(this);
		this.confirmBtn = ((TextView) findViewById(R.id.confirm_btn));
		this.confirmBtn.setOnClickListener(this);
		this.unbindBtn = ((TextView) findViewById(R.id.unbind_btn));
		this.unbindBtn.setOnClickListener(this);
		this.describeTv = ((TextView) findViewById(R.id.tv_describe));
		this.describeTv.setText(DESCRIBE);
		this.bind_layout = ((LinearLayout) findViewById(R.id.bind_layout));
		this.unbind_layout = ((LinearLayout) findViewById(R.id.unbind_layout));
		// TextUtils.equals is null-safe, so a null SHOW_TYPE (for example after onDestroy cleared
		// it) selects the unbind layout.
		if (TextUtils.equals(SHOW_TYPE, "com.ralvalor.swbg.base.action.NOTIFY_BIND_CUSTOM"))
		{
			this.bind_layout.setVisibility(View.VISIBLE);
			this.unbind_layout.setVisibility(View.GONE);
		}
		else
		{
			this.bind_layout.setVisibility(View.GONE);
			this.unbind_layout.setVisibility(View.VISIBLE);
			return;
		}
	}
	private void registerBroadCast()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ralvalor.swbg.base.action.PROCESS_CUSTOM_BIND_SUCCESS");
		filter.addAction("com.ralvalor.swbg.base.action.PROCESS_CUSTOM_BIND_FAIL");
		registerReceiver(this.receiver, filter);
	}
	protected void dismissDialog()
	{
		if (this.dialog != null)
		{
			this.dialog.dismiss();
			this.dialog = null;
		}
	}

	/**
	 * close_btn declines through the service rather than just closing, while unbind_btn makes no
	 * service call and only opens MainActivity.
	 */
	public void onClick(View view)
	{
		switch (view.getId())
		{
			default:
				return;
			case R.id.close_btn:
				SHOW_DIALOG = false;

				dealOrder(false);
				return;
			case R.id.confirm_btn:
				SHOW_DIALOG = false;

				dealOrder(true);
				return;

			case R.id.unbind_btn:
				SHOW_DIALOG = false;
				startActivity(new Intent(this, MainActivity.class));
				finish();
		}
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.e("lyq","bindnoticeactivity onCreate");
		setContentView(R.layout.gs_notice_bind_dialog);
		initView();
		registerBroadCast();
	}

	protected void onDestroy()
	{
		Log.e("lyq","bindnoticeactivity ondestory");
		SHOW_DIALOG = false;
		DESCRIBE = null;
		SHOW_TYPE = null;
		unregisterReceiver(this.receiver);
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is consumed, so the user can leave only through one of the three buttons or a
		// result broadcast.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * An existing dialog is reused; dismissDialog nulls the field, so the next call builds a new
	 * one.
	 */
	protected void showProgressDialog(String text, boolean isShowCancelBtn)
	{
		if (this.dialog == null)
			this.dialog = new JXProgressDialog();
		this.dialog.show(this, text, isShowCancelBtn, isShowCancelBtn, this.cancel);
	}
}
