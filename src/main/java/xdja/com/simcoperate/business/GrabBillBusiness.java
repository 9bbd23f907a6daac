/*
 * Runs two customer-service requests, grabbing or receiving an order and closing a consultation
 * session, on the shared Utils.FULL_TASK_EXECUTOR pool. Each public method checks its arguments
 * and hands a Runnable to the pool. It returns at once, so a true result means only that the
 * request was queued. Each Runnable then makes a blocking XmppTool IQ call and reports the outcome
 * only through broadcasts whose actions are the fixed strings below. On success it also updates
 * session state through CustomServiceListProxy. No state is shared between requests; each Runnable
 * carries its own copies of the arguments.
 */
package xdja.com.simcoperate.business;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralvalor.commonutils.jydownload.WxUserUtils;
import com.ralvalor.util.SharePreferenceCommonUtils;
import com.ralvalor.xmppservice.XmppTool;
import com.ralvalor.xmppservice.iq.CustomService.ScrambleForBillIQ;

import org.jivesoftware.smack.packet.IQ;

import xdja.com.simcoperate.bean.enumerate.GrabType;
import xdja.com.simcoperate.business.proxy.CustomServiceListProxy;
import xdja.com.simcoperate.utils.Utils;

public class GrabBillBusiness {
    /**
     * 请求抢单
     * @param context
     * @param customId
     * @param sessionId
     * @param grabType
     * @return
     */
    public boolean requestGrabBill(Context context, String customId, String sessionId, GrabType grabType, String customJid, String mySessionId) {
        // customJid is not checked here and may be empty or null when it reaches the IQ request;
        // the other string arguments must be non-empty and grabType non-null, or nothing is
        // queued.
        if (TextUtils.isEmpty(customId) || TextUtils.isEmpty(sessionId) || grabType == null ||TextUtils.isEmpty(mySessionId)){
            return false;
        }
        GrabBillRunnable grabBillRunnable = new GrabBillRunnable(context, customId, sessionId, grabType, customJid, mySessionId);
        // Runs off the caller's thread because the IQ call blocks; callers learn the outcome from
        // the GRAB/RECEIVE broadcasts, not from this method's return value.
        Utils.FULL_TASK_EXECUTOR.execute(grabBillRunnable);
        return true;
    }

