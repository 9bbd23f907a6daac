package com.ralvalor.woxin.contacts;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Turns names and numbers into the digit strings that keys typed on the dial pad are matched
 * against: each letter becomes the key it is printed on (a, b, c on 2 ... w, x, y, z on 9).
 */
public class SmartDialPrefix {

    /** Key of each letter a..z. */
    private static final String LETTER_KEYS = "22233344455566677778889999";

    private static char keyOf(char c) {
        if (c >= 'a' && c <= 'z') {
            return LETTER_KEYS.charAt(c - 'a');
        }
        if (c >= '0' && c <= '9') {
            return c;
        }
        return 0;
    }

    /**
     * Key strings of a name whose words are separated by anything but letters and digits, e.g.
     * "zhang san feng": first the whole name ("94264726" + "3364"), then the name from each later
     * word on ("7263364", "3364"), then the initials ("973") when there are several words.
     */
    public static ArrayList<String> generateNamePrefixes(String name) {
        ArrayList<String> prefixes = new ArrayList<>();
        if (TextUtils.isEmpty(name)) {
            return prefixes;
        }
        ArrayList<String> words = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        for (char c : name.toLowerCase(Locale.ROOT).toCharArray()) {
            char key = keyOf(c);
            if (key != 0) {
                word.append(key);
            } else if (word.length() > 0) {
                words.add(word.toString());
                word.setLength(0);
            }
        }
        if (word.length() > 0) {
            words.add(word.toString());
        }
        for (int i = 0; i < words.size(); i++) {
            StringBuilder rest = new StringBuilder();
            for (int j = i; j < words.size(); j++) {
                rest.append(words.get(j));
            }
            prefixes.add(rest.toString());
        }
        if (words.size() > 1) {
            StringBuilder initials = new StringBuilder();
            for (String w : words) {
                initials.append(w.charAt(0));
            }
            prefixes.add(initials.toString());
        }
        return prefixes;
    }

    /** The digits of a phone number without its separators ("138-0013 8000" gives "13800138000"). */
    public static ArrayList<String> parseToNumberTokens(String number) {
        ArrayList<String> tokens = new ArrayList<>();
        if (TextUtils.isEmpty(number)) {
            return tokens;
        }
        StringBuilder digits = new StringBuilder();
        for (char c : number.toCharArray()) {
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        if (digits.length() > 0) {
            tokens.add(digits.toString());
        }
        return tokens;
    }
}
