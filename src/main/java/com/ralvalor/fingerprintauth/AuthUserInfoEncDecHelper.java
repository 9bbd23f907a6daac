/*
 * Moves the fingerprint-login username and password between the in-memory AuthUserInfo and
 * FingerprintPreferences, running the password through a Cipher that comes from a successful
 * fingerprint authentication. encryptUserInfo takes the credentials held by FingerprintAuth,
 * encrypts the password to Base64 text and stores both fields. decryptUserInfo reads them back and
 * decodes and decrypts the password. The cipher must already be initialised for the matching
 * direction, encrypt for storing and decrypt for reading, or doFinal produces bytes that do not
 * round-trip.
 */
package com.ralvalor.fingerprintauth;

import android.content.Context;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

/**
 * 保存和读取指纹登录的用户名、密码（密码经加解密）
 */
public class AuthUserInfoEncDecHelper {

    /**
     * Reverses encData: Base64 text is decoded to bytes, then decrypted in one doFinal call. A
     * null input is passed through unchanged.
     */
    public static String decData(Cipher cipher, String encrypted)
    {
        if (null == encrypted)
            return encrypted;
        try {
            byte[] encryptedBytes = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
            return new String(encryptedBytes);
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        // Reached only after a padding or block-size error, so a failed decryption gives an empty
        // string rather than null.
        return "";
    }

    /**
     * Builds a fresh AuthUserInfo from the stored username and the decrypted password. If
     * decryption fails, the password is the empty string from decData.
     */
    public static AuthUserInfo decryptUserInfo(Context context, Cipher cipher) {
        AuthUserInfo authUserInfo = new AuthUserInfo();
        String name = FingerprintPreferences.getFingerprintUsername(context);
        String password = FingerprintPreferences.getFingerprintEncryptPassword(context);
        password = decData(cipher, password);
        authUserInfo.setUsername(name);
        authUserInfo.setPassword(password);
        return authUserInfo;
    }

    /**
     * Encrypts the UTF-8 bytes and Base64-encodes the result so it can be kept as a preference
     * string. It returns null both for a null input and on any failure, so the caller must check
     * the input to tell the two apart.
     */
    private static String encData(Cipher cipher, String decrypted) {

        if (null == decrypted)
            return decrypted;
        try {
            byte[] encryptedBytes = cipher.doFinal(decrypted.getBytes("UTF-8"));
            return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Does nothing when no user info is held or the password cannot be encrypted (then false). The
     * username is stored as is.
     */
    public static boolean encryptUserInfo(Context context, Cipher cipher) {
        AuthUserInfo authUserInfo = FingerprintAuth.getAuthUserInfo();
        if (null == authUserInfo)
            return true;
        String name = authUserInfo.getUsername();
        String password = authUserInfo.getPassword();
        String encPassword = encData(cipher, password);
        // A null password yields a null encPassword without being an error, so it is still stored
        // (as null). Only a non-null password that failed to encrypt returns false, before
        // anything is written.
        if (null == encPassword && null != password)
            return false;
        FingerprintPreferences.setFingerprintUsername(context, name);
        FingerprintPreferences.setFingerprintEncryptPassword(context, encPassword);
        return true;
    }
}
