/*
 * Runs one XMPP login off the main thread and reports its outcome. doInBackground sends a LoginIQ
 * built from the ticket, the user id and a resource derived from userIdentify. It waits up to 30
 * seconds for the reply with the same packet id and maps that reply to a result code, recording a
 * server clock offset and a customer flag on the way. onPostExecute then acts on that code on the
 * main thread: success stores login data in shared preferences, a timeout or error broadcasts a
 * LOGIN_ERROR state, and a rejected ticket triggers the token-invalid broadcast. Last, under the
 * XmppService.checkConnectState lock, it sets ConnectState.currentState.
 */
package com.ralvalor.xmppservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.ralvalor.groupoperate.business.GroupBusiness;
import com.ralvalor.sims.simc.MD5;
import com.ralvalor.util.SharePreferenceCommonUtils;
import com.ralvalor.util.XdjaLog;
import com.ralvalor.xmppservice.iq.LoginIQ;
import com.ralvalor.xmppservice.iq.LoginResultIQ;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;

public class LoginTask extends AsyncTask<Void, Void, Integer> {

	/**
	 * Result codes passed from doInBackground to onPostExecute; every code except LOGIN_SUCCEED
	 * ends with currentState set to LOGIN_ERROR.
	 */
	private static final int LOGIN_SUCCEED = 0;
	private static final int LOGIN_TIMEOUT = 1;
	private static final int LOGIN_ERROR = 2;
	private static final int LOGIN_OTHER_RUNNING = 3;
	private static final int LOGIN_GETUSERINFO_ERROR = 4;
	private static final String SOURCE_ID = "1001";

	private static final int ERROR_CODE_406 = 406;
	private static final int ERROR_CODE_409 = 409;
	private static final int ERROR_CODE_401 = 401;
	private static final String Extra_ERROR_CODE = "Extra_ERROR_CODE";
	private static final String Extra_ERROR_MESSAGE = "Extra_ERROR_MESSAGE";

	private Connection mConnection;
	private Context context;
	/**
	 * Time to wait for the reply, in milliseconds (30 s), passed to PacketCollector.nextResult.
	 */
	private static int TIMEOUT = 30 * 1000;
	private IQ.Type resultType = null;
	/**
	 * Filled from the error reply in doInBackground and read in onPostExecute; AsyncTask makes
	 * those background writes visible on the main thread.
	 */
	private int resultCode = 0;
	private String resultMsg = "";
	private static final String clientVision = "1.0";
	private String ticket;
	private String userId;
	private String userIdentify;

	public static ExecutorService FULL_TASK_EXECUTOR = Executors
			.newCachedThreadPool();
	/**
	 * Server timestamp minus SystemClock.elapsedRealtime() at reply time; stays 0 when the reply
	 * carries no date.
	 */
	private long elapsedRelativeTime = 0;
	/**
	 * Stays false unless the reply has a date and an isCustomer value of "1".
	 */
	private boolean isCustomer = false;

	public LoginTask(Connection connection, Context context,
			String ticket, String userIdentify, String userId) {
		this.mConnection = connection;
		this.userId = userId;
		this.context = context;
		this.ticket = ticket;
		this.userIdentify = userIdentify;
	}

