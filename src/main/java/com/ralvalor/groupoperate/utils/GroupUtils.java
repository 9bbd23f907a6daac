package com.ralvalor.groupoperate.utils;

import xdja.com.simccontentprovider.Utils;

/**
 * Id helpers of the group module.
 */
public class GroupUtils {

    /** "abc@host" gives "abc"; text without "@" is returned unchanged. */
    public static String getPersonIdFromKakaId(String kakaId) {
        return Utils.getPersonIdFromKakaId(kakaId);
    }
}
