/*
 * Sends two customer-service session commands over XMPP off the calling thread: starting a return
 * visit, and marking a session as waiting for one. Each public method returns false if the session
 * id or user id is empty. Otherwise it queues a runnable on the shared executor and returns true
 * at once. The runnable makes the request. On a non-error reply it updates the local session-list
 * state and broadcasts a success action. On a null reply it broadcasts a failure action with a
 * reason, and an error reply does the same only when it is of the scramble-for-bill type. Callers
 * learn the outcome only through these broadcasts.
 */
package xdja.com.simcoperate.business;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralvalor.xmppservice.XmppTool;
import com.ralvalor.xmppservice.iq.CustomService.ScrambleForBillIQ;

import org.jivesoftware.smack.packet.IQ;

import xdja.com.simcoperate.business.proxy.CustomServiceListProxy;
import xdja.com.simcoperate.utils.Utils;

public class ReturnVisitBusiness {

    /**
     * @brief 客服发起回访
     * @param context
     * @param SessionId
     * @param wxUserId
     */
    public boolean beginVisit(Context context, String SessionId, String wxUserId) {
        if (TextUtils.isEmpty(SessionId) ||
                TextUtils.isEmpty(wxUserId)) {
            return false;
        }

        BeginVisitRunnable beginVisitRunnable = new BeginVisitRunnable(context, SessionId, wxUserId);
        // Queued on the shared executor rather than on a new thread; true here means only that the
        // task was queued.
        Utils.FULL_TASK_EXECUTOR.execute(beginVisitRunnable);
        return true;
    }

    /**
     * @brief 设置回访状态
     * @param context
     * @param SessionId
     * @param wxUserId
     */
    public boolean setReturnVisit(Context context, String SessionId, String wxUserId) {
        if (TextUtils.isEmpty(SessionId) ||
                TextUtils.isEmpty(wxUserId)) {
            return false;
        }

        ReturnVisitRunnable returnVisitRunnable = new ReturnVisitRunnable(context, SessionId, wxUserId);
        Utils.FULL_TASK_EXECUTOR.execute(returnVisitRunnable);
        return true;
    }

    /**
     * Holds the arguments for one begin-visit request; the constructor takes the session id before
     * the user id, matching the outer call.
     */
    class BeginVisitRunnable implements Runnable {
        private Context context;
        private String wxUser;
        private String sessionId;

        BeginVisitRunnable(Context context, String sessionId, String wxUser) {
            this.context = context;
            this.sessionId = sessionId;
            this.wxUser = wxUser;
        }

        /**
         * Failure broadcast for begin-visit; receivers read the message from the extra named
         * reason.
         */
        private void sendErrorBoardCast(String reason) {
            Intent addBillIntent = new Intent("com.ralvalor.swbg.base.action.PROCESS_BEGIN_VISIT_FAIL");
            addBillIntent.putExtra("reason", reason);
            context.sendBroadcast(addBillIntent);
        }

        @Override
        public void run() {
            IQ iq = XmppTool.requestBeginVisit(context, sessionId, wxUser);
            // A null reply is reported with a fixed retry message and makes no local change.
            if (iq == null) {
                sendErrorBoardCast("网络超时，请重试");
            } else {
                if (iq.getType() != IQ.Type.ERROR) {
                    String beginVisitActionContent = "发起回访";
                    // On success, the presentation message is stored and the state is set to 0
                    // before the broadcast, so receivers of the success action find both updates
                    // already applied.
                    CustomServiceListProxy.insertPresentationMessage(context, wxUser, sessionId, beginVisitActionContent);
                    // 0：会话进行中
                    CustomServiceListProxy.setCustomListState(context, sessionId, 0);

                    Intent beginVisistIntent = new Intent("com.ralvalor.swbg.base.action.PROCESS_BEGIN_VISIT_SUCCESS");
                    context.sendBroadcast(beginVisistIntent);
                } else {
                    // Only error replies of the scramble-for-bill type carry a reason; an error
                    // reply of any other type sends no broadcast at all.
                    if (iq instanceof ScrambleForBillIQ) {
                        ScrambleForBillIQ scrambleForBillIQ = (ScrambleForBillIQ) iq;
                        sendErrorBoardCast(scrambleForBillIQ.getReason());
                    }
                }
            }
        }
    }

    /**
     * Same shape as the begin-visit runnable, but with its own fail and success actions and no
     * presentation message.
     */
    class ReturnVisitRunnable implements Runnable {
        private Context context;
        private String wxUser;
        private String sessionId;

        ReturnVisitRunnable(Context context, String sessionId, String wxUser) {
            this.context = context;
            this.sessionId = sessionId;
            this.wxUser = wxUser;
        }

        private void sendErrorBoardCast(String reason) {
            Intent addBillIntent = new Intent("com.ralvalor.swbg.base.action.PROCESS_SET_RETURN_VISIT_FAIL");
            addBillIntent.putExtra("reason", reason);
            context.sendBroadcast(addBillIntent);
        }

        @Override
        public void run() {
            IQ iq = XmppTool.requestSetReturnVisit(context, sessionId, wxUser);
            if (iq == null) {
                sendErrorBoardCast("网络超时，请重试");
            } else {
                // A non-error reply sets the session to state 1, waiting for a return visit,
                // before the success broadcast is sent.
                if (iq.getType() != IQ.Type.ERROR) {
                    // 1：等待回访
                    CustomServiceListProxy.setCustomListState(context, sessionId, 1);

                    Intent returnVisistIntent = new Intent("com.ralvalor.swbg.base.action.PROCESS_SET_RETURN_VISIT_SUCCESS");
                    context.sendBroadcast(returnVisistIntent);
                } else {
                    if (iq instanceof ScrambleForBillIQ) {
                        ScrambleForBillIQ scrambleForBillIQ = (ScrambleForBillIQ) iq;
                        sendErrorBoardCast(scrambleForBillIQ.getReason());
                    }
                }
            }
        }
    }
}
