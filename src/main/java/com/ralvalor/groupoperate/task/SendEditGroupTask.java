/*
 * Sends one request carrying a group's new name, added members and removed members, then mirrors
 * the accepted changes locally. doInBackground returns "1" for no reply and "-3" plus the reason
 * for an error reply. Otherwise it drops added members the server reports as missing. In one
 * transaction under the DAO lock it then renames the group, inserts the remaining added members,
 * deletes the removed ones and stores the reply's max mid. onPostExecute sends any failure prefix
 * to editFail and "0" to editSucceed.
 */
package com.ralvalor.groupoperate.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralvalor.groupoperate.bean.GroupMembersInfoBean;
import com.ralvalor.groupoperate.dao.GroupDao;
import com.ralvalor.groupoperate.param.PersonParam;
import com.ralvalor.groupoperate.utils.GroupUtils;
import com.ralvalor.xmppservice.Global;
import com.ralvalor.xmppservice.XmppToolForGroup;
import com.ralvalor.xmppservice.iq.GroupResponseIQ;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

/**
 * 群更新异步任务，群名和群成员变化放在同一个包里发送到服务器
 * */
public class SendEditGroupTask extends AsyncTask<Object, Object, String> {
	private Context mContext;
	private String mGroupId;
	private String mGroupName;
	private List<PersonParam> mDelMembers;
	private List<GroupMembersInfoBean> mAddMembers;
	private EditGroupCallBack mUpdateGroupCallBack;
	/**
	 * Set only when the reply names missing users; otherwise it stays null and no added member is
	 * dropped.
	 */
	private String[] notExitUserIDList;

	public SendEditGroupTask(final Context context, final String groupId, final String groupName,
							 final List<GroupMembersInfoBean> addMembersList,
							 final List<PersonParam> delMembersList,
							 final EditGroupCallBack updateGroupCallBack) {
		this.notExitUserIDList = null;
		this.mContext = context;
		this.mGroupId = groupId;
		this.mGroupName = groupName;
		this.mAddMembers = addMembersList;
		this.mDelMembers = delMembersList;
		this.mUpdateGroupCallBack = updateGroupCallBack;
	}

	private ArrayList<String> getAddMemberKakaId() {
		ArrayList<String> addMemberKakaId = new ArrayList<String>();
		if (mAddMembers != null) {
			for (GroupMembersInfoBean bean : mAddMembers) {
				addMemberKakaId.add(bean.getUserId());
			}
		}
		return addMemberKakaId;
	}

	private ArrayList<String> getDelMemberKakaId() {
		ArrayList<String> delMemberKakaId = new ArrayList<String>();
		if (mDelMembers != null) {
			for (PersonParam param : mDelMembers) {
				String personId = param.getPersonId();
				// Bare ids get the domain appended, e.g. "123" becomes "123@" plus Global.domain.
				// Ids that already contain "@" pass unchanged.
				if (!personId.contains("@")) {
					personId = personId + "@" + Global.domain;
				}
				delMemberKakaId.add(personId);
			}
		}
		return delMemberKakaId;
	}

	@Override
	protected String doInBackground(Object... params) {
		// 发送更改群名和群成员变化IQ包
		GroupResponseIQ iq = XmppToolForGroup.editGroup(mContext, mGroupId, mGroupName, getAddMemberKakaId(), getDelMemberKakaId());
		if (iq == null) { // 发送失败
			return "1";
		} else if (iq.getType() == IQ.Type.ERROR) { // 服务器回执返回错误
			return "-3" + iq.getErrorReason();
		} else {
			String notExistUserId = iq.getNotExistUserId();
			if (!TextUtils.isEmpty(notExistUserId)) {
				notExitUserIDList = notExistUserId
						.split("#");
			}
			// Matches are collected first and removed after the loop, because removing from
			// mAddMembers inside its for-each would throw ConcurrentModificationException. The
			// removals change the caller's list, since the same object is held.
			ArrayList<GroupMembersInfoBean> listToDel = new ArrayList<GroupMembersInfoBean>();
			if (mAddMembers != null && mAddMembers.size() > 0) {
				for (GroupMembersInfoBean bean : mAddMembers) {
					String userId = GroupUtils.getPersonIdFromKakaId(bean.getUserId());
					// 将新增成员的id和不存在的群成员列表做比对，如果有相同的，则将其从新增成员列表删除
					if (notExitUserIDList != null) {
						for (int i = 0; i < notExitUserIDList.length; i++) {
							// The person id derived from the member's user id is compared with
							// each missing id; the first match ends the inner loop.
							if (notExitUserIDList[i].equals(userId)) {
								listToDel.add(bean);
								break;
							}
						}
					}
				}
			}
			for (int i = 0; i < listToDel.size(); i++) {
				mAddMembers.remove(listToDel.get(i));
			}

			// 设置到本地
			GroupDao db = new GroupDao(mContext);
			synchronized (db.getLockObject()) {
				db.beginTransaction();
				try {
					// 1.更新群名到本地
					if (!db.setGroupNewName(mGroupId, mGroupName, false)) {
						return "-1";
					}
					// 2.更新群成员到本地
					if (mAddMembers != null && mAddMembers.size() > 0) {
						if (!db.insertGroupMemberInfoForUpdate(mGroupId, mAddMembers, false)) {
							return "-1";
						}
					}
					if (mDelMembers != null && mDelMembers.size() > 0) {
						// The qualified id list is rebuilt for the delete, and delMember's outcome
						// is not checked.
						db.delMember(mGroupId, getDelMemberKakaId());
					}

					String maxMid = iq.getMaxMID(); // 返回的群消息最大版本号
					// The max mid is stored only when the reply carries one.
					if (!TextUtils.isEmpty(maxMid)) {
						db.updateGroupInfo_maxMid(mGroupId, maxMid, false);
					}
					db.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
					// An exception gives "1", the same code as a missing reply.
					return "1";
				} finally {
					db.endTransaction();
					db.close();
				}
			}
		}
		return "0";
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Prefix matching is needed because "-3" carries the error reason after it.
		if (result.startsWith("1") || result.startsWith("-1") || result.startsWith("-2")
				|| result.startsWith("-3") || result.startsWith("-4") || result.startsWith("-5")) { // 更新群异常
			if (mUpdateGroupCallBack != null) {
				mUpdateGroupCallBack.editFail();
			}
		} else if (result.startsWith("0")) {
			if (mUpdateGroupCallBack != null) {
				mUpdateGroupCallBack.editSucceed();
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * 更新群回调
	 * */
	public interface EditGroupCallBack {
		// 更新群状态异常
		void editFail();

		// 更新群成功
		void editSucceed();
	}
}
