/*
 * Sends customer-service requests through JXHttpUtils and delivers every result to one Handler.
 * The requests cover shortcut phrases, groups with members, the message board and the knowledge
 * base. Each public method stores a numeric command and sends its request with a wrapper callback
 * that stores the same command again before forwarding to the shared jxRequestCallBack. That
 * callback uses the command to choose how to parse the reply into a typed list. Every message
 * carries the command as what and marks the outcome in arg1: 18 for success, 19 for failure.
 */
package com.ralvalor.jxclient.jingxin.business.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.ralvalor.commonutils.JsonParser;
import com.ralvalor.commonutils.bean.CustomGroupBean;
import com.ralvalor.commonutils.bean.base.BaseParams;
import com.ralvalor.commonutils.bean.base.JXRequestCallBack;
import com.ralvalor.commonutils.exception.JXException;
import com.ralvalor.jxclient.common.http.JXHttpUtils;
import com.ralvalor.jxclient.jingxin.bean.DelShortCutsLanguage;
import com.ralvalor.jxclient.jingxin.bean.KnowledgeBaseBean;
import com.ralvalor.jxclient.jingxin.bean.KnowledgeType;
import com.ralvalor.jxclient.jingxin.bean.LiuYanBanBean;
import com.ralvalor.jxclient.jingxin.bean.QueryShortCutsLanguage;
import com.ralvalor.jxclient.jingxin.bean.RequestGroupAndMember;
import com.ralvalor.jxclient.jingxin.bean.RequestKnowledgeBaseBan;
import com.ralvalor.jxclient.jingxin.bean.RequestLiuYanBan;
import com.ralvalor.jxclient.jingxin.bean.WxCutsLanguageBean;
import com.ralvalor.jxclient.jingxin.business.WxCustomerBusiness;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 询客
 */
public class WxCustomerBusinessImpl implements WxCustomerBusiness {
	private Context mContext;
	private Handler mHandler;
	/**
	 * Code of the request whose reply is being handled. Each request's callback sets it before the
	 * shared callback uses it to pick the parser and as the message what.
	 */
	private int mLastCommand;

	/**
	 * Re-setting the field on arrival makes the shared callback's dispatch and the message what
	 * follow the request that produced this reply, even when another request was sent in the
	 * meantime.
	 */
	private JXRequestCallBack callBackFor(final int command) {
		return new JXRequestCallBack() {
			@Override
			public void onSuccess(Object data) {
				mLastCommand = command;
				jxRequestCallBack.onSuccess(data);
			}

			@Override
			public void onFailure(String errorStr) {
				mLastCommand = command;
				jxRequestCallBack.onFailure(errorStr);
			}
		};
	}

