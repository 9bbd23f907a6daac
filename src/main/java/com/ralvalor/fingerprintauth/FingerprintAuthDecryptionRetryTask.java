/*
 * Timer task that runs when a fingerprint lockout ends. It clears the shared lockout flag and,
 * unless the observable cancelled itself, restarts decryption authentication with the observable's
 * context and cancellation signal.
 */
package com.ralvalor.fingerprintauth;

import java.util.TimerTask;

/**
 * 锁定结束后重新发起指纹解密认证
 */
class FingerprintAuthDecryptionRetryTask extends TimerTask {

    final FingerprintAuthDecryptionObservable observable;

    FingerprintAuthDecryptionRetryTask(FingerprintAuthDecryptionObservable observable) {
        this.observable = observable;
    }

    @Override
    public void run() {
        FingerprintAuthDecryptionObservable.isLockout = false;
        if (!observable.selfCancelled) {
            FingerprintAuth.authenticateDecryption(observable.context, 0, observable.cancellationSignal,
                    observable, null);
        }
    }
}
