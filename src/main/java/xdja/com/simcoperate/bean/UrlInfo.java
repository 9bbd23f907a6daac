/*
 * Serializable description of one link, made of url, title, intro and miniMap strings. It is
 * filled either from a database row through the Cursor constructor or from four given values.
 * UrlTalkMessageBean collects these objects, stores them as JSON and sends them as XML attributes.
 */
package xdja.com.simcoperate.bean;

import android.database.Cursor;

import java.io.Serializable;

public class UrlInfo implements Serializable {
    private static final long serialVersionUID = 1;
    private String intro;
    /**
     * Starts as an empty string, but either filling constructor can overwrite it with null.
     */
    private String miniMap = "";
    private String title;
    private String url;

    public UrlInfo() {
    }

    /**
     * Reads c_url, c_title, c_intro and c_miniMap from the current row. A null cursor leaves the
     * defaults in place.
     */
    public UrlInfo(Cursor messageCursor) {
        if (messageCursor != null) {
            setUrl(messageCursor.getString(messageCursor.getColumnIndex("c_url")));
            setTitle(messageCursor.getString(messageCursor.getColumnIndex("c_title")));
            setIntro(messageCursor.getString(messageCursor.getColumnIndex("c_intro")));
            setMiniMap(messageCursor.getString(messageCursor.getColumnIndex("c_miniMap")));
        }
    }

    /**
     * Each argument goes through its setter unchanged, with no checks.
     */
    public UrlInfo(String url, String title, String intro, String miniMap) {
        setUrl(url);
        setTitle(title);
        setIntro(intro);
        setMiniMap(miniMap);
    }

    public String getIntro() {
        return this.intro;
    }

    public String getMiniMap() {
        return this.miniMap;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setMiniMap(String miniMap) {
        this.miniMap = miniMap;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
