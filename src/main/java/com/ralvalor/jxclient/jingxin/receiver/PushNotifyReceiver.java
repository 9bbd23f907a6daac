/*
 * Turns push-channel broadcasts into system notifications and keeps per-source unread counters in
 * the pushNotify preferences. Bodies of two kinds handled elsewhere are skipped; the rest are
 * parsed as PushNotifyBean. News pushes get one notification per column. Message, friend-request
 * and group-invite pushes each keep a counter per source. A body that fails to parse is tried as
 * an invoice recognition result. Notifications carry a delete intent back to this receiver, which
 * zeroes the matching counter when the user clears them, and static helpers let screens reset
 * counters and cancel notifications once content is read.
 */
package com.ralvalor.jxclient.jingxin.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.support.v4.app.NotificationCompat;

import com.google.gson.reflect.TypeToken;
import com.ta.TAAppManager;
import com.ta.util.config.TAIConfig;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.commonutils.JsonParser;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.manage.NewMsgArrivedNotice;
import com.ralvalor.jxclient.login.activity.SplashActivity;
import com.ralvalor.jxclient.push.bean.PushNotifyBean;
import com.ralvalor.jxclient.utils.XdjaAudioManager;
import com.ralvalor.jxclient.ydsw.push.PushCache;
import com.ralvalor.xmppservice.ConnectState;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送通知广播接收器
 * 
 */
public class PushNotifyReceiver extends BroadcastReceiver {  

	/**
	 * 删除通知消息广播
	 */
	private static final String ACTION_DELETE_NOTIFY = "com.ralvalor.jxpush.delNotify";
	/**
	 * Used as the extra key and as the preference key under which news counters are stored per
	 * column.
	 */
	private static final String COLUMN_ID= "columnId";

	
    @Override  
    public void onReceive(Context context, Intent intent) {  
    	if(intent==null){
    		return;
    	} else if("com.ralvalor.swbg.PUSH.MESSAGE".equals(intent.getAction())) { 

            String messageBody = intent.getStringExtra("NOTIFICATION_MESSAGE");  
            
            // ydsw及考勤推送不在此处理
            if(PushCache.isYdswPush(messageBody) || PushCache.isKaoQinPush(messageBody)) {
            	return;
            }
            
            JXLog.d("renjw", "收到推送消息 PushNotifyReceiver messageBody = " + messageBody);
            // Parse failures are logged and leave bean null, which sends the body to the invoice
            // handler instead of dropping it.
            PushNotifyBean bean = null;
            try{
            	Type type = new TypeToken<PushNotifyBean>() {
        		}.getType();
        		bean = (PushNotifyBean) JsonParser.getInstance().json2object(type,
        				messageBody);
            }catch(Exception e){
            	JXLog.e("ydsw", "推送消息解析异常");
            }
            if(null ==bean){
    			handleInvoiceNotify(context, messageBody);
    			return;
    		}

            // Errors while building a notification are caught and ignored, so one bad push cannot
            // crash the receiver.
            try {
            	notify(context, bean, messageBody);
            }catch(Exception e) {
            }
            
        } else if(ACTION_DELETE_NOTIFY.equals(intent.getAction())) { 
          	JXLog.d("renjw", "PushNotifyReceiver 通知被清除");
          	// Clearing a notification resets its counter so the next push counts from 1 again.
          	// News counters are keyed by column id; all others are keyed by source name.
          	SharedPreferences sharePref = context.getSharedPreferences("pushNotify", Context.MODE_PRIVATE);
          	String notifySource = intent.getStringExtra("NOTIFY_SOURCE");
          	
          	if("policeNews".equals(notifySource)){
          		String columnId = intent.getStringExtra(COLUMN_ID);
          		sharePref.edit().putInt(columnId, 0).commit();		
          	} else {
          		sharePref.edit().putInt(notifySource, 0).commit();
          	}
        }
    }

	/**
	 * Dispatches by source, and unknown sources produce no notification. A null source throws
	 * here, and the caller's catch absorbs it.
	 */
	public void notify(Context context, final PushNotifyBean bean, String messageBody) {

		String source = bean.getSource();
		if(source.equals("policeNews")){//资讯通知
			handleJingxunNotify(context, bean);
		} else if (source.equals("policeMsg") ||
				source.equals("friendApply") || source.equals("groupInvite")) {//未读消息、好友申请、群邀请
			handleJingxinNotify(context,bean);
		} else {
			return;
		}
	}

