/*
 * Talks to a single-sign-on server over HTTP and keeps the returned session bill in the private
 * SharedPreferences file "BillInfo". Each network method builds a URL from serverIp, serverPort
 * and the fixed "uas" path, and sends a form-style body through connect2Service. It treats a reply
 * starting with "-2" as a failed connection and otherwise parses the JSON with Gson. A successful
 * login or bill renewal decrypts the bill, then writes the user fields, the login mode and an
 * elapsed-realtime stamp into that file. The cache readers and getBillOutTime work from the file
 * alone, so only the network methods need the server address set first.
 */
package com.ralvalor.unifyauthorize.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.unifyauthorize.bean.BillInfo;
import com.ralvalor.unifyauthorize.bean.LoginResponse;
import com.ralvalor.unifyauthorize.bean.LoginServiceInfo;
import com.ralvalor.unifyauthorize.bean.LoginTypeBean;
import com.ralvalor.unifyauthorize.bean.Message;
import com.ralvalor.unifyauthorize.bean.ResultBean;
import com.ralvalor.unifyauthorize.bean.UserInfo;
import com.ralvalor.unifyauthorize.utils.Constant;
import com.ralvalor.unifyauthorize.utils.EncryptDeciphering;
import com.ralvalor.unifyauthorize.utils.Utils;
import com.ralvalor.unifyauthorize.utils.http.TClientHttp;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class LoginService {
	private static final String PATH = "uas";
	private String serverIp;
	private int serverPort;
	private Context context;

	public LoginService(Context context) {
		this.context = context;
	}

	public LoginService(Context context, String serverIp, int serverPort) {
		this.serverIp = serverIp;
		this.serverPort = serverPort;
		this.context = context;
	}

	/**
	 * A new TClientHttp is made per call; callers read a result starting with "-2" as a transport
	 * failure and otherwise expect JSON.
	 */
	private String connect2Service(String url, String cont) {
		TClientHttp tClientHttp = new TClientHttp(url);
		String result = tClientHttp.sendRequest(cont);
		return result;
	}

	/**
	 * URL-encodes as UTF-8, e.g. "a b&c" becomes "a+b%26c"; a null value is encoded as the text
	 * "null", and the fallback returns the text unencoded.
	 */
	private static String encodeParam(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	/**
	 * Replaces the bill with the decrypted billStr parsed as JSON; if decryption yields empty
	 * text, the bill Gson read from the response is kept.
	 */
	private void decryptBillStr(LoginResponse loginResponse) {
		String billInfo = EncryptDeciphering.getInstance().decrypt(loginResponse.getBillStr());
		if (!TextUtils.isEmpty(billInfo)) {
			BillInfo bill = new Gson().fromJson(billInfo, BillInfo.class);
			loginResponse.setBill(bill);
		}
	}

	/**
	 * 清除缓存
	 */
	public void cleanCache() {
		SharedPreferences sharedPreferences = context.getSharedPreferences("BillInfo", Context.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.clear();
		edit.commit();
	}

	/**
	 * 从服务器获取应用相对地址，以及各个服务的地址
	 */
	public boolean getAddress() {
		String url = "http://" + this.serverIp + ":" + this.serverPort + "/" + PATH + "/sso/singlesignoncontrol/getAllServerUrl.do";
		String cont = url;
		String result = connect2Service(url, cont);
		// Only the "-2" failure prefix is checked here; any other text goes to Gson.
		if (result.startsWith("-2")) {
			return false;
		}
		GsonBuilder gb = new GsonBuilder();
		Gson g = gb.create();
		Type type = new TypeToken<ResultBean>() {
		}.getType();
		ResultBean bean = g.fromJson(result, type);
		if (bean == null) {
			return false;
		}
		// On flag 0 the whole raw response, not the parsed bean, is handed to AddressManager.
		if (bean.getFlag() == 0) {
			AddressManager.getInstance().build(context, result);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取票据时间到期时间
	 */
	public long getBillOutTime() {
		long count = 0;
		long bootToupdateTime = 0;
		long leftCount = 0;
		long effetiveTime = 0;
		LoginResponse userInfoLoginResponse = getUserInfoFromCache(context);
		if (userInfoLoginResponse == null) {
			return 0;
		}
		String effectivetime = userInfoLoginResponse.getEffectivetime();// 单位分钟
		// A missing or non-numeric lifetime counts as 0 minutes, so the result is just the stamp
		// minus now.
		if (!TextUtils.isEmpty(effectivetime) && Utils.isLong(effectivetime)) {
			effetiveTime = Long.parseLong(effectivetime);
		}
		count = effetiveTime * 1000 * 60;
		// The stamp comes from SystemClock.elapsedRealtime, which counts from device boot, so it
		// is only comparable with readings taken in the same boot session.
		bootToupdateTime = getBootToUpdateTime();
		leftCount = bootToupdateTime + count - SystemClock.elapsedRealtime();
		return leftCount;
	}

	/**
	 * 获取开机到最后一次票据生成的时间
	 */
	public long getBootToUpdateTime() {
		long bootToupdateTime = 0;
		SharedPreferences sharedPreferences = context.getSharedPreferences("BillInfo", Context.MODE_PRIVATE);
		String time = sharedPreferences.getString("bootUpTime", null);
		if (time == null || TextUtils.isEmpty(time)) {
			return 0;
		}
		// The value is only written by this class as a decimal long, so parseLong expects digits
		// here.
		bootToupdateTime = Long.parseLong(time);
		return bootToupdateTime;
	}

	/**
	 * 获取登录模式
	 */
	public int getLoginModelFromCache() {
		int loginMode = 1;
		SharedPreferences sharedPreferences = context.getSharedPreferences("BillInfo", Context.MODE_PRIVATE);
		String loginModel = sharedPreferences.getString("loginModel", null);
		if (loginModel == null) {
			return 1;
		}
		String[] str = loginModel.split(",");
		if (str == null) {
			return 1;
		}
		switch (str.length) {
		case 1:
			if ("0".equals(str[0])) {
				loginMode = 0;
			} else if ("1".equals(str[0])) {
				loginMode = 1;
			}
			break;
		case 2:
			loginMode = 2;
			break;
		}
		return loginMode;
	}

	/**
	 * 获取登录模式从服务
	 */
	public Message<Integer> getLoginModelFromService() {
		Message<Integer> message = new Message<Integer>();
		try {
			String url = "http://" + this.serverIp + ":" + this.serverPort + "/" + PATH + "/sso/singlesignoncontrol/getlogintype.do";
			String cont = "";
			String result = connect2Service(url, cont);
			if (result == null || result.startsWith("-2")) {
				message.setFlag(-1);
				message.setMessage(Constant.LoginResult.getFlagMessage(-1));
				return message;
			} else {
				Gson gson = new Gson();
				LoginTypeBean lt = gson.fromJson(result, LoginTypeBean.class);
				if (lt == null) {
					message.setFlag(-1);
					message.setMessage(Constant.LoginResult.getFlagMessage(-1));
					return message;
				}
				message.setFlag(lt.getFlag());
				message.setMessage(lt.getMessage());
				String loginType = lt.getLoginType();
				// A parsed value of -1 returns the server's flag and message with no data and
				// leaves the cached mode unchanged.
				int parseLoginType = Utils.praseLoginType(loginType);
				if (parseLoginType == -1) {
					return message;
				}
				saveLoginModel(loginType);
				message.setData(Integer.valueOf(parseLoginType));
			}
		} catch (Exception e) {
			e.printStackTrace();
			message.setFlag(-1);
			message.setMessage(Constant.LoginResult.getFlagMessage(-1));
		}
		return message;

	}

	public String getServerIp() {
		return serverIp;
	}

	public int getServerPort() {
		return serverPort;
	}

	/**
	 * 获取缓存的用户信息
	 */
	public LoginResponse getUserInfoFromCache(Context context) {
		LoginResponse loginResponse = null;
		SharedPreferences sharedPreferences = context.getSharedPreferences("BillInfo", Context.MODE_PRIVATE);
		// The presence of "code" marks a cached login; saveUserInfo2Cache writes it only when the
		// bill has user info.
		if (sharedPreferences != null && sharedPreferences.contains("code")) {
			loginResponse = new LoginResponse();
			BillInfo bill = new BillInfo();
			UserInfo userInfo = new UserInfo();
			userInfo.setId(sharedPreferences.getString("id", ""));
			userInfo.setCode(sharedPreferences.getString("code", ""));
			userInfo.setDepcode(sharedPreferences.getString("depcode", ""));
			userInfo.setDepid(sharedPreferences.getString("depid", ""));
			userInfo.setEffectivedate(sharedPreferences.getString("effectivedate", ""));
			userInfo.setIdentifier(sharedPreferences.getString("identifier", ""));
			userInfo.setMobile(sharedPreferences.getString("mobile", ""));
			userInfo.setName(sharedPreferences.getString("name", ""));
			userInfo.setPolice(sharedPreferences.getString("police", ""));
			userInfo.setPosition(sharedPreferences.getString("position", ""));
			userInfo.setSex(sharedPreferences.getString("sex", ""));
			userInfo.setId(sharedPreferences.getString("id", ""));
			String limits = sharedPreferences.getString("limits", "");
			List<String> list = new ArrayList<String>();
			if (!TextUtils.isEmpty(limits)) {
				// Limits are stored with a trailing ";", e.g. "A;B;"; split drops the trailing
				// empty piece, giving ["A", "B"].
				String[] split = limits.split(";");
				for (String str : split) {
					list.add(str);
				}
			}
			userInfo.setLimits(list);
			bill.setUserInfo(userInfo);
			bill.setSign(sharedPreferences.getString("sign", ""));
			loginResponse.setBill(bill);
			loginResponse.setEffectivetime(sharedPreferences.getString("effectivetime", ""));
			loginResponse.setBillStr(sharedPreferences.getString("billStr", ""));
		}
		return loginResponse;
	}

	/**
	 * Flag 1 means no request info; flag -1 means a connection failure; otherwise the flag comes
	 * from the server result and its text from Constant.LoginResult.
	 */
	public Message<LoginResponse> login(LoginServiceInfo info) {
		Message<LoginResponse> message = new Message<LoginResponse>();
		if (info == null) {
			message.setFlag(1);
			message.setMessage(Constant.LoginResult.getFlagMessage(1));
			return message;
		}
		int loginModelFromCache = getLoginModelFromCache();
		if (loginModelFromCache == -1) {
			message.setFlag(-1);
			message.setMessage(Constant.LoginResult.getFlagMessage(-1));
			return message;
		}
		String url = "http://" + this.serverIp + ":" + this.serverPort + "/" + PATH + "/sso/singlesignoncontrol/login.do";

		Gson gson = new GsonBuilder().create();
		// Only userName and passWord are URL-encoded; type, cardNo, imsi and imei are appended as
		// they are, and the body ends with "&".
		StringBuffer bs = new StringBuffer();
		bs.append("loginType=");
		bs.append(info.getType() + "&");
		bs.append("userName=");
		bs.append(encodeParam(info.getUserName()) + "&");
		bs.append("passWord=");
		bs.append(encodeParam(info.getPassWord()) + "&");
		bs.append("cardNo=");
		bs.append(info.getCardNo() + "&");
		bs.append("imsi=");
		bs.append(info.getImsi() + "&");
		bs.append("imei=");
		bs.append(info.getImei() + "&");
		String result = connect2Service(url, bs.toString());
		if (result.startsWith("-2")) {
			message.setFlag(-1);
			message.setMessage(Constant.LoginResult.getFlagMessage(-1));
			return message;
		}
		Type type = new TypeToken<LoginResponse>() {
		}.getType();
		LoginResponse loginResponse = gson.fromJson(result, type);
		decryptBillStr(loginResponse);

		// Only a zero flag updates the cache, so a rejected login keeps the previous session's
		// data.
		if (loginResponse.getResult().getFlag() == 0) {
			saveUserInfo2Cache(loginResponse);
			saveLoginModel(loginResponse.getLoginType());
			saveBootToUpdateTime();
		}
		message.setFlag(loginResponse.getResult().getFlag());
		message.setMessage(Constant.LoginResult.getFlagMessage(loginResponse.getResult().getFlag()));
		message.setData(loginResponse);
		return message;
	}

	/**
	 * 保存开机到更新票据时间
	 */
	public void saveBootToUpdateTime() {
		SharedPreferences sharedPreferences = context.getSharedPreferences("BillInfo", Context.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		long time = SystemClock.elapsedRealtime();
		edit.putString("bootUpTime", time + "");
		edit.commit();
	}

	/**
	 * 保存登录模式
	 */
	public void saveLoginModel(String loginModel) {
		// An empty mode is ignored, so the previously stored mode stays.
		if (TextUtils.isEmpty(loginModel)) {
			return;
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences("BillInfo", Context.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putString("loginModel", loginModel);
		edit.commit();
	}

	/**
	 * 当登录成功后，保存返回的用户信息，有效时间，到期时间到缓存中。
	 */
	public void saveUserInfo2Cache(LoginResponse loginResponse) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("BillInfo", Context.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		// Returns before writing when there is no bill or billStr, so nothing in the cache
		// changes.
		if (loginResponse == null || loginResponse.getBill() == null || TextUtils.isEmpty(loginResponse.getBillStr()))
			return;
		edit.putString("billStr", loginResponse.getBillStr());
		BillInfo billInfo = loginResponse.getBill();
		edit.putString("sign", billInfo.getSign());
		edit.putString("effectivetime", loginResponse.getEffectivetime());
		if (billInfo.getUserInfo() != null) {
			UserInfo userInfo = billInfo.getUserInfo();
			edit.putString("code", userInfo.getCode());
			edit.putString("depcode", userInfo.getDepcode());
			edit.putString("depid", userInfo.getDepid());
			edit.putString("effectivedate", userInfo.getEffectivedate());
			edit.putString("identifier", userInfo.getIdentifier());
			edit.putString("mobile", userInfo.getMobile());
			edit.putString("name", userInfo.getName());
			edit.putString("police", userInfo.getPolice());
			edit.putString("position", userInfo.getPosition());
			edit.putString("sex", userInfo.getSex());
			edit.putString("id", userInfo.getId());
			// Joins limits with ";" after each entry, e.g. ["A", "B"] becomes "A;B;", the form
			// getUserInfoFromCache splits.
			StringBuilder sb = new StringBuilder();
			if (userInfo.getLimits() != null) {

				for (int i = 0; i < userInfo.getLimits().size(); i++) {
					sb.append(userInfo.getLimits().get(i) + ";");
				}
			}
			edit.putString("limits", sb.toString());
		}
		// in the bill's own commit: a reader never sees the new bill with the old bill's start
		edit.putString("bootUpTime", SystemClock.elapsedRealtime() + "");
		edit.commit();
	}

	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	/**
	 * 更新票据
	 */
	public Message<LoginResponse> updateBillInfo(String billStr) {
		Message<LoginResponse> message = new Message<LoginResponse>();
		String url = "http://" + this.serverIp + ":" + this.serverPort + "/" + PATH + "/sso/singlesignoncontrol/delaybill.do";
		Gson gson = new GsonBuilder().create();
		String result = connect2Service(url, "strBill=" + billStr);
		// the response carries the new bill, so only error codes are logged
		JXLog.i("TestUnifyAuth", "server返回结果："+ (result.startsWith("-2") ? result : "ok"));
		if (result.startsWith("-2")) {
			message.setFlag(-1);
			message.setMessage(Constant.BillResult.getFlagMessage(-1));
		} else {
			Type type = new TypeToken<LoginResponse>() {
			}.getType();
			LoginResponse loginResponse = gson.fromJson(result, type);
			decryptBillStr(loginResponse);
			if (loginResponse.getResult().getFlag() == 0) {
				saveUserInfo2Cache(loginResponse);
				saveLoginModel(loginResponse.getLoginType());
				saveBootToUpdateTime();
			}
			message.setFlag(loginResponse.getResult().getFlag());
			message.setMessage(loginResponse.getResult().getMessage());
			message.setData(loginResponse);
		}
		return message;
	}

}
