/*
 * Applies the server's group-update pushes to the local group tables. processPacket passes on only
 * GroupResponseIQ packets. A SET reply that carries exactly one group and no body is routed by its
 * operate code. "k" and "d" delete the group locally through deleteGroup and broadcast a kick-out
 * or disband change. Any other code is a member change: if the member who quit is the stored
 * "userId", the group is deleted and an exit is broadcast; otherwise a refresh task is queued on
 * GroupOperation's single-thread pool.
 */
package com.ralvalor.groupoperate.service;

import android.text.TextUtils;

import com.ralvalor.groupoperate.dao.GroupDao;
import com.ralvalor.groupoperate.task.UpdateGroupRunable;
import com.ralvalor.groupoperate.utils.GroupOperation;
import com.ralvalor.groupoperate.utils.GroupParam;
import com.ralvalor.util.SharePreferenceCommonUtils;
import com.ralvalor.xmppservice.BasePacketListener;
import com.ralvalor.xmppservice.bean.GroupDetailInfo_ProviderBean;
import com.ralvalor.xmppservice.iq.GroupResponseIQ;

import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

public class GroupPacketListener extends BasePacketListener {
	/**
	 * 删除某个群，被踢、群解散、自己退群都会到这里来处理
	 * 
	 * @return 返回当前群名
	 */
	private String deleteGroup(GroupDetailInfo_ProviderBean bean) {
		String groupName = null;
		GroupDao db = new GroupDao(mContext);
		// The name is read before the rows go, because it is returned to the caller for the change
		// broadcast.
		groupName = db.getGroupName(bean.getGroupId());
		synchronized (db.getLockObject()) {
			try {
				db.beginTransaction();
				// Members and group are deleted in one transaction under the DAO lock; if either
				// delete throws, setTransactionSuccessful is skipped and endTransaction still runs
				// in finally.
				db.deleteGroupMember(bean.getGroupId());
				db.deleteGroup(bean.getGroupId());
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
				db.close();
			}
		}
		return groupName;
	}

	/**
	 * 解散群
	 */
	private void disBandGroup(GroupDetailInfo_ProviderBean bean) {
		String groupName = deleteGroup(bean);
		// An empty or null name skips the broadcast.
		if (!TextUtils.isEmpty(groupName)) {
			GroupOperation.sendGroupChangeBroadcast(mContext, bean.getGroupId(),
					GroupParam.GROUP_TYPE_DISBAND, groupName);
		}
	}

	/**
	 * 移出群
	 */
	private void kickOutGroup(GroupDetailInfo_ProviderBean bean) {
		String groupName = deleteGroup(bean);
		if (!TextUtils.isEmpty(groupName)) {
			GroupOperation.sendGroupChangeBroadcast(mContext, bean.getGroupId(),
					GroupParam.GROUP_TYPE_KICKOUT, groupName);
		}
	}

	/**
	 * 服务器通知客户端更新或删除群
	 */
	private void processPacketGroupUpdateResponse(Packet packet) {
		GroupResponseIQ groupIQ = (GroupResponseIQ) packet;
		if (groupIQ.getType() == IQ.Type.SET) { // 更新群
			List<?> groups = groupIQ.getGroupList();
			// 只处理返回一个群信息的情况
			if (groups != null && groups.size() == 1) {
				// Only replies with an empty body are applied.
				if (groupIQ.getBody() == null || groupIQ.getBody().length() <= 0) {
					GroupDetailInfo_ProviderBean groupInfo = groupIQ.getGroup(0);
					if (groupInfo != null) {
						if (groupInfo.getOperate().equals("k")) {
							kickOutGroup(groupInfo);
						} else if (groupInfo.getOperate().equals("d")) {
							disBandGroup(groupInfo);
						} else {
							// 群成员变更：a为加入，d为删除，q为退出
							String operateType = "";
							String operateValue = "";
							// Only one member change is forwarded, in the order am, then dm, then
							// qm; when none is set, type and value both stay "".
							if (!TextUtils.isEmpty(groupInfo.getAm())) {
								operateType = "a";
								operateValue = groupInfo.getAm();
							} else if (!TextUtils.isEmpty(groupInfo.getDm())) {
								operateType = "d";
								operateValue = groupInfo.getDm();
							} else if (!TextUtils.isEmpty(groupInfo.getQm())) {
								operateType = "q";
								operateValue = groupInfo.getQm();
							}
							String userId = new SharePreferenceCommonUtils(mContext)
									.getSharedDataStr("userId");
							// 退群的是自己时直接删除本地群
							if (!TextUtils.isEmpty(groupInfo.getQm())
									&& groupInfo.getQm().equals(userId)) {
								// Unlike kick-out and disband, the exit broadcast is sent without
								// checking the name for emptiness.
								String groupName = deleteGroup(groupInfo);
								GroupOperation.sendGroupChangeBroadcast(mContext,
										groupInfo.getGroupId(),
										GroupParam.GROUP_TYPE_EXIT, groupName);
							} else {
								// The refresh task is keyed "update_" plus the group id and
								// carries the chosen operate type and value.
								GroupOperation.singleThreadPool
										.execute(new UpdateGroupRunable("update_"
												+ groupInfo.getGroupId(), mContext,
												groupInfo.getGroupId(), "-1", false,
												operateType, operateValue));
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void processPacket(Packet packet) {
		// Packets of any other type are ignored.
		if (packet instanceof GroupResponseIQ) {
			processPacketGroupUpdateResponse(packet);
		}
	}

}
