package com.ralvalor.commonutils.enc;

/**
 * The text an encryption or decryption call gives back.
 */
public class DataMessage {
    private String message;

    public String getMessage() {
        return message;
    }

    void setMessage(String message) {
        this.message = message;
    }
}
