/*
 * Brings the local customer-service session list in line with the server. On the caller's thread,
 * it reads the local talk list queried with 0 and collects each entry's session id. A runnable on
 * the shared executor then sends all those ids in one check request. The reply's close, doing and
 * wait-visit id strings set local states 2, 0 and 1. Each new session in the reply gets a
 * presentation message and a state mapped from the server status. A null reply changes nothing.
 */
package xdja.com.simcoperate.business;

import android.content.Context;

import com.ralvalor.xmppservice.XmppTool;
import com.ralvalor.xmppservice.iq.CustomService.NewSession;
import com.ralvalor.xmppservice.iq.CustomService.ResponseSessionCheckIQ;

import java.util.ArrayList;
import java.util.Iterator;

import xdja.com.simcoperate.bean.TalkListBean;
import xdja.com.simcoperate.business.proxy.CustomServiceListProxy;
import xdja.com.simcoperate.utils.Utils;

/**
 * 会话状态检查及更新
 */
public class SessionCheckBusiness {
	public void SessionCheck(Context context) {
		ArrayList<TalkListBean> list = CustomServiceListProxy.getTalkList(context, 0);
		ArrayList<String> sessionIds = new ArrayList<>();
		Iterator<TalkListBean> iterator = list.iterator();

		while(iterator.hasNext()) {
			TalkListBean talkListBean = (TalkListBean) iterator.next();
			// Ids are collected in list order, one per local entry, with no filtering.
			sessionIds.add(talkListBean.getCsSessionId());
		}

		SessionCheckRunnable sessionCheckRunnable = new SessionCheckRunnable(context, sessionIds);
		Utils.FULL_TASK_EXECUTOR.execute(sessionCheckRunnable);

	}

	class SessionCheckRunnable implements Runnable {
		private Context context;
		private ArrayList<String> sessionIds;

		SessionCheckRunnable(Context context, ArrayList<String> sessionIds) {
			this.context = context;
			this.sessionIds = sessionIds;
		}

		@Override
		public void run() {
			ResponseSessionCheckIQ iq = XmppTool.requestSessionCheck(context, sessionIds);
			if (iq != null) {
				// Each of these is a single string, passed whole to the proxy, which applies one
				// state to everything it names.
				String closeSessions = iq.getCloseSessionIdList();
				String doingSessions = iq.getDoingSessionIdList();
				String waitVisitSessions = iq.getWaitVisitIdList();

				// 2：已结束 0：进行中 1：等待回访
				CustomServiceListProxy.updateCustomListsState(context, closeSessions, 2);
				CustomServiceListProxy.updateCustomListsState(context, doingSessions, 0);
				CustomServiceListProxy.updateCustomListsState(context, waitVisitSessions, 1);

				ArrayList<NewSession> newSessions = iq.getNewSessions();
				Iterator<NewSession> iterator = newSessions.iterator();
				while(iterator.hasNext()) {
					NewSession newSession = (NewSession) iterator.next();
					String wxUserId = newSession.getWxUserId();
					String sessionId = newSession.getSessionId();
					String lastMsg = newSession.getContent();
					// The new session's content is stored as its presentation message, the same
					// call the begin-visit flow makes with a fixed text.
					CustomServiceListProxy.insertPresentationMessage(context, wxUserId, sessionId, lastMsg);
					// 服务端会话状态转换为本地列表状态：1 -> 0，2 -> 1，其余不变
					int state;
					int status = newSession.getStatus();
					if (status == 1) {
						state = 0;
					} else {
						if (status == 2) {
							state = 1;
						} else {
							// For example, a server status of 3 or 0 is stored locally as the same
							// number.
							state = status;
						}
					}
					CustomServiceListProxy.setCustomListState(context, sessionId, state);
				}
			}
		}
	}

}
