/*
 * Shows a floating caller card during incoming calls from numbers found in the contact directory.
 * Each broadcast registers this instance's call-state listener. On ringing, the listener looks up
 * the caller and schedules the card for one second later. Idle or off-hook cancels the pending
 * card and removes any card already shown. The card view is static, so at most one exists across
 * instances, while the window manager, layout params and handler belong to the instance whose
 * listener fired.
 */
package com.ralvalor.jxclient.jingxin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvalor.commonutils.JXLog;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingyuan.business.JingYuanBusiness;
import com.ralvalor.jxclient.jingyuan.business.impl.JingYuanBusinessImpl;

import java.util.List;

public class PhoneStatReceiver extends BroadcastReceiver {

	/**
	 * Non-null only while this instance has the card attached; dismisWindow uses it as the shown
	 * flag.
	 */
	private WindowManager windowManager = null;   
	private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

	/**
	 * Static so a second card is not inflated while one is already on screen.
	 */
	private static View myFV = null;           
	private Context ctx = null;    
	private String userPhone = null;
	private PersonBean user = null;
	private Handler handler = null;

	PhoneStateListener listener = new PhoneStateListener() {
		public void onCallStateChanged(int state, String incomingNumber) {
			// Stored before the switch so addFloatView can show the number that rang.
			userPhone =incomingNumber;
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				JXLog.e("renjw", "CALL_STATE_IDLE:");
				dismisWindow();
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				JXLog.e("renjw", "CALL_STATE_RINGING: " + userPhone);
				// The lookup runs before scheduling so the delayed task sees its result; a null
				// result means no card appears.
				user = getPersonByMobile(incomingNumber);
				showWindowInTime();
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				JXLog.e("renjw", "CALL_STATE_OFFHOOK:");
				dismisWindow();
				break;
			}
		}
	};
	@Override
	public void onReceive(Context context, Intent intent) {		
		JXLog.i("renjw", "PhoneStatReceiver onReceive");
		ctx = context;
		TelephonyManager manager = (TelephonyManager)context.
				getSystemService(Context.TELEPHONY_SERVICE);          

		// Later call-state changes reach this object, which keeps ctx for inflating the card.
		manager.listen(listener,PhoneStateListener.LISTEN_CALL_STATE);

	}

	private void addFloatView() {
		// Callers not found in the directory get no card.
		if (user == null) {
			return;
		}
		// Skips when a card already exists, so repeated ringing does not stack windows.
		if (myFV == null ) {
			JXLog.i("renjw", "shwo float view begin");
			myFV = LayoutInflater.from(ctx).inflate(R.layout.phone_show, null);
			TextView userNameTv = (TextView) myFV.findViewById(R.id.phone_user_name_tv);
			TextView userNumTv = (TextView) myFV.findViewById(R.id.phone_user_num);
			TextView userDeptTv = (TextView) myFV.findViewById(R.id.phone_user_dept);
			ImageView imageView = (ImageView) myFV.findViewById(R.id.phone_call_close);
			if (userNameTv!= null) {
				userNameTv.setText(user.getName());
			}
			if (userNumTv != null) {
				userNumTv.setText(userPhone);
			}
			if (userDeptTv != null) {
				userDeptTv.setText(user.getDeptName());
			}
			
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dismisWindow();
				}
			});

			windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);

			/**设置LayoutParams(全局变量）相关参数*/

			wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT; // 系统提示类型,重要   

			// Not focusable, so key input keeps going to the call screen underneath.
			wmParams.flags =WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

			wmParams.format =PixelFormat.TRANSLUCENT;   // 背景透明

			wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;

			wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT; 

			wmParams.gravity = Gravity.TOP; 

			windowManager.addView(myFV, wmParams);
			JXLog.i("renjw", "shwo float view end");
		}
	}

	/**
	 * The delayed show is cancelled first, so a card cannot appear after the call is answered or
	 * ended. The card is then removed only if this instance attached it.
	 */
	private void dismisWindow() {
		if (handler != null) {
			handler.removeCallbacks(floatViewTask);
		}
		if (windowManager != null) {
			windowManager.removeView(myFV);
			windowManager = null;
			myFV = null;
		}
	}
	 
	/**
	 * When several people share the number, the first match is used; lookup errors are printed and
	 * treated as no match.
	 */
	private PersonBean getPersonByMobile(String mobile) {
		JingYuanBusiness business = new JingYuanBusinessImpl(JXClientApplication.getApplication());
		try {
			List<PersonBean> persons = business.getPersionsByMobile(mobile);
			if (persons != null && persons.size() > 0) {
				return persons.get(0);
			}
			return null;
 		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * A new handler is created on each ring, bound to the calling thread's looper. The one-second
	 * delay lets dismisWindow cancel the card if the call goes idle or off-hook first.
	 */
	private void showWindowInTime() {
		handler = new Handler();
		handler.postDelayed(floatViewTask, 1000);
	}
	
	Runnable floatViewTask = new Runnable() {
		public void run() {
			addFloatView();
		}
	};
}
