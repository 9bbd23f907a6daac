/*
 * Runs one work-circle request on a topic business object and relays its result, logging in again
 * when a failure's text says the login timed out. executeCommand reads the request tag as an int
 * flag, and runCommand picks the business call for that flag. Results come back to onHandleMsg
 * with the flag in arg1. A timeout failure starts ReLoginBusiness on the same handler and parks
 * the flag in lastCommand. The relogin outcome then either reruns that flag against the stored
 * request or reports failure under it.
 */
package com.ralvalor.jxclient.workcircle.command;

import android.os.Message;
import android.text.TextUtils;

import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.login.business.impl.ReLoginBusiness;
import com.ralvalor.jxclient.workcircle.business.TopicBusiness;
import com.ralvalor.jxclient.workcircle.business.impl.TopicBusinessImpl;
import com.ralvalor.jxclient.workcircle.entity.CommentListRequest;
import com.ralvalor.jxclient.workcircle.entity.DeleteCommentRequest;
import com.ralvalor.jxclient.workcircle.entity.DeleteOrPraiseTopicRequest;
import com.ralvalor.jxclient.workcircle.entity.MomentsBackgroundRequest;
import com.ralvalor.jxclient.workcircle.entity.MomentsExtRequest;
import com.ralvalor.jxclient.workcircle.entity.ReleaseCommentRequest;
import com.ralvalor.jxclient.workcircle.entity.ReleaseTopicRequest;
import com.ralvalor.jxclient.workcircle.entity.TopicListRequest;

/**
 * 工作圈Command
 * 
 */
public class WorkCircleCommand extends TACommand {
	/**
	 * Kept so that a rerun after relogin reads the same request data as the first attempt.
	 */
	private TARequest request;
	/**
	 * Flag of the request waiting on relogin; only the relogin result branches (what 7 and 6) read
	 * it.
	 */
	private int lastCommand;

	@Override
	protected void executeCommand() {
		request = getRequest();
		int flag = (int) request.getTag();
		// An exception thrown while starting the call becomes a failure message for that flag, for
		// example a ClassCastException when the data does not match the flag's type.
		try {
			runCommand(flag);
		} catch (Exception e) {
			sendFailureMessage(e.getMessage(), flag);
		}
	}

	@Override
	protected void onHandleMsg(Message msg) {
		if (msg.what == 19) {// 请求失败
			// Only a non-empty string failure that contains the timeout text starts a relogin;
			// every other failure passes straight to the caller.
			if (msg.obj instanceof String
					&& !TextUtils.isEmpty((String) msg.obj)
					&& ((String) msg.obj).contains("登录超时")) {// 登录超时要重新登录
				ReLoginBusiness reLogin = new ReLoginBusiness(
						JXClientApplication.getApplication(), handler);
				reLogin.start();
				lastCommand = msg.arg1;
				return;
			}
			sendFailureMessage(msg.obj, msg.arg1);
		} else if (msg.what == 18) {// 请求成功
			sendSuccessMessage(msg.obj, msg.arg1);
		} else if (msg.what == 7) {// 重新登录失败
			sendFailureMessage(msg.obj, lastCommand);
		} else if (msg.what == 6) {
			// This rerun happens outside executeCommand's try block, so an exception here is not
			// turned into a failure message.
			runCommand(lastCommand);// 重新登陆成功则重新执行请求
		}
	}

	/**
	 * 执行业务
	 * 
	 * @param flag
	 */
	private void runCommand(int flag) {
		// Each call builds a new business object bound to the flag, so its results carry that flag
		// back. A flag not listed below starts nothing, and no result message follows.
		TopicBusiness business = new TopicBusinessImpl(handler, flag);
		switch (flag) {
		case 98:// 个人相关设置
			business.getMomentsExt((MomentsExtRequest) request.getData());
			break;
		case 97:// 朋友圈背景修改
			business.momentsBackground((MomentsBackgroundRequest) request
					.getData());
			break;
		case 63:// 点赞
			business.praiseTopic((DeleteOrPraiseTopicRequest) request.getData());
			break;
		case 61:// 获取评论列表
			business.getCommentList((CommentListRequest) request.getData());
			break;

		case 62:// 删除评论
			business.deleteComment((DeleteCommentRequest) request.getData());
			break;
		case 58:// 删除话题
			business.deleteTopic((DeleteOrPraiseTopicRequest) request.getData());
			break;
		case 57:// 获取话题列表
			business.getTopicList((TopicListRequest) request.getData());
			break;
		case 60:// 发表评论
			business.releaseComment((ReleaseCommentRequest) request.getData());
			break;
		case 59:// 发布话题
			business.releaseTopic((ReleaseTopicRequest) request.getData());
			break;
		}

	}

}
