/*
 * Sends a create request for a group and its members, then stores the group locally and waits for
 * its mut to appear. doInBackground sends editGroup with every member id and no removal list, and
 * drops members the server reports as missing through filterMembers. It writes the group and
 * members in one transaction, then polls the stored row every 500 ms for at most
 * XmppService.timeout. Results are "-4" for no reply, "-3" plus the reason for an error reply,
 * "-1" or "-2" for a failed local write, and "0" on success. onPostExecute maps them to createFail
 * or createSucceed.
 */
package com.ralvalor.groupoperate.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralvalor.groupoperate.bean.GroupInfoBean;
import com.ralvalor.groupoperate.bean.GroupMembersInfoBean;
import com.ralvalor.groupoperate.dao.GroupDao;
import com.ralvalor.groupoperate.utils.GroupUtils;
import com.ralvalor.xmppservice.XmppService;
import com.ralvalor.xmppservice.XmppToolForGroup;
import com.ralvalor.xmppservice.iq.GroupResponseIQ;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

/**
 * 创建群异步任务
 */
public class SendCreateRequestTask extends AsyncTask<Object, Object, String> {
	private GroupInfoBean mGroupInfo;
	private ArrayList<GroupMembersInfoBean> mGroupMemberInfo;
	private Context mContext;

	public SendCreateRequestTask(final Context context, final GroupInfoBean groupinfo,
			final List<GroupMembersInfoBean> memberlist, final CreateGroupCallBack createGroupCallBack) {
		this.mContext = context;
		this.mGroupInfo = groupinfo;
		// The cast keeps the caller's list object, so filterMembers' removals also change the
		// caller's list; a list that is not an ArrayList fails here with ClassCastException.
		this.mGroupMemberInfo = (ArrayList<GroupMembersInfoBean>) memberlist;
		this.mCreateGroupCallBack = createGroupCallBack;
	}


	/**
	 * Splits the "#"-separated ids and, for each one, removes at most the first member whose
	 * person id matches. For example "u1#u2" removes one member for u1 and one for u2. The break
	 * after remove(j) stops the inner loop before the shifted indexes are reused.
	 */
	private void filterMembers(String notExistUserId) {
		if (TextUtils.isEmpty(notExistUserId)) {
			return;
		}
		String[] notExitUserIDList = null;
		notExitUserIDList = notExistUserId.split("#");
		for (int i = 0; i < notExitUserIDList.length; i++) {
			for (int j = 0; j < mGroupMemberInfo.size(); j++) {
				String userId = GroupUtils.getPersonIdFromKakaId(mGroupMemberInfo.get(j).getUserId());
				// 将群成员的id和不存在的群成员列表做比对，如果有相同的，则将其从群成员列表删除
				if (!TextUtils.isEmpty(userId) && notExitUserIDList[i].equals(userId)) {
					mGroupMemberInfo.remove(j);
					break;
				}
			}
		}
	}

	@Override
	protected String doInBackground(Object... params) {
		// Full member user ids are sent; the reply's missing ids are later matched against person
		// ids derived from them.
		GroupResponseIQ iq = XmppToolForGroup.editGroup(mContext, mGroupInfo.getGroupId(),
				mGroupInfo.getGroupName(), getMemberKaKaId(mGroupMemberInfo), null);
		if (iq == null) { // 发送失败
			return "-4";
		}
		if (iq.getType() == IQ.Type.ERROR) { // 服务器回执返回错误
			// The reason is appended to the code, so onPostExecute matches on the prefix.
			return "-3" + iq.getErrorReason();
		}

		filterMembers(iq.getNotExistUserId());
		String maxMid = iq.getMaxMID(); // 创建群完成后返回的群消息最大版本号

		GroupDao db = new GroupDao(mContext);
		synchronized (db.getLockObject()) {
			db.beginTransaction();
			try {
				mGroupInfo.setGroupMaxMid(maxMid);
				// The member count is taken after missing members were filtered out.
				mGroupInfo.setGroupNum(String.valueOf(mGroupMemberInfo.size()));
				// The members' notice may come first: its update then stored the group and members.
				boolean stored = db.getGroupInfo(mGroupInfo.getGroupId()) != null;
				// The group row is written even when it is already stored. A return inside try
				// skips setTransactionSuccessful, and finally still ends the transaction.
				if (!db.insertGroupInfo(mGroupInfo, false)) {
					return "-1";
				}
				// Members are inserted only when the group was not stored before and at least one
				// member remains.
				if (!stored && mGroupMemberInfo.size() > 0) {
					if (!db.insertGroupMemberInfo(mGroupInfo.getGroupId(), mGroupMemberInfo,
							false)) {
						return "-2";
					}
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				return "-1";
			} finally {
				db.endTransaction();
			}
		}
		// 等待本地群信息的mut被写入
		// For the reply timeout at most: without the mut the group is still created and stored.
		for (long waited = 0; waited < XmppService.timeout; waited += 500) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The sleep comes before each read, so the first check happens after 500 ms. A group
			// row that disappears during the wait makes the result "-1".
			GroupInfoBean groupInfoBean = db.getGroupInfo(mGroupInfo.getGroupId());
			if (groupInfoBean == null) {
				return "-1";
			}
			if (TextUtils.isEmpty(groupInfoBean.getGroupMut())) {
				continue;
			} else {
				break;
			}
		}

		return "0";
	}

	/**
	 * Collects each member's user id in list order; the list and its entries are passed on
	 * unchanged.
	 */
	public ArrayList<String> getMemberKaKaId(ArrayList<GroupMembersInfoBean> mMemberInfo) {
		ArrayList<String> notExistUserIdList = new ArrayList<String>();
		for (GroupMembersInfoBean groupMembersInfoBean : mMemberInfo) {
			notExistUserIdList.add(groupMembersInfoBean.getUserId());
		}
		return notExistUserIdList;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		// Prefix matching is needed because "-3" carries the error reason after it.
		if (result.startsWith("-1") || result.startsWith("-2") || result.startsWith("-3")
				|| result.startsWith("-4")) { // 创建失败
			if (mCreateGroupCallBack != null) {
				mCreateGroupCallBack.createFail();
			}
		} else if (result.startsWith("0")) {
			String groupId = mGroupInfo.getGroupId();
			if (mCreateGroupCallBack != null) {
				mCreateGroupCallBack.createSucceed(groupId);
			}

		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * 创建群回调
	 * */
	public interface CreateGroupCallBack {
		// 创建群成功
		void createSucceed(String groupId);

		// 创建群失败
		void createFail();
	}

	private CreateGroupCallBack mCreateGroupCallBack;
}
