package com.ralvalor.jxclient.utils;

import java.util.regex.Pattern;

public class PinyinUtil {

    /** Chinese characters, letters, digits, underscores, punctuation and spaces. */
    private static final Pattern ALLOWED = Pattern.compile("[\\u4e00-\\u9fa5a-zA-Z0-9_\\p{P} ]*");

    /**
     * Whether a name (group name, verification message) holds only what may be typed: "仅支持中文、
     * 字母、数字、下划线以及标点符号".
     */
    public static boolean checkStringRule(String str) {
        return str != null && ALLOWED.matcher(str).matches();
    }
}
