/*
 * Holds a group notice as seven string fields on a Smack IQ: group ID, key, notice type, the
 * person involved, a display time, an old name and a group name. getChildElementXML returns null,
 * so no XML is written for them; values go in through the setters and come out through the
 * getters.
 */
package com.ralvalor.xmppservice.iq.group;

import org.jivesoftware.smack.packet.IQ;

/**
 * 消息通知子消息
 *
 */


public class GroupNoticeIQ extends IQ {

    private String groupId;      //群 ID

    private String key;

    private String noticeType;

    private String  personId;    //各种通知涉及到的人员

    private String  showTime;    //显示的时间

    /**
     * oldname and gName are stored as given; nothing in this class ties them to noticeType or
     * checks that they are set.
     */
    private String  oldname;

    private String gName;



    public String getGroupId() {
        return groupId;
    }

    public String getKey() {
        return key;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public String getOldname() {
        return oldname;
    }

    public String getPersonId() {
        return personId;
    }

    public String getShowTime() {
        return showTime;
    }

    public String getgName() {
        return gName;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public void setOldname(String oldname) {
        this.oldname = oldname;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public void setgName(String gName) {
        this.gName = gName;
    }



    @Override
    public String getChildElementXML() {
        // Null means no child element is generated from the fields above.
        return null;
    }
}
