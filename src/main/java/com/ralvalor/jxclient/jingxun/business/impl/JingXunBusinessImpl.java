/*
 * Sends the column, article and subscription requests over JXHttpUtils and reports each result to
 * the caller's Handler as a Message. Each public method records its command code and passes a
 * callback from callbackFor. That callback restores the code and then hands the response to the
 * shared jxRequestCallBack, which switches on the code to pick a handler. Most handlers turn the
 * response into typed beans by a JSON round trip, and any exception a handler throws becomes a
 * failure message. getGroupHasUpdate calls the same endpoint as queryGroupAndColumn but reduces
 * the groups to a single Boolean.
 */
package com.ralvalor.jxclient.jingxun.business.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.ralvalor.commonutils.JsonParser;
import com.ralvalor.commonutils.bean.base.JXRequestCallBack;
import com.ralvalor.commonutils.exception.JXException;
import com.ralvalor.jxclient.common.http.JXHttpUtils;
import com.ralvalor.jxclient.jingxun.bean.ArticleListBean;
import com.ralvalor.jxclient.jingxun.bean.CancelTakeColumnParams;
import com.ralvalor.jxclient.jingxun.bean.ColumnBean;
import com.ralvalor.jxclient.jingxun.bean.GetArticleListParams;
import com.ralvalor.jxclient.jingxun.bean.GetColumnDetailParams;
import com.ralvalor.jxclient.jingxun.bean.GetGroupAndColumnParams;
import com.ralvalor.jxclient.jingxun.bean.GetTakeColumnParams;
import com.ralvalor.jxclient.jingxun.bean.GroupBean;
import com.ralvalor.jxclient.jingxun.bean.TakeColumnParams;
import com.ralvalor.jxclient.jingxun.business.JingXunBusiness;

import java.lang.reflect.Type;
import java.util.List;

public class JingXunBusinessImpl implements JingXunBusiness {
	private Handler mHandler;
	private Context mContext;
	
	/**
	 * Holds the code of the command being sent or answered; each request's callback sets it back to
	 * its own code before the response is routed and tagged.
	 */
	private int mLastCommand;
	
	public JingXunBusinessImpl(Context context, Handler handler) {
		
		this.mContext = context;
		this.mHandler = handler;
	}
	
