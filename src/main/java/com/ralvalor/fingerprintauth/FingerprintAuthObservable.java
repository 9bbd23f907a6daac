package com.ralvalor.fingerprintauth;

import android.content.Context;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

/**
 * Base observer. Subclasses pass themselves as the authenticate callback, and the empty overrides
 * here let them call super freely.
 */
public class FingerprintAuthObservable extends FingerprintManagerCompat.AuthenticationCallback {

    protected Context context;
    protected boolean isEnable = false; // 开关，是否启用指纹监听
    protected CancellationSignal cancellationSignal;
    /**
     * Set by stopObserving so that the resulting cancel error can be told apart from real errors.
     */
    protected boolean selfCancelled;

    public FingerprintAuthObservable(Context context) {
        this.context = context;
    }

    public void onAuthenticationError(int errMsgId, CharSequence errString) {
    }

    public void onAuthenticationFailed() {
    }

    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
    }

    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
    }

    /**
     * Set the enable.
     *
     * @param isEnable
     */
    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    /**
     * Start observing.
     */
    public void startObserving() {
        // Returns before making a signal, so cancellationSignal keeps its old value (null at
        // first) and selfCancelled is not reset.
        if (!FingerprintAuth.isAvailable(context)) { // When the mobile phone
                                                     // does not support
                                                     // fingerprint
                                                     // detection or the user
                                                     // does not add a
                                                     // fingerprint.
            return;
        }
        cancellationSignal = new CancellationSignal();
        // Reset for each new session so that later errors are reported again.
        selfCancelled = false;
    }

    /**
     * Stop observing.
     */
    public void stopObserving() {
        // Cancels any open session, even if the switch has been turned off since it started.
        if (cancellationSignal != null) {
            selfCancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
