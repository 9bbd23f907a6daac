/*
 * Runs a fingerprint authentication whose cipher decrypts stored user info, and passes each system
 * callback on to a Callback given by the caller. startObserving starts a session only after
 * setEnable(true) and only when no lockout is active. A lockout error sets a static flag, shared
 * by every instance, that a 35-second timer clears.
 */
package com.ralvalor.fingerprintauth;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.Cipher;

/**
 * A decryption class for detecting fingerprints.
 */
public class FingerprintAuthDecryptionObservable extends FingerprintAuthObservable {

    private Callback callback;

    public interface Callback {
        void onAuthenticationHelp(int helpMsgId, CharSequence helpString);

        void onFingerprintAuthDecryptionError(int errMsgId, CharSequence errString);

        void onFingerprintAuthDecryptionFailed();

        void onFingerprintAuthDecryptionSucceeded(AuthUserInfo authUserInfo);
    }

    private static Timer lockoutTimer;

    /**
     * Volatile because the timer thread clears it while other threads read it.
     */
    static volatile boolean isLockout = false;

    public FingerprintAuthDecryptionObservable(
            Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // super method is empty, no harm super.
        super.onAuthenticationError(errMsgId, errString);
        // Errors caused by this object's own stopObserving, or reported as a cancel, are not
        // passed to the callback. A lockout error is passed on and also starts the lockout timer.
        if (!selfCancelled && errMsgId != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
            callback.onFingerprintAuthDecryptionError(errMsgId, errString);
        }
        if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
            startDecryptionLockoutTimerTask();
        }
    }

    @Override
    public void onAuthenticationFailed() {
        // super method is empty, no harm super.
        super.onAuthenticationFailed();
        callback.onFingerprintAuthDecryptionFailed();
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // super method is empty, no harm super.
        super.onAuthenticationHelp(helpMsgId, helpString);
        callback.onAuthenticationHelp(helpMsgId, helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);

        // At this moment, access to fingerprint data.
        if (result.getCryptoObject() == null) {
            // Without a crypto object there is no cipher to decrypt with, for example when
            // FingerprintAuth could not build the decryption cipher, so the success is reported as
            // a failure.
            callback.onFingerprintAuthDecryptionFailed();
            return;
        }
        Cipher cipher = result.getCryptoObject().getCipher();
        AuthUserInfo authUserInfo = AuthUserInfoEncDecHelper.decryptUserInfo(context, cipher);
        callback.onFingerprintAuthDecryptionSucceeded(authUserInfo);
    }

    /**
     * The isLockout check keeps a repeated lockout error from starting a second timer. The task
     * cancels its own Timer after 35 000 ms, so that timer thread ends once the flag is cleared.
     */
    public void startDecryptionLockoutTimerTask() {
        if (!isLockout) {
            // Lift the lockout once the lockout period has passed.
            TimerTask lockoutTimerTask = new TimerTask() {
                @Override
                public void run() {
                    lockoutTimer.cancel();
                    isLockout = false;
                }
            };
            lockoutTimer = new Timer();
            lockoutTimer.schedule(lockoutTimerTask, 35000L);
            isLockout = true;
        }
    }

    @Override
    public void startObserving() {
        // Start observing only when enabled.
        if (isEnable) {
            super.startObserving();
            // During a lockout no session is started, so no callback fires for this call.
            if (!isLockout) {
                FingerprintAuth.authenticateDecryption(context, 0, cancellationSignal,
                        this, null);
            }
        }

    }
}
