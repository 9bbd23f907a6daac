package com.ralvalor.groupoperate.task;

import android.content.Context;

import com.ralvalor.groupoperate.dao.GroupDao;
import com.ralvalor.groupoperate.utils.GroupOperation;
import com.ralvalor.groupoperate.utils.GroupParam;
import com.ralvalor.xmppservice.XmppToolForGroup;
import com.ralvalor.xmppservice.bean.GroupDetailInfo_ProviderBean;
import com.ralvalor.xmppservice.iq.GroupResponseIQ;

import org.jivesoftware.smack.packet.IQ;

/**
 * Fetches one group from the server and writes it with its members to group.db, then tells the
 * screens (8603 when members joined, 8604 otherwise). Runs on GroupOperation.singleThreadPool.
 */
public class UpdateGroupRunable implements Runnable {
	private final String name;
	private final Context context;
	private final String groupId;
	private final String maxMid;
	/** Passed as false by every caller. */
	private final boolean isSync;
	private final String operateType;
	private final String operateValue;

	/**
	 * @param operateType "a" members joined, "d" removed, "q" left, "" a plain refresh
	 * @param operateValue the members concerned
	 */
	public UpdateGroupRunable(String name, Context context, String groupId, String maxMid, boolean isSync,
			String operateType, String operateValue) {
		this.name = name;
		this.context = context;
		this.groupId = groupId;
		this.maxMid = maxMid;
		this.isSync = isSync;
		this.operateType = operateType;
		this.operateValue = operateValue;
	}

	@Override
	public void run() {
		Thread.currentThread().setName(name);
		GroupResponseIQ iq = XmppToolForGroup.getGroupInfo(context, groupId, maxMid);
		if (iq == null || iq.getType() == IQ.Type.ERROR) {
			return;
		}
		GroupDetailInfo_ProviderBean info = iq.getGroup(0);
		if (info == null) {
			return;
		}
		GroupDao db = new GroupDao(context);
		try {
			if (db.updateGroup(info)) {
				int type = "a".equals(operateType) ? GroupParam.GROUP_TYPE_JOIN : GroupParam.GROUP_TYPE_UPDATE;
				GroupOperation.sendGroupChangeBroadcast(context, groupId, type, info.getName());
			}
		} finally {
			db.close();
		}
	}
}
