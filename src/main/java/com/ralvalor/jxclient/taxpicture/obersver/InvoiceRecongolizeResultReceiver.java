/*
 * When a recognition-result broadcast arrives, runs a three-step chain on a new thread for the
 * invoice id in the "FID" extra. It fetches the recognition result, verifies the tax code and
 * number that result contains, then saves the verification response under the same id. Each step
 * is started from the previous step's callback. The id travels inside each callback object rather
 * than through the static field, so a later broadcast overwriting mFID does not change an earlier
 * chain. Any early return leaves the chain stopped.
 */
package com.ralvalor.jxclient.taxpicture.obersver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvalor.commonutils.JXLog;
import com.ralvalor.jxclient.taxpicture.model.TaxPictureModel;
import com.ralvalor.jxclient.taxpicture.model.TaxPictureModel.GetRecgnoizeResultCallback;
import com.ralvalor.jxclient.taxpicture.model.TaxPictureModel.GetTaxRevifyResultCallback;
import com.ralvalor.jxclient.taxpicture.model.TaxPictureModel.TaxPictureInfo;
import com.ralvalor.jxclient.taxpicture.model.TaxPictureModel.TaxRevifyInfo;

public class InvoiceRecongolizeResultReceiver extends BroadcastReceiver {

    private static final String TAG = "RecongolizeReceiver";

    public static final String ANDROID_ACTIVITYE_RESULT_ACTION = "com.ralvalor.swbg.taxpicture.push.REC_RESULT_NOTIFY_ACTION";

    /**
     * Holds the id from the most recent broadcast; here it is read only for the log line.
     */
    private static String mFID = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equalsIgnoreCase(ANDROID_ACTIVITYE_RESULT_ACTION) && intent != null) {

            final String fid = intent.getStringExtra("FID");
            mFID = fid;

            JXLog.d(TAG, "receiver enter, fid:" + mFID + " is revify end");

            // The model request runs off the receiving thread, so onReceive returns before
            // recognition finishes.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    TaxPictureModel.getTaxPictureModelInstance().doGetRecgonizeResult(null, fid,
                            new GetRecgnoizeResult(fid));
                }
            }).start();
        }
    }
    
    /**
     * First callback; on success it starts tax-code verification, carrying along the id it was
     * built with.
     */
    class GetRecgnoizeResult implements GetRecgnoizeResultCallback {

        private final String mFid;

        GetRecgnoizeResult(String fid) {
            mFid = fid;
        }

        @Override
        public void requestEnd(int retcode, String message, TaxPictureInfo taxPictureInfo) {
            JXLog.d(TAG, "GetRecgnoizeResult retCode:" + retcode);
            // A nonzero code stops the chain only when a message accompanies it; with a null
            // message, execution falls through to the null check below.
            if (retcode != 0 && message != null) {
                JXLog.e(TAG, "GetRecgnoizeResult message:" + message);
                return;
            }
            if (taxPictureInfo == null) {
                return;
            }

            JXLog.d(TAG, "GetRecgnoizeResult:" + taxPictureInfo.toString());

            // Verification uses the tax code and tax number taken from the recognition result.
            TaxPictureModel.getTaxPictureModelInstance().doPostVerifyTacCodeInfo(taxPictureInfo.getmTaxCode(),
                    taxPictureInfo.getmTaxNumber(), new GetTaxRevifyResult(mFid));
        }

    }
    
    /**
     * Second callback; on success it saves the verification response under the same id.
     */
    class GetTaxRevifyResult implements GetTaxRevifyResultCallback {

        private final String mFid;

        GetTaxRevifyResult(String fid) {
            mFid = fid;
        }

        @Override
        public void requestEnd(int retcode, String message, TaxRevifyInfo taxRevifyInfo) {

            JXLog.d(TAG, "GetTaxRevifyResult retCode:" + retcode);
            if (retcode != 0 && message != null) {
                JXLog.e(TAG, "GetTaxRevifyResult message:" + message);
                return;
            }
            // Saving needs both the info object and its response JSON; if either is missing,
            // nothing is saved.
            if (taxRevifyInfo == null || taxRevifyInfo.getmRespJson() == null) {
                return;
            }

            // Passes no callback, so the outcome of the save is not observed here.
            TaxPictureModel.getTaxPictureModelInstance().doPostVerifyInfoToSave(mFid, taxRevifyInfo.getmRespJson(),
                    null);
        }

    }

}