    @SuppressLint("DefaultLocale")
	private IQ login(String ticket, String userId) {
		try {
			// For userIdentify u the resource is u#<lower-cased MD5.getMD5 of u>#1001, so the same
			// identity always yields the same resource.
			String macid = MD5.getMD5(userIdentify)
					.toLowerCase();
			String resource = userIdentify + "#" + macid + "#"
					+ SOURCE_ID;
			LoginIQ iq = new LoginIQ();
			iq.setType(IQ.Type.SET);
			iq.setTicket(ticket);
			iq.setUsername(userId);
			iq.setResource(resource);
			iq.setVersion(clientVision);
			// loginSucceed writes true to this same key after each successful login.
			iq.setFristLogin(new SharePreferenceCommonUtils(context)
					.getSharedDataBoolean(XmppServiceConfig.IS_LOGIN_FIRST));
			// The collector is registered before sending, so a fast reply matching this packet id
			// cannot be missed.
			PacketCollector collector = mConnection
					.createPacketCollector(new PacketIDFilter(iq.getPacketID()));
			try {
				mConnection.sendPacket(iq);
				// nextResult returns null when nothing arrives within TIMEOUT; an exception
				// anywhere above also ends in null, which doInBackground reports as a timeout.
				IQ result = (IQ) collector.nextResult(TIMEOUT);
				return result;
			} finally {
				// Cancelling in finally unregisters the collector on a reply, a timeout or an
				// exception alike.
				collector.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A 500 error whose message contains the ticket-verification failure text means the stored
	 * ticket is unusable, so the ticket is deleted and the token-invalid action is broadcast in
	 * place of a state change. message must be non-null, which onPostExecute ensures.
	 */
	private void loginError(int code, String message) {
		if (code == 500 && message.contains("ticket验证未通过")) {
			new SharePreferenceCommonUtils(context)
					.removeData(XmppServiceConfig.ticketExtra);
			sendTicketValid();
		} else {
			Intent intent = new Intent(
					XmppServiceConfig.SIMC_ACTION_CONNECT_STATE_CHANGED);
			// The error state is given directly, because onPostExecute only sets
			// LOGIN_ERROR in currentState after this broadcast.
			intent.putExtra(XmppServiceConfig.CURRENT_STATE,
					ConnectState.CONNECT_STATE_LOGIN_ERROR);
			intent.putExtra(Extra_ERROR_MESSAGE, message);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * Persists the clock offset, service name, first-login flag and customer flag for later
	 * sessions, and also publishes the service name in Global.domain.
	 */
	private void loginSucceed() {

		SharePreferenceCommonUtils commonUtils = new SharePreferenceCommonUtils(
				context);
		commonUtils.insertData(
				XmppServiceConfig.elapsedRelativeTimeExtra,
				elapsedRelativeTime);
		commonUtils.insertData(XmppServiceConfig.domainExtra,
				mConnection.getServiceName());
		commonUtils.insertData(XmppServiceConfig.IS_LOGIN_FIRST, true);
		commonUtils.insertData(XmppServiceConfig.IS_CUSTOMER, isCustomer);

		Global.domain = mConnection.getServiceName();
	}

	/**
	 * Broadcasts the LOGIN_ERROR state with a fixed timeout message and no error code.
	 */
	private void loginTimeOut() {

		Intent intent = new Intent(
				XmppServiceConfig.SIMC_ACTION_CONNECT_STATE_CHANGED);
		intent.putExtra(XmppServiceConfig.CURRENT_STATE,
				ConnectState.CONNECT_STATE_LOGIN_ERROR);
		intent.putExtra(Extra_ERROR_MESSAGE, "登录超时!");
		context.sendBroadcast(intent);
	}

	private void sendTicketValid() {
		// Reads the action from xmppconfig.properties on each call and broadcasts it with no
		// extras.
		XmppConfig config = new XmppConfig(context);
		Intent intent = new Intent();
		intent.setAction(config.tokenInvalidAction);
		context.sendBroadcast(intent);
	}

	@Override
	protected Integer doInBackground(Void... params) {

		Log.d("LoginTask", "doInBackground : 1");
		// 未获取到登陆信息，通知重新获取ticket
		if (ticket == null) {
			sendTicketValid();
			// onPostExecute ignores this code in its switch, so the only visible effect is
			// currentState becoming LOGIN_ERROR, with no state broadcast.
			return LOGIN_GETUSERINFO_ERROR;
		}

		Log.d("LoginTask", "doInBackground : 2");

		IQ result = login(ticket, userId);

		// 超时
		if (null == result) {
			return LOGIN_TIMEOUT;
		}

		resultType = result.getType();
		// A missing type is treated like an error type; in both cases the code and message are
		// taken from the reply's error element.
		if (resultType == null || resultType == IQ.Type.ERROR) {
			resultCode = result.getError().getCode();
			resultMsg = result.getError().getMessage();
			XdjaLog.d("xmppservice", "XmppService.LoginTimeOut");
			return LOGIN_ERROR;
		}

		// Any non-error reply is read as a LoginResultIQ.
		LoginResultIQ resultIQ = (LoginResultIQ) result;
		String dateExtra = resultIQ.getDate();
		if (!TextUtils.isEmpty(dateExtra)) {
			long serverTimestamp = Long.parseLong(dateExtra);
			long elapsedTimestamp = SystemClock.elapsedRealtime();
			// Example: a server date of 1,000,000 read when elapsedRealtime is 400,000 gives an
			// offset of 600,000, and adding a later elapsedRealtime reading to it estimates the
			// server's clock.
			elapsedRelativeTime = serverTimestamp - elapsedTimestamp;
			// The customer flag is parsed only when a date is present: "1" inserts the custom
			// entry, any other non-empty value deletes it, and an empty value changes neither.
			String isCustomerValue = resultIQ.getIsCustomer();
			if (!TextUtils.isEmpty(isCustomerValue)) {
				if (isCustomerValue.equals("1")) {
					isCustomer = true;
					CustomServiceProxy.insertCustom(context);
				} else {
					isCustomer = false;
					CustomServiceProxy.deleteCustom(context, true);
				}
			}
		}

		XdjaLog.d("xmppservice", "XmppService.LoginSucceed");

		return LOGIN_SUCCEED;
	}

	@Override
	protected void onPostExecute(Integer loginResult) {
		 Log.d("LoginTask", "loginResult : " + loginResult);
		// Runs on the main thread after doInBackground; any failure broadcast is sent from this
		// switch, before currentState is updated below.
		switch (loginResult) {
		case LOGIN_SUCCEED:
			loginSucceed();
			break;
		case LOGIN_OTHER_RUNNING:
			break;
		case LOGIN_TIMEOUT:
			loginTimeOut();
			break;
		case LOGIN_ERROR:
			// Turns a null message into an empty one so loginError can call contains on it.
			if (TextUtils.isEmpty(resultMsg)) {
				resultMsg = "";
			}
			loginError(resultCode, resultMsg);
			break;
		default:
			break;
		}

		synchronized (XmppService.checkConnectState) {
			// Only success sends a state broadcast from this block.
			if (loginResult == LOGIN_SUCCEED) {
				ConnectState.currentState = ConnectState.CONNECT_STATE_LOGIN_OK;
				XmppTool.sendConnectStateChangeBroadCast(context,
						ConnectState.currentState);
				new GroupBusiness().checkGroup(context); // the user's groups from the server into the local store
			} else {
				ConnectState.currentState = ConnectState.CONNECT_STATE_LOGIN_ERROR;
			}
		}
	}
}
