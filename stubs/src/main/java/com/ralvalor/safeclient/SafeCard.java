/*
 * Stand-in for the hardware safe card (TF/SD crypto card) that the safe-client app drives: one
 * card with an id and a user PIN. The safe-client stand-ins (SafeTfProvider, SafeKeyService) open
 * it and report its id. A start or test that wants another card sets it here.
 */
package com.ralvalor.safeclient;

public class SafeCard {
    private static String cardId = "CARD0001";
    private static String pin = "111111";
    private static boolean open;
    private static String verifiedPin;

    public static synchronized void insert(String id, String userPin) {
        cardId = id;
        pin = userPin;
        open = false;
        verifiedPin = null;
    }

    public static synchronized String getCardId() {
        return cardId;
    }

    /** 0 when the card is there and opened, -1 when no card is inserted. */
    public static synchronized int open() {
        if (cardId == null) {
            return -1;
        }
        open = true;
        return 0;
    }

    public static synchronized void close() {
        open = false;
    }

    /** 0 for the right PIN on an opened card, -1 otherwise; the right PIN is kept for getVerifiedPin. */
    public static synchronized int verifyPin(String given) {
        if (open && pin.equals(given)) {
            verifiedPin = given;
            return 0;
        }
        return -1;
    }

    /** The PIN last verified on this card, null before any. */
    public static synchronized String getVerifiedPin() {
        return verifiedPin;
    }
}
