package com.ralvalor.autoupdate;

/**
 * One &lt;Ver&gt; entry of ClientVer.xml: an installed version, its date and its note.
 */
public class VersionInfo {
    private String version;
    private String date;
    private String note;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
