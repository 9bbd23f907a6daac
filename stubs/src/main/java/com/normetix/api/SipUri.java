// Stand-in for the SIP engine's URI helpers: encoding the user part and splitting a contact such as
// "Name <sip:1001@host>" into its parts.
package com.normetix.api;

import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SipUri {

    /** Optional display name (quoted or not), then the URI, in angle brackets or bare. */
    private static final Pattern CONTACT = Pattern.compile("^\\s*(?:\"?([^\"<]*?)\"?\\s*<([^>]*)>|([^<>]*))\\s*$");
    /** scheme:user@domain;params, where scheme, user and params may be missing. */
    private static final Pattern URI = Pattern.compile("^(?:(sips?):)?(?:([^@;]*)@)?([^;]*)(?:;.*)?$");

    /** Characters a SIP user part may hold unescaped, besides letters and digits. */
    private static final String USER_ALLOWED = "-_.!~*'()&=+$,;?/";

    private SipUri() {
    }

    public static class ParsedSipContactInfos {
        public String displayName = "";
        public String userName = "";
        public String domain = "";
        public String scheme = "sip";
    }

    public static String encodeUser(String user) {
        return Uri.encode(user, USER_ALLOWED);
    }

    /**
     * Splits a contact. Text without an "@" is taken as a user name alone, e.g. "1001" gives user
     * name "1001" and no domain.
     */
    public static ParsedSipContactInfos parseSipContact(String contact) {
        ParsedSipContactInfos infos = new ParsedSipContactInfos();
        if (TextUtils.isEmpty(contact)) {
            return infos;
        }
        Matcher m = CONTACT.matcher(contact);
        if (!m.matches()) {
            return infos;
        }
        String uri;
        if (m.group(2) != null) {
            infos.displayName = m.group(1).trim();
            uri = m.group(2).trim();
        } else {
            uri = m.group(3).trim();
        }
        Matcher u = URI.matcher(uri);
        if (u.matches()) {
            if (u.group(1) != null) {
                infos.scheme = u.group(1);
            }
            if (u.group(2) != null) {
                infos.userName = Uri.decode(u.group(2));
                infos.domain = u.group(3);
            } else if (u.group(1) != null) {
                infos.domain = u.group(3);
            } else {
                infos.userName = Uri.decode(u.group(3));
            }
        }
        return infos;
    }
}
