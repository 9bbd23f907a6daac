package com.ralvalor.fingerprintauth;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * The AES key of fingerprint sign-in, kept in the Android KeyStore and usable only after a
 * fingerprint has been accepted. Encryption makes the key when there is none and stores the IV;
 * decryption reads the IV back. keyName null takes the app's own key.
 */
@TargetApi(Build.VERSION_CODES.M)
public class CipherProvider {
    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String TRANSFORMATION = KeyProperties.KEY_ALGORITHM_AES + "/"
            + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7;

    private final String keyName;

    public CipherProvider(Context context, String keyName) {
        this.keyName = keyName != null ? keyName : ContextUtils.getPackageName(context) + ".fingerprint";
    }

    private KeyStore loadKeyStore() throws KeyStoreException, CertificateException,
            NoSuchAlgorithmException, IOException {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        keyStore.load(null);
        return keyStore;
    }

    private SecretKey getKey(boolean create) throws KeyStoreException, CertificateException,
            NoSuchAlgorithmException, IOException, UnrecoverableKeyException,
            NoSuchProviderException, InvalidAlgorithmParameterException {
        KeyStore keyStore = loadKeyStore();
        if (!keyStore.containsAlias(keyName) && create) {
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
            generator.init(new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setUserAuthenticationRequired(true)
                    .build());
            return generator.generateKey();
        }
        return (SecretKey) keyStore.getKey(keyName, null);
    }

    public Cipher initEncryptionCipher(Context context) throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException,
            CertificateException, UnrecoverableKeyException, KeyStoreException, IOException,
            NoSuchProviderException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, getKey(true));
        FingerprintPreferences.setFingerprintEncryptIV(context,
                Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP));
        return cipher;
    }

    public Cipher initDecryptionCipher(Context context) throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException,
            CertificateException, UnrecoverableKeyException, KeyStoreException, IOException,
            NoSuchProviderException {
        byte[] iv = Base64.decode(FingerprintPreferences.getFingerprintEncryptIV(context), Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, getKey(false), new IvParameterSpec(iv));
        return cipher;
    }

    public void deleteKey() {
        try {
            loadKeyStore().deleteEntry(keyName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