	/**
	 * Shows one replaceable notification per source, skipped when reminders are off or the
	 * messaging connection is already logged in. The counter is read before posting and written
	 * back incremented afterwards. With a stored count of 2, the text reads 3 new messages and 3
	 * is stored.
	 */
	private void handleJingxinNotify(Context context, PushNotifyBean bean) {
		JXClientApplication approve = JXClientApplication.getJXApplication();
		TAIConfig config = approve.getCurrentConfig();
		boolean notifyPolice = config.getBoolean(R.string.msg_remind, true);
		boolean ring = config.getBoolean(R.string.msg_remind_sound, true);
		boolean shock = config.getBoolean(R.string.msg_remind_shake, true);
		if (!notifyPolice) {
			return;
		}
		String notifySource = bean.getSource();
		NotificationManager notMg = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder =  new NotificationCompat.Builder(context);
		Notification notify = null;
		int notifyId = -1;
		// Auto-cancel is off, so the notification stays until swiped away, which fires the delete
		// intent and zeroes the counter.
		builder.setDefaults(Notification.DEFAULT_LIGHTS).setWhen(System.currentTimeMillis()).setOngoing(false)
			 .setAutoCancel(false);
		Intent deleteIntent = new Intent(ACTION_DELETE_NOTIFY);
		SharedPreferences share = context.getSharedPreferences("pushNotify", Context.MODE_PRIVATE);
		// 10006: 已登录状态
		boolean log = JXClientApplication.getJXApplication().getSimcService().getConnectState() == ConnectState.CONNECT_STATE_LOGIN_OK;
		// While connected, nothing is shown and the counter is left unchanged.
		if(log){
			JXLog.i("renjw","xmpp已经登录成功，不通知");
			return;
		}
		int notifyCounts =  share.getInt(notifySource, 0);
		if(notifySource.equals("policeMsg")) {
			builder.setContentText("您收到" + (notifyCounts+1) +"条新消息");
			// Each source has a fixed id, so a new push replaces that source's previous
			// notification instead of adding another. clearUnreadMsg cancels this same id.
			notifyId = 517;
		}else if(notifySource.equals("friendApply")){
			builder.setContentText("您有新的好友验证，点击查看！");
			notifyId = 518;
		}else if(notifySource.equals("groupInvite")) {
			builder.setContentText("您有新的群组邀请，点击查看！");
			notifyId = 519;
		}
	
		builder.setContentTitle(context.getString(R.string.app_name));
		builder.setSmallIcon(R.drawable.img_notification);
		//提醒
		if(shock) {
			// Replaces the earlier defaults, keeping lights and adding vibration.
			builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
		}
		
		deleteIntent.putExtra("NOTIFY_SOURCE",notifySource);
		// The notification id is also the request code, so each source gets its own PendingIntent.
		// If two sources shared a code, FLAG_UPDATE_CURRENT would overwrite one source's extras
		// with the other's.
		builder.setDeleteIntent(PendingIntent.getBroadcast(context, notifyId,
				deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT));
		playRing(context, ring);
		// Tapping starts the splash screen as a launcher entry, with no push data attached.
		Intent jashEngineIntent = new Intent(context,SplashActivity.class);
		jashEngineIntent.setAction(Intent.ACTION_MAIN);
		jashEngineIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		jashEngineIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId,
				jashEngineIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pendingIntent);
		notify = builder.build();			
		notMg.notify(notifyId, notify);
		share.edit().putInt(notifySource, notifyCounts + 1).commit();
	}

	/**
	 * Builds one notification per news column and does nothing if msg is absent. The first unread
	 * item shows the article title; later items switch to a count. A stored 0 shows the title,
	 * while a stored 1 shows 2 new items and stores 2.
	 */
	private void handleJingxunNotify(Context context, PushNotifyBean bean) {
		if(bean.getMsg() == null) {
			JXLog.i("renjw","push 推送的msg为空，直接返回");
			return;
		}
		JXClientApplication approve = JXClientApplication.getJXApplication();
		TAIConfig config = approve.getCurrentConfig();
		boolean notifyPolice = config.getBoolean(R.string.msg_remind, true);
		boolean ring = config.getBoolean(R.string.msg_remind_sound, true);
		boolean shock = config.getBoolean(R.string.msg_remind_shake, true);
		if (!notifyPolice) {
			return;
		}

		String notifySource = bean.getSource();
		NotificationManager notMg = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder =  new NotificationCompat.Builder(context);
		Notification notify = null;
		int notifyId = -1;
		builder.setDefaults(Notification.DEFAULT_LIGHTS).setWhen(System.currentTimeMillis()).setOngoing(false)
			 .setAutoCancel(false);
		Intent deleteIntent = new Intent(ACTION_DELETE_NOTIFY);
		SharedPreferences share = context.getSharedPreferences("pushNotify", Context.MODE_PRIVATE);
		String columnName = bean.getMsg().getColumnName();
		String columnId = bean.getMsg().getColumnId();
		String title = bean.getMsg().getTitle();
		builder.setSmallIcon(R.drawable.img_notification);
		int notifyCounts =  share.getInt(columnId, 0);
		if(notifyCounts <= 0){
			builder.setContentTitle(columnName);
			builder.setContentText(title);
		}else {
			builder.setContentTitle(columnName);
			builder.setContentText((notifyCounts+1) +"条新的资讯");
		}
		//提醒
		if(shock) {
			builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
		}
		deleteIntent.putExtra("NOTIFY_SOURCE",notifySource);
		deleteIntent.putExtra("columnId", columnId);
		// The id is derived from the column, so each column's notification replaces itself, and
		// clearUnreadNews can cancel it by column id.
		notifyId = NewMsgArrivedNotice.getNotifyId(columnId);
		builder.setDeleteIntent(PendingIntent.getBroadcast(context, notifyId,
				deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT));
		playRing(context, ring);		
		JXClientApplication.getJXApplication().getSimcService();
		Intent jashEngineIntent;
		// If the main screen exists, a tap goes out as a broadcast to it; otherwise the splash
		// screen starts with the same extras.
		if(TAAppManager.getAppManager().isActivityExist("MainActivity")){
			jashEngineIntent = new Intent("com.ralvalor.swbg.PUSH.click_notification");
		}else{
			jashEngineIntent = new Intent(context,SplashActivity.class);
		}
		jashEngineIntent.putExtra("NOTIFY_SOURCE",notifySource);
		jashEngineIntent.putExtra("NOTIFY_ID", notifyId);
		// NEWS_TYPE 0 marks a single item shown by its title; 1 marks a stacked count.
		if(notifyCounts <= 0){
			jashEngineIntent.putExtra("NEWS_TYPE", "0");
		} else{
			jashEngineIntent.putExtra("NEWS_TYPE", "1");
		}
		jashEngineIntent.putExtra("PUSH_MSG", bean.getMsg());
		jashEngineIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = null;
		// Must match the intent kind chosen above: getBroadcast for the action intent, getActivity
		// for the splash screen.
		if(TAAppManager.getAppManager().isActivityExist("MainActivity")){
			pendingIntent = PendingIntent.getBroadcast(context, notifyId,
					jashEngineIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}else{
			pendingIntent = PendingIntent.getActivity(context, notifyId,
					jashEngineIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		builder.setContentIntent(pendingIntent);
		notify = builder.build();			
		notMg.notify(notifyId, notify);
		share.edit().putInt(columnId, notifyCounts + 1).commit();
	}

	/**
	 * Plays the app's ring only when the user setting allows it and the ringer is in normal mode,
	 * so silent and vibrate modes stay quiet.
	 */
	private void playRing(Context context, boolean ring) {
		AudioManager audio  = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		boolean isRemind = audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;		
		
		if(isRemind && ring) {
			XdjaAudioManager.getInstance(context).playRing();	
		}
	}

	/**
	 * Handles bodies that did not parse as PushNotifyBean and expects JSON with msg.fid. A missing
	 * msg or fid, or invalid JSON, ends the method with nothing shown. The fid is first broadcast
	 * to listeners, then shown in a notification whose tap starts the detail action with the same
	 * fid.
	 */
	private void handleInvoiceNotify(Context context, String fidJson) {
		JXClientApplication approve = JXClientApplication.getJXApplication();
		TAIConfig config = approve.getCurrentConfig();
		boolean notifyPolice = config.getBoolean(R.string.msg_remind, true);
		boolean ring = config.getBoolean(R.string.msg_remind_sound, true);
		boolean shock = config.getBoolean(R.string.msg_remind_shake, true);
		if (!notifyPolice) {
			return;
		}
		JXLog.i("renjw","handleInvoiceNotify:" + fidJson);

		// One fixed id, so each invoice result replaces the previous one.
		int notifyId = 10002;
		String fid = null;
		try {
			JSONObject obj = new JSONObject(fidJson);
			if(obj.isNull("msg")){
				JXLog.i("renjw","msg is null");
				return;
			}
			JSONObject msgObj = obj.getJSONObject("msg");
			if(msgObj.isNull("fid")){
				JXLog.i("renjw","fid is null");
				return;
			}
			fid =  msgObj.getString("fid");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		
		Intent intent = new Intent();
		intent.setAction("com.ralvalor.swbg.taxpicture.push.REC_RESULT_NOTIFY_ACTION");
		intent.putExtra("FID", fid);
		context.sendBroadcast(intent);
		
		NotificationManager notMg = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder =  new NotificationCompat.Builder(context);
		Notification notify = null;
		builder.setDefaults(Notification.DEFAULT_LIGHTS)
				.setWhen(System.currentTimeMillis()).setOngoing(false)
				.setAutoCancel(true);
		Intent deleteIntent = new Intent(ACTION_DELETE_NOTIFY);
		deleteIntent.putExtra("NOTIFY_SOURCE",
				"invoice_msg");
		builder.setDeleteIntent(PendingIntent.getBroadcast(context,
				notifyId, deleteIntent,
				PendingIntent.FLAG_UPDATE_CURRENT));
	
		SharedPreferences share = context.getSharedPreferences("pushNotify",
				Context.MODE_PRIVATE);
		
		builder.setContentTitle(context.getString(R.string.app_name));
		builder.setSmallIcon(R.drawable.img_notification);
		if (shock) {// 震动
			builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
		}
		playRing(context, ring);
		Intent intentToKeep = new Intent("com.ralvalor.swbg.push.SHOW_DETAIL_INFO");
		intentToKeep.putExtra("NOTIFY_SOURCE",
				"invoice_msg");
		intentToKeep.putExtra("FID", fid);
		intentToKeep.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				notifyId, intentToKeep, PendingIntent.FLAG_UPDATE_CURRENT);

		builder.setContentText("您刚才的发票已经识别完成");

		builder.setContentIntent(pendingIntent);
		notify = builder.build();

		// Removes the previous invoice notification before the new one is posted under the same
		// id.
		notMg.cancel(notifyId);// 清除多余的notifyId
		notMg.notify(notifyId, notify);
	}
	
	/**
	 * Called once a column's news is read. Cancels that column's notification and resets its
	 * counter, using the same id derivation as handleJingxunNotify.
	 */
	public static void clearUnreadNews(Context context,String columnId){
		NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nManager.cancel(NewMsgArrivedNotice.getNotifyId(columnId));
	  	SharedPreferences sharePref = context.getSharedPreferences("pushNotify", Context.MODE_PRIVATE);
		sharePref.edit().putInt(columnId, 0).commit();	
	}
	
	/**
	 * Resets the policeMsg counter and cancels 517, the id handleJingxinNotify uses for that
	 * source.
	 */
	public static void clearUnreadMsg(Context context){
	    SharedPreferences sharePref = context.getSharedPreferences("pushNotify", Context.MODE_PRIVATE);
	    sharePref.edit().putInt("policeMsg", 0).commit();
	    NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nManager.cancel(517);
	}
	
	
	/**
	 * Clears every counter in pushNotify, for news and messages alike, but cancels no
	 * notifications.
	 */
	public static void clearAllUnreadNewsAndMsg(Context context){
	    SharedPreferences sharePref = context.getSharedPreferences("pushNotify", Context.MODE_PRIVATE);
	    sharePref.edit().clear().commit();
	}
}
