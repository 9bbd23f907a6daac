package com.ralvalor.unifyauthorize.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Turns a ticket string (billStr) into the ticket's JSON and back. The ticket is carried as the
 * UTF-8 JSON in URL-safe Base64 without padding, so it passes unchanged through form bodies, JSON
 * and XML. No key is applied: the code holds none for the ticket. encrypt is the counterpart the
 * sign-in server stand-in uses to issue tickets.
 */
public class EncryptDeciphering {
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final EncryptDeciphering INSTANCE = new EncryptDeciphering();

    public static EncryptDeciphering getInstance() {
        return INSTANCE;
    }

    public String encrypt(String plain) {
        return plain == null ? null : Base64.encodeToString(plain.getBytes(UTF8), FLAGS);
    }

    /** The ticket's JSON, or "" when the string is no ticket. */
    public String decrypt(String cipher) {
        if (cipher == null) {
            return "";
        }
        try {
            return new String(Base64.decode(cipher.trim(), FLAGS), UTF8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
