/*
 * Holds push-message state shared across the app and sorts incoming push payloads by their JSON
 * source field. A payload is a JSON object whose "source" is compared with FLAG or FLAG_KQ and
 * whose "msg" holds the inner message. The is...Push methods test the source, and the
 * get...PushMsg methods return msg only when the source matches. PushMsgCache.MSG_LIST is the list
 * that PushMsgActivity shows and clears.
 */
package com.ralvalor.jxclient.ydsw.push;

import android.text.TextUtils;

import com.ralvalor.jxclient.ydsw.push.bean.PushMsgBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushCache {
	/**
	 * FLAG serves both as the log tag used by the login code and as the source value that marks a
	 * payload for this module.
	 */
	public static final String FLAG = "ydsw";
	public static final Map<Long, Boolean> DBGW_MSG = new HashMap<Long, Boolean>();
	public static final Map<Long, Boolean> SPHY_MSG = new HashMap<Long, Boolean>();
	public static final Map<Long, Boolean> SBWH_MSG = new HashMap<Long, Boolean>();
	
	public static final String FLAG_KQ = "attendance";
	
	/**
	 * These type codes are compared with PushMsgBean.getType() in PushMsgActivity, and only DBGW,
	 * SPHY and SBWH lead to a page there.
	 */
	public static final class MsgType {
		public static final String DBGW = "1001";
		public static final String SPHY = "1002";
		public static final String SBWH = "1003";
		public static final String PDMSG = "1004";
		// 考勤消息类型
		public static final String KQ_AUTHORIZE = "authorize"; // 授权
		public static final String KQ_CLOCKREMIND = "clockRemind"; // 打卡提醒
		public static final String KQ_OPEN = "open"; // 开通
		public static final String KQ_ALTER = "alter"; // 变更
		public static final String KQ_OUTWORK = "outwork"; // 外勤
	}
	
	public static final class PushMsgID {
		public static final int DBGW = 101;
		public static final int SPHY = 102;
		public static final int SBWH = 103;
		//考勤消息
		public static final int KQ_OUTWORK_ID = 201; // 外勤
		public static final int KQ_CLOCKREMIND_ID = 202; // 打卡提醒
	
		public static final int GS_SERVICE_PUSH_ID = 1010;
	}
	
	/**
	 * 缓存新推送过来的信息
	 */
	public static final class PushMsgCache {
		public static final List<PushMsgBean> MSG_LIST = new ArrayList<PushMsgBean>();
	}
	
	/**
	 * Example: {"source":"attendance","msg":"x"} gives true, while {"source":"ydsw"} gives false.
	 * Malformed JSON or a missing source key throws JSONException, which is printed and yields
	 * false.
	 */
	public static boolean isKaoQinPush(String msg){
		boolean isWorkPush = false; //消息是否为考勤推送
		try {
			JSONObject obj = new JSONObject(msg);
			String source = obj.getString("source");
			if(!TextUtils.isEmpty(source)) {
				isWorkPush = FLAG_KQ.equals(source);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return isWorkPush;
	}
	
	/**
	 * Runs the same test as isKaoQinPush but against FLAG, so {"source":"ydsw"} gives true.
	 */
	public static boolean isYdswPush(String msg) {
		boolean isWorkPush = false; //消息是否与移动税务工作有关 
		try {
			JSONObject obj = new JSONObject(msg);
			String source = obj.getString("source");
			if(!TextUtils.isEmpty(source)) {
				isWorkPush = FLAG.equals(source);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return isWorkPush;
	}
	
	/**
	 * Returns the msg string only when the source is "ydsw"; any other source gives null. A
	 * missing msg key or bad JSON also ends in null through the catch.
	 */
	public static String getYdswPushMsg (String msg) {
		String ydswMsg = null;
		try {
			JSONObject obj = new JSONObject(msg);
			String source = obj.getString("source");
			if(!TextUtils.isEmpty(source)) {
				if(FLAG.equals(source)){
					ydswMsg = obj.getString("msg");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return ydswMsg;
	}
	
	/**
	 * Attendance counterpart of getYdswPushMsg: {"source":"attendance","msg":"hi"} returns "hi".
	 */
	public static String getKaoQinPushMsg (String msg) {
		String ydswMsg = null;
		try {
			JSONObject obj = new JSONObject(msg);
			String source = obj.getString("source");
			if(!TextUtils.isEmpty(source)) {
				if(FLAG_KQ.equals(source)){
					ydswMsg = obj.getString("msg");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return ydswMsg;
	}
}
