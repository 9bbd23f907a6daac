/*
 * Describes one relay route candidate by group name, id, full name and actor state strings, each
 * null until set, plus a checked flag that records whether the entry is selected.
 */
package com.ralvalor.jxclient.ydsw.dbgw.bean;

/**
 * 中转路由Bean
 *
 */
public class PathBean {
    private String groupname;
    private String id;
    private String fullname;
    private String actorstate;
    /**
     * Starts false, so a new entry is unselected until setChecked(true) is called.
     */
    private boolean checked = false;

    public String getActorstate() {
        return actorstate;
    }

    public String getFullname() {
        return fullname;
    }

    public String getGroupname() {
        return groupname;
    }

    public String getId() {
        return id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setActorstate(String actorstate) {
        this.actorstate = actorstate;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public void setId(String id) {
        this.id = id;
    }
}