	/**
	 * The receiver tells requests apart by what and outcome by arg1, and obj carries the parsed
	 * bean or raw response.
	 */
	private void sendSuccessMsg(Object obj) {
		Message msg = mHandler.obtainMessage();
		msg.what = mLastCommand;
		msg.arg1 = 18; // success
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * The error text comes from the request layer or from an exception message, which may be null.
	 */
	private void sendErrorMsg(String error) {
		Message msg = mHandler.obtainMessage();
		msg.what = mLastCommand;
		msg.arg1 = 19; // failure
		msg.obj = error;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Shared dispatcher: it relies on mLastCommand having just been set by the callback from
	 * callbackFor. A code with no case sends no message at all.
	 */
	JXRequestCallBack jxRequestCallBack = new JXRequestCallBack() {
		
		@Override
		public void onSuccess(Object response) {

			 
			try {   
				// dispatch on the command code of the request being answered
				switch (mLastCommand) { 
				case 24:
					handleQueryGroupAndColumn(response);
					break;
					
				case 25:
					handleGetColumnDetail(response);
					break;
					
				case 26:
					handleQueryArticleList(response);
					break;
					
				case 27:
					handleQueryTakeGroupAndColumn(response);
					break;
					
				case 28:
					handleTakeColumn(response);
					break;
					
				case 29:
					handleCancelTakeColumn(response);
					break;
					
				case 30:
					handleGetGroupHasUpdate(response);
					break;
					
				default:
					break;
				}				
			} catch(Exception e) {
				sendErrorMsg(e.getMessage());
			}
		}
		
		@Override
		public void onFailure(String error) {
			sendErrorMsg(error);
		}
	};
	
	/**
	 * The code is captured per request, so a reply is routed by its own code even after a later
	 * call has overwritten mLastCommand. For example, if queryArticleList (26) is followed by
	 * takeColumn (28), the first reply still sets 26 before dispatch.
	 */
	private JXRequestCallBack callbackFor(final int command) {
		return new JXRequestCallBack() {
			@Override
			public void onSuccess(Object response) {
				mLastCommand = command;
				jxRequestCallBack.onSuccess(response);
			}

			@Override
			public void onFailure(String error) {
				mLastCommand = command;
				jxRequestCallBack.onFailure(error);
			}
		};
	}
	
	@Override
	public void queryGroupAndColumn(GetGroupAndColumnParams params) throws JXException {

		mLastCommand = 24;
		JXHttpUtils.send("queryGroupAndColumn", params, callbackFor(mLastCommand));		
	}
	
	private void handleQueryGroupAndColumn(Object response) {
		// Serializing and parsing again with a TypeToken keeps the generic List<GroupBean> type,
		// which a plain cast of the raw response would lose to erasure.
		String result = JsonParser.getInstance().obj2Json(response);
		Type type = new TypeToken<List<GroupBean>>() {}.getType();
		List<GroupBean> lists = (List<GroupBean>)JsonParser.getInstance().json2object(type, result);
		sendSuccessMsg(lists);
	}

	@Override
	public void getColumnDetail(GetColumnDetailParams params) throws JXException {

		mLastCommand = 25;
		JXHttpUtils.send("getColumnDetail", params, callbackFor(mLastCommand));		
	}
	
	private void handleGetColumnDetail(Object response) {
		String result = JsonParser.getInstance().obj2Json(response);
		Type type = new TypeToken<ColumnBean>() {}.getType();
		ColumnBean columns = (ColumnBean)JsonParser.getInstance().json2object(type, result);
		sendSuccessMsg(columns);		
	}	
	

	@Override
	public void queryArticleList(GetArticleListParams params) throws JXException {

		mLastCommand = 26;
		JXHttpUtils.send("queryArticleList", params, callbackFor(mLastCommand));		
	}
	
	private void handleQueryArticleList(Object response) {
		String result = JsonParser.getInstance().obj2Json(response);
		Type type = new TypeToken<ArticleListBean>() {}.getType();
		ArticleListBean articleList = (ArticleListBean)JsonParser.getInstance().json2object(type, result);
		sendSuccessMsg(articleList);		
	}
	
	
	@Override
	public void queryTakeGroupAndColumn(GetTakeColumnParams params) throws JXException {

		mLastCommand = 27;
		JXHttpUtils.send("queryTakeGroupAndColumn", params, callbackFor(mLastCommand));
	}
	
	private void handleQueryTakeGroupAndColumn(Object response) {
		
		String result = JsonParser.getInstance().obj2Json(response);
		Type type = new TypeToken<List<GroupBean>>() {}.getType();
		List<GroupBean> groupList = (List<GroupBean>)JsonParser.getInstance().json2object(type, result);
		sendSuccessMsg(groupList);			
	}	

	@Override
	public void takeColumn(TakeColumnParams params) throws JXException {

		mLastCommand = 28;
		JXHttpUtils.send("takeColumn", params, callbackFor(mLastCommand));
	}
	
	/**
	 * No conversion here: the raw response goes to the Handler unchanged.
	 */
	private void handleTakeColumn(Object response) {
		
		sendSuccessMsg(response);
	}
	

	@Override
	public void cancelTakeColumn(CancelTakeColumnParams params) {

		mLastCommand = 29;
		JXHttpUtils.send("cancelTakeColumn", params, callbackFor(mLastCommand));
	}
	
	private void handleCancelTakeColumn(Object response) {

		sendSuccessMsg(response);		
	}

	@Override
	public void getGroupHasUpdate(GetGroupAndColumnParams params) {

		// Code 30 differs from 24, so the reply reaches handleGetGroupHasUpdate even though the
		// endpoint is the same.
		mLastCommand = 30;
		JXHttpUtils.send("queryGroupAndColumn", params, callbackFor(mLastCommand));  // 复用分组专栏查询接口	
	}
	
	/**
	 * Reports true as soon as any column has isFlagNews set, and false otherwise, including for an
	 * empty list. Null groups and null column lists are skipped. If the parsed list is null,
	 * size() throws and the shared callback sends a failure instead. Example: groups [A{x:false},
	 * null, B{null}, C{y:true}] give true.
	 */
	private void handleGetGroupHasUpdate(Object response) {
		
		String result = JsonParser.getInstance().obj2Json(response);
		Type type = new TypeToken<List<GroupBean>>() {}.getType();
		List<GroupBean> lists = (List<GroupBean>)JsonParser.getInstance().json2object(type, result);
		
		// 分组专栏是否有未阅读信息
		for (int i=0; i<lists.size(); i++) {
			GroupBean item = lists.get(i);
			if (item == null) {
				continue;
			}
			List<ColumnBean> columns = item.getColumnList();
			if ( columns == null) {
				continue;
			}
			for (int j=0; j<columns.size(); j++) {
				if (columns.get(j).isFlagNews()) {
					sendSuccessMsg(Boolean.valueOf(true));
					return;
				}
			}
		}
				
		sendSuccessMsg(Boolean.valueOf(false));
	}
	
}
