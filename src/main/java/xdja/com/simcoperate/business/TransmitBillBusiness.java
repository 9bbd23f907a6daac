/*
 * Hands a customer-service session over to another user or group, and answers an incoming
 * handover, by running an XMPP request on Utils.FULL_TASK_EXECUTOR and reporting the outcome
 * through broadcasts rather than return values. Each public method checks its required parameters,
 * queues a runnable and returns at once. The runnable calls XmppTool, and on success updates the
 * session's state and inserts a presentation note through CustomServiceListProxy before
 * broadcasting. Failures broadcast a fail action with a "reason" extra, taken from a
 * ScrambleForBillIQ when the server sends one.
 */
package xdja.com.simcoperate.business;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralvalor.xmppservice.XmppTool;
import com.ralvalor.xmppservice.iq.CustomService.ScrambleForBillIQ;

import org.jivesoftware.smack.packet.IQ;

import xdja.com.simcoperate.bean.param.ProcessTransBillParam;
import xdja.com.simcoperate.bean.param.TransmitBillParam;
import xdja.com.simcoperate.business.proxy.CustomServiceListProxy;
import xdja.com.simcoperate.utils.Utils;

public class TransmitBillBusiness {


    /**
     * Returns false without any network work when the session id, the user or the target is empty;
     * describe may be empty. A true result only means the request was queued, not that it
     * succeeded, so callers learn the outcome from the REQUEST_TRANSMIT_BILL_SECCEED or
     * REQUEST_TRANSMIT_BILL_FAIL broadcasts.
     */
    public boolean transmitBill(Context mContext, TransmitBillParam transmitBillParam) {

        if (TextUtils.isEmpty(transmitBillParam.getSessionId())
                || TextUtils.isEmpty(transmitBillParam.getWxUser())
                || TextUtils.isEmpty(transmitBillParam.getToUserOrGroup())) {
            return false;
        }

        TransmitBillRunnable transmitBillRunnable = new TransmitBillRunnable(mContext, transmitBillParam);
        Utils.FULL_TASK_EXECUTOR.execute(transmitBillRunnable);
        return true;

    }


    /**
     * Runs one transfer request off the caller's thread and broadcasts through the context
     * captured when the request was queued.
     */
    class TransmitBillRunnable implements Runnable {

        private Context context;
        private TransmitBillParam transmitBillParam;

        TransmitBillRunnable(Context context, TransmitBillParam transmitBillParam) {
            this.context = context;
            this.transmitBillParam = transmitBillParam;
        }

        /**
         * The failure paths of this runnable all end here, so receivers read the text from the
         * "reason" extra.
         */
        private void sendErrorBoardCast(String reason) {
            Intent intent = new Intent("com.ralvalor.swbg.base.action.REQUEST_TRANSMIT_BILL_FAIL");
            intent.putExtra("reason", reason);
            context.sendBroadcast(intent);
        }

        @Override
        public void run() {
            IQ iq = XmppTool.requestTransmitBillIQ(context, transmitBillParam.getSessionId(),
                    transmitBillParam.isGroup(), transmitBillParam.getToUserOrGroup(),
                    transmitBillParam.getDescribe(), transmitBillParam.getWxUser());

            // A null reply is treated as a timeout and reported with a fixed retry message.
            if (iq == null) {
                sendErrorBoardCast("网络超时，请重试");
                return;
            }

            // Any non-error reply counts as success: the session state is set to 2, then a note
            // with the description, or an empty-description marker, is added to the session's
            // messages, and only after both writes is the success broadcast sent.
            if (iq.getType() != IQ.Type.ERROR) {
                CustomServiceListProxy.setCustomListState(context,
                        transmitBillParam.getSessionId(),
                        2);

                String describe = null;
                if (!TextUtils.isEmpty(transmitBillParam.getDescribe())) {
                    describe = "【已转出】问题描述：" + transmitBillParam.getDescribe();
                } else {
                    describe = "【已转出】问题描述：空";
                }

                CustomServiceListProxy.insertPresentationMessage(context,
                        transmitBillParam.getWxUser(),
                        transmitBillParam.getSessionId(), describe);

                Intent intent = new Intent("com.ralvalor.swbg.base.action.REQUEST_TRANSMIT_BILL_SECCEED");
                context.sendBroadcast(intent);
                return;
            }

            // An error reply of this type forwards the server's reason to the fail broadcast; an
            // error reply of any other type sends no broadcast.
            if (iq instanceof ScrambleForBillIQ) {
                ScrambleForBillIQ scrambleForBillIQ = (ScrambleForBillIQ) iq;
                String reason = scrambleForBillIQ.getReason();
                sendErrorBoardCast(reason);
                return;
            }
        }
    }

