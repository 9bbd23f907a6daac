package com.ralvalor.fingerprintauth;

/**
 * Package-private listener for encryption. Unlike decryption, success carries no user data.
 */
interface Callback {
    void onAuthenticationHelp(int helpMsgId, CharSequence helpString);

    void onFingerprintAuthEncryptionError(int errMsgId, CharSequence errString);

    void onFingerprintAuthEncryptionFailed();

    void onFingerprintAuthEncryptionSucceeded();
}
