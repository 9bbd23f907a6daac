/*
 * Collects the shared-preference keys, intent extra names and broadcast actions used by the XMPP
 * service. LoginTask stores its login results under the first four keys, deletes ticketExtra when
 * the server rejects the ticket, and reads IS_LOGIN_FIRST into each login request.
 */
package com.ralvalor.xmppservice;

public class XmppServiceConfig {

	/**
	 * Key for the offset between the server timestamp and elapsedRealtime that LoginTask computes.
	 */
	public static final String elapsedRelativeTimeExtra = "elapsedRelativeTime";
	/**
	 * Key for the connection's service name, saved after a successful login.
	 */
	public static final String domainExtra = "domainExtra";
	public static final String IS_LOGIN_FIRST = "is_login_first";
	/**
	 * Key for the customer flag; LoginTask saves false when the reply had no date or no customer
	 * value.
	 */
	public static final String IS_CUSTOMER = "is_customer";

	// userid
	public static final String userId = "userId";
	// SHARE 中存放的KEY
	public static final String APP_SHARE_ACCOUNT_KEY = "account_key";
	// token
	public static final String APP_TOKEN = "token";
	// 账号
	public static final String APP_ACCOUNT = "account";
	// 服务IP地址
	public static final String SERVER_IP = "serverIp";
	// 服务端口
	public static final String SERVICE_PORT = "servicePort";
	// 包名
	public static final String packageName = "com.ralvalor.swbg";
	// ticket的Extra
	public static final String ticketExtra = "ticketExtra";
	public static final String userIdentifyExtra = "userIdentifyExtra";

	/**
	 * Common prefix of the connect-state, login-clash and work-circle actions.
	 */
	private static final String SIMC_ACTION = "com.ralvalor.swbg.base.action";
	
	/**
	 * Resolves to "com.ralvalor.swbg_SIMC_STOP_SERVICE".
	 */
	public static final String SIMC_STOP_SERVICE = packageName + "_SIMC_STOP_SERVICE";
	/**
	 * Resolves to "com.ralvalor.swbg.base.action.connect.state.changed". Its CURRENT_STATE extra
	 * carries a ConnectState code.
	 */
	public static final String SIMC_ACTION_CONNECT_STATE_CHANGED = SIMC_ACTION + ".connect.state.changed";
	/**
	 * LoginTask puts CONNECT_STATE_LOGIN_ERROR under this extra for timeouts and ordinary login
	 * errors.
	 */
	public static final String CURRENT_STATE = "currentstate";

    // 有个用户登录时有冲突的广播发送
    public static final String LOGIN_CLASH_BROADCAST = SIMC_ACTION + ".LOGIN_CLASH_BROADCAST";

    public static final String WORK_CIRCLE_BROADCAST = SIMC_ACTION + ".WORK_CIRCLE_BROADCAST";

}