    /**
     * Same contract as transmitBill: returns false when the user, session id, source user or id is
     * empty, otherwise queues the work and returns true, with the outcome reported by
     * PROCESS_TRANSMIT_BILL_* broadcasts.
     */
    public boolean processTransBill(Context mContext, ProcessTransBillParam processTransBillParam) {

        if (TextUtils.isEmpty(processTransBillParam.getWxUser())
                || TextUtils.isEmpty(processTransBillParam.getSessionId())
                || TextUtils.isEmpty(processTransBillParam.getSourceUser())
                || TextUtils.isEmpty(processTransBillParam.getId())) {
            return false;
        }

        ProcessTransBillRunnable processTransBillRunnable = new ProcessTransBillRunnable(mContext, processTransBillParam);
        Utils.FULL_TASK_EXECUTOR.execute(processTransBillRunnable);
        return true;
    }

    class ProcessTransBillRunnable implements Runnable {

        private Context context;
        private ProcessTransBillParam processTransBillParam;

        ProcessTransBillRunnable(Context context, ProcessTransBillParam processTransBillParam) {
            this.context = context;
            this.processTransBillParam = processTransBillParam;
        }

        private void sendErrorBoardCast(String reason) {
            Intent intent = new Intent("com.ralvalor.swbg.base.action.PROCESS_TRANSMIT_BILL_FAIL");
            intent.putExtra("reason", reason);
            context.sendBroadcast(intent);
        }

        @Override
        public void run() {
            IQ iq = XmppTool.processTransmitBill(context,
                    processTransBillParam.getSessionId(),
                    processTransBillParam.getWxUser(),
                    processTransBillParam.getSourceUser(),
                    processTransBillParam.getId(),
                    processTransBillParam.isResult());

            if (iq == null) {
                sendErrorBoardCast("网络超时，请重试");
                return;
            }

            // On a non-error reply, the state update to 0 and the "【转单】" note happen only when
            // isResult() is true; the success broadcast is sent either way.
            if (iq.getType() != IQ.Type.ERROR) {
                if (processTransBillParam.isResult()) {
                    CustomServiceListProxy.setCustomListState(
                            context, processTransBillParam.getSessionId(),
                            0);

                    String describe = null;
                    if (TextUtils.isEmpty(processTransBillParam.getDescribe())) {
                        describe = "【转单】问题描述：空";
                    } else {
                        describe = "【转单】问题描述：" + processTransBillParam.getDescribe();
                    }
                    CustomServiceListProxy.insertPresentationMessage(context,
                            processTransBillParam.getWxUser(),
                            processTransBillParam.getSessionId(), describe);
                }

                Intent intent = new Intent("com.ralvalor.swbg.base.action.PROCESS_TRANSMIT_BILL_SUCCESS");
                context.sendBroadcast(intent);
                return;
            }

            if (iq instanceof ScrambleForBillIQ) {
                ScrambleForBillIQ scrambleForBillIQ = (ScrambleForBillIQ) iq;
                String reason = scrambleForBillIQ.getReason();

                // A reason code of "ignore" is reported as PROCESS_TRANSMIT_BILL_SYNC instead of a
                // failure, still carrying the reason; any other code goes to the fail broadcast.
                if ("ignore".equals(scrambleForBillIQ.getReasonCode())) {

                    Intent intent = new Intent("com.ralvalor.swbg.base.action.PROCESS_TRANSMIT_BILL_SYNC");
                    intent.putExtra("reason", reason);
                    context.sendBroadcast(intent);
                    return;
                }
                sendErrorBoardCast(reason);
                return;
            }
        }
    }
}
