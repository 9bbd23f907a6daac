/*
 * Asks the server to dissolve a group on a background thread, deletes the group's local rows after
 * a non-error reply, and reports to the callback from onPostExecute. doInBackground returns "-2"
 * when no reply arrives, "-1" for an error reply and "0" otherwise. onPostExecute maps "0" to
 * onDelGroupSuccess and both failure codes to onDelGroupFail.
 */
package com.ralvalor.groupoperate.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralvalor.groupoperate.dao.GroupDao;
import com.ralvalor.xmppservice.XmppToolForGroup;
import com.ralvalor.xmppservice.iq.GroupResponseIQ;

import org.jivesoftware.smack.packet.IQ;

/**
 * 解散群
 * */
public class DelGroupAsyncTask extends AsyncTask<Object, Object, String> {
	private Context mContext;
	private DeleteGroupCallBack mDeleteGroupCallBack;
	private String mGroupId;

	public DelGroupAsyncTask(final Context context, final String groupId,
			DeleteGroupCallBack deleteGroupCallBack) {
		this.mGroupId = "";
		this.mContext = context;
		this.mGroupId = groupId;
		this.mDeleteGroupCallBack = deleteGroupCallBack;
	}

	@Override
	protected String doInBackground(Object... params) {
		GroupResponseIQ iq = XmppToolForGroup.dismissGroup(mContext, mGroupId);
		if (iq == null) { // 发送失败
			return "-2";
		}
		if (iq.getType() == IQ.Type.ERROR) { // 服务器回执返回错误
			return "-1";
		}

		if (iq.getType() != IQ.Type.ERROR) {
			// Local deletes run under the DAO lock without a transaction. An exception in either
			// delete is only printed, and the task still returns "0".
			GroupDao db = new GroupDao(mContext);
			synchronized (db.getLockObject()) {
				try {
					db.deleteGroupMember(mGroupId);
					db.deleteGroup(mGroupId);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					db.close();
				}
			}
		}
		return "0";
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Every branch checks the callback for null, so the task can run without one.
		if (!TextUtils.isEmpty(result)) {

			if (result.equals("0")) {
				if (mDeleteGroupCallBack != null) {
					mDeleteGroupCallBack.onDelGroupSuccess(mGroupId);
				}
			} else if (result.startsWith("-2")) { // 解散群失败
				if (mDeleteGroupCallBack != null) {
					mDeleteGroupCallBack.onDelGroupFail();
				}
			} else if (result.startsWith("-1")) {
				if (mDeleteGroupCallBack != null) {
					mDeleteGroupCallBack.onDelGroupFail();
				}
			}

		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * 解散群回调
	 * */
	public interface DeleteGroupCallBack {
		// 解散群成功
		void onDelGroupSuccess(String groupId);

		// 解散群失败
		void onDelGroupFail();
	}
}