	public WxCustomerBusinessImpl(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	public void queryShortCutsLanguage(QueryShortCutsLanguage querybean)
			throws JXException {
		// The wrapper sets the same value again on reply; this assignment covers anything that
		// reads the field before the reply arrives.
		mLastCommand = 57;
		JXHttpUtils.send("queryShortCutsLanguage",
				querybean, callBackFor(57));
	}

	@Override
	public void queryGroupAndMember(RequestGroupAndMember bean) {
		mLastCommand = 58;
		JXHttpUtils.send("queryGroupAndMember", bean,
				callBackFor(58));
	}

	@Override
	public void queryLiuYanBan(RequestLiuYanBan bean) {
		mLastCommand = 59;
		JXHttpUtils.send("queryMessageBoard", bean,
				callBackFor(59));
	}

	@Override
	public void queryKnowledgeBase(BaseParams baseParams) {
		mLastCommand = 60;
		JXHttpUtils.send("queryKnowledgeType",
				baseParams, callBackFor(60));
	}

	@Override
	public void editShortCutsLanguage(WxCutsLanguageBean bean) {
		mLastCommand = 61;
		JXHttpUtils.send("insertOrUpdateShortCutsLanguage", bean,
				callBackFor(61));
	}

	@Override
	public void delShortCutsLanguage(DelShortCutsLanguage bean) {
		mLastCommand = 62;
		JXHttpUtils.send("deleteShortCutsLanguage", bean,
				callBackFor(62));
	}

	@Override
	public void queryKnowledgeByTypeId(RequestKnowledgeBaseBan bean) {
		mLastCommand = 64;
		JXHttpUtils.send("queryKnowledgeByTypeId",
				bean, callBackFor(64));
	}

	/**
	 * Dispatches on whatever mLastCommand holds when it runs; an unknown command posts nothing.
	 * Any exception during parsing is turned into an error message carrying the exception text.
	 */
	JXRequestCallBack jxRequestCallBack = new JXRequestCallBack() {
		@Override
		public void onSuccess(Object data) {
			try {
				// 按该应答对应的请求处理返回数据
				switch (mLastCommand) {
				case 57:// 快捷语
					handleQueryWxCutsLanguageList(data);
					break;
				case 58:// 分组与成员
					handleGroupAndMember(data);
					break;
				case 59:// 留言板
					handleLiuYanBan(data);
					break;
				case 60:// 知识库
					handleKnowledgeBase(data);
					break;
				case 61:// 编辑快捷语
					// Edit and delete replies are passed on unparsed.
					sendSuccessMsg(data);
					break;
				case 62:// 删除快捷语
					sendSuccessMsg(data);
					break;
				case 64:// 根据类型查询知识库
					handleKnowledgeBaseByType(data);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// The exception message may be null, in which case obj is null.
				sendErrorMsg(e.getMessage());
			}
		}

		@Override
		public void onFailure(String errorStr) {
			sendErrorMsg(errorStr);
		}
	};

	/**
	 * 处理根据类型查询知识库
	 * 
	 * @param data
	 */
	private void handleKnowledgeBaseByType(Object data) {
		// The reply object is turned back into JSON and re-parsed with a Gson TypeToken to get
		// typed beans instead of generic maps; the other parsers follow the same pattern.
		String kbitemlist = JsonParser.getInstance().obj2Json(data);
		Type type = new TypeToken<List<KnowledgeBaseBean>>() {
		}.getType();
		ArrayList<KnowledgeBaseBean> messageList = (ArrayList<KnowledgeBaseBean>) JsonParser
				.getInstance().json2object(type, kbitemlist);
		sendSuccessMsg(messageList);
	}

	/**
	 * 处理知识库
	 * 
	 * @param data
	 */
	private void handleKnowledgeBase(Object data) {
		String kbitemlist = JsonParser.getInstance().obj2Json(data);
		Type type = new TypeToken<List<KnowledgeType>>() {
		}.getType();
		ArrayList<KnowledgeType> messageList = (ArrayList<KnowledgeType>) JsonParser
				.getInstance().json2object(type, kbitemlist);
		sendSuccessMsg(messageList);
	}

	/**
	 * 处理留言板
	 * 
	 * @param data
	 */
	private void handleLiuYanBan(Object data) {
		String kbitemlist = JsonParser.getInstance().obj2Json(data);
		Type type = new TypeToken<List<LiuYanBanBean>>() {
		}.getType();
		ArrayList<LiuYanBanBean> messageList = (ArrayList<LiuYanBanBean>) JsonParser
				.getInstance().json2object(type, kbitemlist);
		sendSuccessMsg(messageList);
	}

	/**
	 * 处理分组与成员
	 * 
	 * @param data
	 */
	private void handleGroupAndMember(Object data) {
		String kbitemlist = JsonParser.getInstance().obj2Json(data);
		Type type = new TypeToken<List<CustomGroupBean>>() {
		}.getType();
		ArrayList<CustomGroupBean> messageList = (ArrayList<CustomGroupBean>) JsonParser
				.getInstance().json2object(type, kbitemlist);
		// Groups with a null or empty member list are collected first and removed after the loop,
		// because removing inside the enhanced for loop would throw
		// ConcurrentModificationException. For example, groups A with 2 members, B with 0 and C
		// with null leave only A.
		List<CustomGroupBean> delBeans = new ArrayList<CustomGroupBean>();
		for (CustomGroupBean customGroupBean : messageList) {
			if (customGroupBean.getMemberList() == null
					|| customGroupBean.getMemberList().size() < 1) {
				delBeans.add(customGroupBean);
			}
		}
		if (delBeans.size() > 0) {
			messageList.removeAll(delBeans);
		}
		sendSuccessMsg(messageList);
	}

	/**
	 * 处理快捷语
	 * 
	 * @param data
	 */
	private void handleQueryWxCutsLanguageList(Object data) {
		String kbitemlist = JsonParser.getInstance().obj2Json(data);
		Type type = new TypeToken<List<WxCutsLanguageBean>>() {
		}.getType();
		// Cast to List rather than ArrayList, so any List the parser returns is accepted.
		List<WxCutsLanguageBean> messageList = (List<WxCutsLanguageBean>) JsonParser
				.getInstance().json2object(type, kbitemlist);
		sendSuccessMsg(messageList);
	}

	private void sendErrorMsg(String error) {
		Message m = mHandler.obtainMessage();
		// what carries the command of the request that failed, so the handler can tell which call
		// the error belongs to.
		m.what = mLastCommand;
		m.arg1 = 19;
		m.obj = error;
		mHandler.sendMessage(m);
	}

	private void sendSuccessMsg(Object data) {
		Message m = mHandler.obtainMessage();
		// what carries the command, so the handler knows which bean type is in obj.
		m.what = mLastCommand;
		m.arg1 = 18;
		m.obj = data;
		mHandler.sendMessage(m);

	}

}
