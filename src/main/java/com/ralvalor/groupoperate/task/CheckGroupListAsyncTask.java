/*
 * Reconciles the locally stored groups with the server's group list on a background thread. Local
 * and server groups are matched by group id. A matched group whose local mut is empty or lower
 * than the server's is queued for refresh, and so is every group only the server has. Groups only
 * stored locally are deleted with their members, and a disband broadcast is sent for each.
 * Refreshes run as tasks on GroupOperation's single-thread pool, while the local deletes run on
 * this thread.
 */
package com.ralvalor.groupoperate.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralvalor.groupoperate.dao.GroupDao;
import com.ralvalor.groupoperate.utils.GroupOperation;
import com.ralvalor.groupoperate.utils.GroupParam;
import com.ralvalor.xmppservice.XmppToolForGroup;
import com.ralvalor.xmppservice.bean.GroupDetailInfo_ProviderBean;
import com.ralvalor.xmppservice.iq.GroupResponseIQ;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

/**
 * 拉取群列表异步任务
 * */
public class CheckGroupListAsyncTask extends AsyncTask<Object, Object, Object> {
	private Context context;

	public CheckGroupListAsyncTask(Context context) {
		this.context = context;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The local groups are read before the server's list: a group stored meanwhile (a push) is
		// then never taken for one that the server no longer has, and deleted.
		GroupDao db = new GroupDao(context);
		List<GroupDetailInfo_ProviderBean> listFromDb = db.getGroupsInfoForCheckUpdate();
		GroupResponseIQ iq = XmppToolForGroup.getGroupList(context);
		List<GroupDetailInfo_ProviderBean> listToUpdate = new ArrayList<GroupDetailInfo_ProviderBean>();
		// With no reply or an error reply nothing local changes; each return path closes the DAO
		// first.
		if (iq == null || iq.getType() == IQ.Type.ERROR) {
			db.close();
			return null;
		}
		List<GroupDetailInfo_ProviderBean> listFromSer = (List<GroupDetailInfo_ProviderBean>) iq
				.getGroupList();
		/*
		 * listFromDb中存放本地的群信息，listFromSer中存放服务器返回的群信息
		 * 本地列表为空且服务器列表为空时，不进行更新
		 */
		if (listFromDb == null && (listFromSer == null || listFromSer.size() <= 0)) {
			db.close();
			return null;
		}
		if (listFromDb != null && listFromDb.size() > 0) {
			// Walking backwards keeps remove(i) from shifting entries not yet visited; the
			// server-side remove is followed at once by break, so the for-each iterator is never
			// advanced after the list changes.
			for (int i = listFromDb.size() - 1; i >= 0; i--) {
				// 本地和服务器都存在的群，mut变化需要更新本地
				GroupDetailInfo_ProviderBean groupfromdb = listFromDb.get(i);
				if (listFromSer != null) {
					for (final GroupDetailInfo_ProviderBean groupfromser : listFromSer) {
						final String gfs = groupfromser.getGroupId();
						final String gfdb = groupfromdb.getGroupId();
						if (gfs.equals(gfdb)) {
							// 判断当本地mut为空的时候更新本地数据
							if (TextUtils.isEmpty(groupfromdb.getMut())) {
								listToUpdate.add(groupfromdb);
							}
							// 当服务器的mut大于本地的mut的时候更新本地数据
							else if (Long.parseLong(groupfromser.getMut()) > Long
									.parseLong(groupfromdb.getMut())) {
								listToUpdate.add(groupfromdb);
							}
							// Each matched group is removed from both lists. This leaves
							// listFromDb holding only local-only groups and listFromSer holding
							// only server-only groups.
							listFromDb.remove(i);
							listFromSer.remove(groupfromser);
							break;
						}
					}
				}
			}
		}
		if (listFromSer != null && listFromSer.size() > 0) {
			// 剩下的是服务器有而本地没有的群，同样加入更新列表
			listToUpdate.addAll(listFromSer);
		}
		// 遍历listToUpdate，开始更新;
		for (GroupDetailInfo_ProviderBean bean : listToUpdate) {
			// These refreshes pass an empty operate type and value.
			GroupOperation.singleThreadPool.execute(new UpdateGroupRunable("update_"
					+ bean.getGroupId(), context, bean.getGroupId(), "-1", false, "", ""));
		}
		// 剩下的是本地有而服务器没有的群，删除本地数据并通知群已解散
		if (listFromDb != null && listFromDb.size() > 0) {
			for (GroupDetailInfo_ProviderBean groupInfo : listFromDb) {
				db.deleteGroupMember(groupInfo.getGroupId());
				db.deleteGroup(groupInfo.getGroupId());
				// The broadcast uses the name stored in the local record.
				GroupOperation.sendGroupChangeBroadcast(context, groupInfo.getGroupId(),
						GroupParam.GROUP_TYPE_DISBAND, groupInfo.getName());
			}
		}
		db.close();
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
	}
}
