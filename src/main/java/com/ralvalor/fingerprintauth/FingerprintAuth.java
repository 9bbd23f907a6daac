package com.ralvalor.fingerprintauth;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.NoSuchPaddingException;

/**
 * Using fingerprint authentication.
 */
public class FingerprintAuth {

    // init current user info
    private static AuthUserInfo mAuthUserInfo; // 指纹用户的用户信息

    /**
     * Fingerprint data encryption authentication.
     *
     * @param context
     * @param flags
     * @param cancel
     * @param callback
     * @param handler
     */
    public static void authenticateEncryption(Context context,
            int flags, CancellationSignal cancel,
            @NonNull FingerprintManagerCompat.AuthenticationCallback callback,
            Handler handler)
    {
        // Null when the cipher cannot be set up; authentication then runs without a crypto object.
        FingerprintManagerCompat.CryptoObject cryptoObject = initEncryptoObject(context);
        getFingerprintManager(context).authenticate(cryptoObject, flags, cancel,
                callback, handler);
    }

    /**
     * Fingerprint data decryption authentication.
     *
     * @param context
     * @param flags
     * @param cancel
     * @param callback
     * @param handler
     */
    public static void authenticateDecryption(Context context, int flags,
            CancellationSignal cancel,
            @NonNull FingerprintManagerCompat.AuthenticationCallback callback,
            Handler handler)
    {
        // Null when the cipher cannot be set up; authentication then runs without a crypto object.
        FingerprintManagerCompat.CryptoObject cryptoObject = initDecryptoObject(context);
        getFingerprintManager(context).authenticate(cryptoObject, flags, cancel,
                callback, handler);
    }

    /**
     * Clear the current fingerprint user cache, called when logging out.
     *
     * @param context
     */
    public static void clearUserCache(Context context) {
        // Clear the current fingerprint user cache.
        FingerprintPreferences.clearFingerprintUser(context);
    }

    /**
     * Delete KeyStore key, reset fingerprint.
     *
     * @param context
     */
    public static void deleteKeyCache(Context context) {
        CipherProvider cipherProvider = new CipherProvider(context,
                null);
        cipherProvider.deleteKey();
    }

    /**
     * Null until setAuthUserInfo is called. The value is static, shared process-wide and not
     * persisted.
     */
    public static AuthUserInfo getAuthUserInfo() {
        return mAuthUserInfo;
    }

    @NonNull
    private static FingerprintManagerCompat getFingerprintManager(Context context) {
        return FingerprintManagerCompat.from(context);
    }

    /**
     * Finger print has been added?
     *
     * @param context
     * @return
     */
    public static boolean hasEnrolledFingerprints(@NonNull Context context) {
        return getFingerprintManager(context).hasEnrolledFingerprints();
    }

    /**
     * Check whether the fingerprint user cache exists.
     *
     * @param context
     * @return
     */
    public static boolean hasUserCache(Context context) {
        // Check if the fingerprint user cache exists.
        return FingerprintPreferences.hasFingerprintUser(context);
    }

    /**
     * Check whether the user's cache exists.
     *
     * @param context
     * @param username
     * @return
     */
    public static boolean hasUserCache(Context context, String username) {
        // A null username never matches, even when nothing is cached.
        if (username == null) {
            return false;
        }
        // Check if the user cache exists.
        String usernameTmp = FingerprintPreferences.getFingerprintUsername(context);

        // With nothing stored the saved name reads as "", so only an empty username matches then.
        if (usernameTmp.equals(username)) {
            return true;
        } else {
            return false;
        }
    }

    private static FingerprintManagerCompat.CryptoObject initDecryptoObject(Context context) {
        CipherProvider cipherProvider = new CipherProvider(context,
                null);
        try { // Prevent the exception thrown when the fingerprint input be
              // changed.
            return new FingerprintManagerCompat.CryptoObject(cipherProvider.initDecryptionCipher(context));

        } catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException
                | InvalidAlgorithmParameterException | CertificateException
                | UnrecoverableKeyException | KeyStoreException | IOException
                | NoSuchProviderException e) {
            e.printStackTrace();
            Log.e("mb", "initDecryptoObject--e.getMessage():" + e.getMessage());
            // The match is on the exception message text. That case deletes the key and retries
            // with a new one, recursing while the same message returns. Any other failure yields
            // null.
            if ("Key permanently invalidated".equals(e.getMessage())) {
                cipherProvider.deleteKey();
                return initDecryptoObject(context);
            } else {
                return null;
            }
        }
    }

    /**
     * Initial encryption key.
     *
     * @param context
     * @return
     */
    private static FingerprintManagerCompat.CryptoObject initEncryptoObject(Context context) {
        CipherProvider cipherProvider = new CipherProvider(context,
                null);
        try {
            return new FingerprintManagerCompat.CryptoObject(cipherProvider.initEncryptionCipher(context));

        } catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchProviderException
                | NoSuchPaddingException | InvalidAlgorithmParameterException
                | CertificateException | UnrecoverableKeyException | KeyStoreException
                | IOException e) {
            e.printStackTrace();
            // Same recovery as the decryption path: only this exact message triggers key deletion
            // and a retry.
            if ("Key permanently invalidated".equals(e.getMessage())) {
                cipherProvider.deleteKey();
                return initEncryptoObject(context);
            } else {
                return null;
            }
        }
    }

    /**
     * Return true when mobile phone support fingerprint detection and fingerprint has been added.
     *
     * @param context
     * @return
     */
    public static boolean isAvailable(@NonNull Context context) {
        // Both the hardware check and an enrolled fingerprint are required; either one missing
        // makes this false.
        if (!isHardwareDetected(context) || !hasEnrolledFingerprints(context)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Mobile phone supports fingerprint detection?
     *
     * @param context
     * @return
     */
    public static boolean isHardwareDetected(@NonNull Context context) {
        return getFingerprintManager(context).isHardwareDetected();
    }

    /**
     * Return true if isAvailable method return false.
     *
     * @param context
     * @return
     */
    public static boolean isUnavailable(@NonNull Context context) {
        if (!isAvailable(context)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Is upper Android SDK 23?
     *
     * @return
     */
    public static boolean isUpperAndroidSDK_23() {
        int version = 0;
        try {
            // Build.VERSION.SDK is the API level as a string. An unparsable value leaves 0, which
            // reads as below 23.
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // API 23 itself returns true, not only levels above it.
        if (version < 23) {
            return false;
        }
        return true;
    }

    /**
     * Set the current user information.
     *
     * @param username
     * @param password
     */
    public static void setAuthUserInfo(String username, String password) {
        // A new object replaces the previous one on each call rather than updating it in place.
        mAuthUserInfo = new AuthUserInfo();
        mAuthUserInfo.setUsername(username);
        mAuthUserInfo.setPassword(password);
    }
}
