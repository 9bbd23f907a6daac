/*
 * Runs fingerprint authentication to encrypt and store the login credentials held by
 * FingerprintAuth, and forwards each result to a Callback. On success, the cipher from the
 * authentication result is handed to AuthUserInfoEncDecHelper.encryptUserInfo, and a storage
 * failure is reported as an ordinary failure. A lockout error starts a 35-second timer that clears
 * a class-wide lockout flag and restarts authentication unless the observable cancelled itself.
 * startObserving skips authenticating while that flag is set, so credentials should be set with
 * setAuthUserInfo before a success can arrive.
 */
package com.ralvalor.fingerprintauth;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.Cipher;

public class FingerprintAuthEncryptionObservable extends FingerprintAuthObservable {

    /**
     * Listener for encryption. Unlike decryption, success carries no user data.
     */
    public interface Callback {

        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString);

        public void onFingerprintAuthEncryptionFailed();

        public void onFingerprintAuthEncryptionError(int errorCode, CharSequence errString);

        public void onFingerprintAuthEncryptionSucceeded();
    }

    private Callback callback;
    /**
     * Static, so the lockout state and its timer are shared by every encryption observable, not
     * kept per instance.
     */
    private static boolean isLockout = false;
    private static Timer lockoutTimer = null;

    public FingerprintAuthEncryptionObservable(Context context, Callback callback) {

        super(context);
        this.callback = callback;
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {

        super.onAuthenticationError(errMsgId, errString);
        // Cancels are not reported, and neither are errors that arrive after a self-cancel.
        if (!selfCancelled && errMsgId != FingerprintManager.FINGERPRINT_ERROR_CANCELED)
        {
            callback.onFingerprintAuthEncryptionError(errMsgId, errString);
        }
        // Authentication resumes by itself once the lockout timer fires.
        if (FingerprintManager.FINGERPRINT_ERROR_LOCKOUT == errMsgId) {
            startEncryptionLockoutTimerTask();
        }
    }

    @Override
    public void onAuthenticationFailed() {

        super.onAuthenticationFailed();
         callback.onFingerprintAuthEncryptionFailed();
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId,CharSequence helpString) {
        super.onAuthenticationHelp(helpMsgId, helpString);
        callback.onAuthenticationHelp(helpMsgId, helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {

        super.onAuthenticationSucceeded(result);

        Cipher cipher = result.getCryptoObject().getCipher();
        // A false result means the password could not be encrypted and nothing was stored, so the
        // success callback is not sent.
        if (!AuthUserInfoEncDecHelper.encryptUserInfo(context, cipher)) {
            callback.onFingerprintAuthEncryptionFailed();
            return;
        }
        callback.onFingerprintAuthEncryptionSucceeded();

    }

    /**
     * Stores the credentials globally in FingerprintAuth, where encryptUserInfo reads them when
     * authentication succeeds.
     */
    public void setAuthUserInfo(String username, String password) {
        FingerprintAuth.setAuthUserInfo(username, password);
    }

    public void startEncryptionLockoutTimerTask() {
        // The flag keeps repeated lockout errors from scheduling a second timer while one is still
        // pending.
        if (!isLockout) {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // Cancelling the timer ends its background thread after this single run, since
                    // a new Timer is created for each lockout.
                    lockoutTimer.cancel();
                    isLockout = false;
                    if (!selfCancelled) {
                        FingerprintAuth.authenticateEncryption(context, 0, cancellationSignal,
                                FingerprintAuthEncryptionObservable.this, null);
                    }
                }
            };
            lockoutTimer = new Timer();
            // 35000 ms means authentication resumes about 35 seconds after the lockout error.
            lockoutTimer.schedule(task, 35000);
            isLockout = true;
        }
    }

    @Override
    public void startObserving() {
        if (isEnable)
        {
            super.startObserving();
            // While locked out, no request is made here; the pending timer task starts
            // authentication instead.
            if (!isLockout)
                FingerprintAuth.authenticateEncryption(context, 0, cancellationSignal, this, null);
        }
    }
}
