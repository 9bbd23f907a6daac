/*
 * A talk message that carries a list of UrlInfo links. The list is stored as Gson JSON under
 * key_urls and sent as an XMPP extension holding one url element per link, with each attribute
 * URL-encoded. The body and getContent are fixed to the "[链接]" placeholder. The Cursor constructor
 * does not read key_urls, so a bean loaded from a row starts with an empty list.
 */
package xdja.com.simcoperate.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralvalor.xmppservice.iq.XdjaPakExtension;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Message;

public class UrlTalkMessageBean extends TalkMessageBean {
    /**
     * Holds the same literal that getContentValues writes as the column name.
     */
    public static final String KEY_URSL = "key_urls";
    private List<UrlInfo> urls = new ArrayList();

    public UrlTalkMessageBean() {
    }

    public UrlTalkMessageBean(Cursor messageCursor) {
        super(messageCursor);
    }

    public void addUrl(UrlInfo urlInfo) {
        this.urls.add(urlInfo);
    }

    /**
     * Needs the base checks to pass and at least one link in the list. A null list and an empty
     * list both fail.
     */
    public boolean beanIsAvailable() {
        boolean result = super.beanIsAvailable();
        if (!result) {
            return false;
        }
        if (this.urls == null || this.urls.isEmpty()) {
            return false;
        }
        return result;
    }

    public String getContent() {
        return "[链接]";
    }

    /**
     * A null or empty list writes no key_urls entry. Otherwise the whole list is written as one
     * JSON array string.
     */
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        if (this.urls != null && !this.urls.isEmpty()) {
            String urlsJson = new Gson().toJson(this.urls);
            if (!TextUtils.isEmpty(urlsJson)) {
                values.put("key_urls", urlsJson);
            }
        }
        return values;
    }

    public List<UrlInfo> getUrls() {
        return this.urls;
    }

    public Message getXmppMsg() {
        // Set before super runs so that the body carries the placeholder.
        this.content = "[链接]";
        Message msg = super.getXmppMsg();
        // With no links, no url extension is added and only the base message is returned.
        if (this.urls != null && !this.urls.isEmpty()) {
            StringBuffer xml = new StringBuffer();
            xml.append("<").append("urlns").append(" xmlns=\"").append("urn:xmpp:xdja:url").append("\">");
            xml.append("<").append("urls").append(">");
            for (UrlInfo url : this.urls) {
                String urlStr = "";
                String titleStr = "";
                String introStr = "";
                String miniMapStr = "";
                // UTF-8 URL encoding turns "a b&c" into "a+b%26c". It also encodes quotes and
                // angle brackets, so they cannot break the attributes.
                try {
                    if (!TextUtils.isEmpty(url.getUrl())) {
                        urlStr = URLEncoder.encode(url.getUrl(), "UTF-8");
                    }
                    if (!TextUtils.isEmpty(url.getTitle())) {
                        titleStr = URLEncoder.encode(url.getTitle(), "UTF-8");
                    }
                    if (!TextUtils.isEmpty(url.getIntro())) {
                        introStr = URLEncoder.encode(url.getIntro(), "UTF-8");
                    }
                    if (!TextUtils.isEmpty(url.getMiniMap())) {
                        miniMapStr = URLEncoder.encode(url.getMiniMap(), "UTF-8");
                    }
                    // Each link becomes one self-closing url element, and a missing field gives an
                    // empty attribute.
                    xml.append("<url value=\"").append(urlStr).append("\"").append(" title=\"").append(titleStr).append("\"").append(" intro=\"").append(introStr).append("\"").append(" miniMap=\"").append(miniMapStr).append("\"/>");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            xml.append("</").append("urls").append(">");
            xml.append("</").append("urlns").append(">");
            msg.addExtension(new XdjaPakExtension("urlns", "urn:xmpp:xdja:url", xml.toString()));
        }
        return msg;
    }

    public void setUrls(List<UrlInfo> urls) {
        this.urls = urls;
    }
}
