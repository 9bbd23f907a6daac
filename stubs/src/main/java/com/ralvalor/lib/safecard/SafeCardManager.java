/*
 * Stand-in for the safe-card library's PIN cache (com.ralvalor.lib.safecard.SafeCardManager), which
 * XmppService and SimcFileTransmite ask for the card PIN when tfcard.properties does not fix one:
 * it hands out the PIN last verified on the card (the SafeCard stand-in), null before any.
 */
package com.ralvalor.lib.safecard;

import com.ralvalor.safeclient.SafeCard;

public class SafeCardManager {
    private static final SafeCardManager INSTANCE = new SafeCardManager();

    public static SafeCardManager getSafeCardManager() {
        return INSTANCE;
    }

    public String getPin() {
        return SafeCard.getVerifiedPin();
    }
}