    /**
     * 请求结束咨询
     * @param context
     * @param userId
     * @param sessionId 将要结束的sessionId
     * @return
     */
    public boolean requestCloseSession(Context context, String userId, String sessionId) {
        // Both ids must be non-empty; otherwise false is returned and no close request or
        // broadcast happens.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(sessionId)){
            return false;
        }
        CloseSessionRunnable closeSessionRunnable = new CloseSessionRunnable(context, userId, sessionId);
        Utils.FULL_TASK_EXECUTOR.execute(closeSessionRunnable);
        return true;
    }

    /**
     * Converts grabType into the wire value "toGrab" or "receiveOrder". It then sends the grab IQ
     * and maps each reply case to a broadcast whose action has a GRAB or a RECEIVE prefix,
     * depending on grabType.
     */
    class GrabBillRunnable implements Runnable{
        private String customId;
        private String sessionId;
        private GrabType grabType;
        private Context context;
        private String customJid;
        private String mySessionId;

        GrabBillRunnable(Context context, String customId, String sessionId, GrabType grabType, String customJid, String mySessionId){
            this.context = context;
            this.sessionId = sessionId;
            this.grabType = grabType;
            this.customId = customId;
            this.customJid = customJid;
            this.mySessionId = mySessionId;
        }

        @Override
        public void run() {
            // Defaults to "toGrab", so a GrabType other than the two handled values is still sent
            // as a grab request.
            String type = "toGrab";
            if (grabType == GrabType.TO_GRAB){
                type = "toGrab";
            } else if (grabType == GrabType.RECEIVE_ORDER){
                type = "receiveOrder";
            }
            // A null result is treated as a timeout, as the broadcast below shows; any non-null
            // reply that is not a ScrambleForBillIQ falls through every branch and sends no
            // broadcast.
            IQ result = XmppTool.requestGrabBillIQ(context, customId, sessionId, type, customJid, mySessionId);
            // The timeout broadcast carries only a fixed retry message as "reason" and no
            // SESSION_ID.
            if (result == null){
                Intent intent = new Intent();
                if (grabType == GrabType.TO_GRAB){
                    intent.setAction("com.ralvalor.swbg.base.action.REQUEST_GRAB_BILL_FAIL");
                    intent.putExtra("reason", "网络超时，请重试");
                } else if (grabType == GrabType.RECEIVE_ORDER){
                    intent.setAction("com.ralvalor.swbg.base.action.REQUEST_RECEIVE_BILL_FAIL");
                    intent.putExtra("reason", "网络超时，请重试");
                }
                context.sendBroadcast(intent);
                return;
            }
            ScrambleForBillIQ scrambleForBillIQ = null;
            if (result instanceof ScrambleForBillIQ){
                scrambleForBillIQ = (ScrambleForBillIQ)result;
            }
            if (scrambleForBillIQ != null){
                if (scrambleForBillIQ.getType() == IQ.Type.ERROR){
                    // The "ignore" reasonCode marks the INVALID case, where the order was taken by
                    // someone else. Every other reasonCode goes to the FAIL action. Both pass the
                    // server's reason text through unchanged.
                    String reason = scrambleForBillIQ.getReason();
                    Intent intent = new Intent();
                    //抢单失败包括订单被抢失败和其他问题，此处多返回了一个reasonCode，用来区分原因
                    if ("ignore".equals(scrambleForBillIQ.getReasonCode())){
                        //订单被他人抢走，单纯的抢单失败
                        if (grabType == GrabType.TO_GRAB){
                            intent.setAction("com.ralvalor.swbg.base.action.REQUEST_GRAB_BILL_INVALID");
                        } else if (grabType == GrabType.RECEIVE_ORDER){
                            intent.setAction("com.ralvalor.swbg.base.action.REQUEST_RECEIVE_BILL_INVALID");
                        }
                    } else {
                        //抢单失败，其他原因
                        if (grabType == GrabType.TO_GRAB){
                            intent.setAction("com.ralvalor.swbg.base.action.REQUEST_GRAB_BILL_FAIL");
                        } else if (grabType == GrabType.RECEIVE_ORDER){
                            intent.setAction("com.ralvalor.swbg.base.action.REQUEST_RECEIVE_BILL_FAIL");
                        }
                    }
                    intent.putExtra("reason", reason);
                    context.sendBroadcast(intent);
                } else if (scrambleForBillIQ.getType() == IQ.Type.RESULT){
                    //抢单标志为false时清空原订单列表
                    if (scrambleForBillIQ.getGrabFlag().equals("false")){
                        // Runs only when the server's grab flag is the string "false"; the
                        // grab-success broadcast is still sent afterwards.
                        BillBusiness.clearBills();
                    }
                    // The previously stored "userId" preference is passed together with customId
                    // to download the visitor's user information before the session list is
                    // updated.
                    String oldUserId = new SharePreferenceCommonUtils(context).getSharedDataStr("userId");
                    //下载访客用户信息
                    WxUserUtils.downLoadWxUser(context, oldUserId, customId);
                    //更新会话窗
                    CustomServiceListProxy.setCustomListState(context, sessionId, 0);
                    // The success broadcast carries SESSION_ID so receivers can tell which session
                    // was grabbed; it is sent only after the session state is set to 0 above.
                    Intent intent = new Intent();
                    intent.putExtra("SESSION_ID", sessionId);
                    if (grabType == GrabType.TO_GRAB){
                        intent.setAction("com.ralvalor.swbg.base.action.REQUEST_GRAB_BILL_SECCEED");
                    } else if (grabType == GrabType.RECEIVE_ORDER){
                        intent.setAction("com.ralvalor.swbg.base.action.REQUEST_RECEIVE_BILL_SECCEED");
                    }
                    context.sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Sends the close-session IQ. On success it sets the session state to 2 and inserts an
     * "consultation ended" presentation message before broadcasting success.
     */
    class CloseSessionRunnable implements Runnable{
        private String sessionId;
        private Context context;
        private String userId;

        CloseSessionRunnable(Context context, String userId, String sessionId){
            this.context = context;
            this.userId = userId;
            this.sessionId = sessionId;
        }

        /**
         * 发送请求结束咨询失败的广播
         * @param reason 失败原因
         */
        private void sendErrorBoardCast(String reason){
            // All close failures share this one action and differ only in the "reason" extra.
            Intent intent = new Intent("com.ralvalor.swbg.base.action.REQUEST_CLOSE_SESSION_FAIL");
            intent.putExtra("reason", reason);
            context.sendBroadcast(intent);
        }

        @Override
        public void run() {
            // Three outcomes are handled in order: null reply, non-error reply, then an error
            // reply that is a ScrambleForBillIQ; an error reply of any other type sends nothing.
            IQ result = XmppTool.requestCloseSessionIQ(context, userId, sessionId);
            if (result == null){
                sendErrorBoardCast("网络超时，请重试");
                return;
            } else if (result.getType() != IQ.Type.ERROR){
                //更改会话状态
                CustomServiceListProxy.setCustomListState(context, sessionId, 2);
                //添加数据库提醒消息
                CustomServiceListProxy.insertPresentationMessage(context, userId, sessionId, "咨询结束");
                //发送结束咨询成功广播
                Intent intent = new Intent("com.ralvalor.swbg.base.action.REQUEST_CLOSE_SESSION_SECCEED");
                // The state change and the reminder message are written before this broadcast, so
                // receivers that reload the session see the closed state.
                context.sendBroadcast(intent);
                return;
            } else if (result instanceof ScrambleForBillIQ){
                //返回错误信息
                ScrambleForBillIQ errorInfo = (ScrambleForBillIQ)result;
                String reason = errorInfo.getReason();
                // The reason comes from the server's error reply and is forwarded without a
                // fallback, so it may be whatever getReason returns.
                sendErrorBoardCast(reason);
                return;
            }
        }
    }
}
