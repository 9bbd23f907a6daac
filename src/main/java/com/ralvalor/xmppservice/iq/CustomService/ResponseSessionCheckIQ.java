/*
 * Carries the answer to a session check: three id lists as raw strings plus a list of NewSession
 * objects. getChildElementXML returns null, so these values only move through the setters and
 * getters. The id strings are stored unsplit, so a caller splits them after reading.
 */
package com.ralvalor.xmppservice.iq.CustomService;

import java.util.ArrayList;

import org.jivesoftware.smack.packet.IQ;

public class ResponseSessionCheckIQ extends IQ
{
    // <!-- 正在回访会话列表，#分割 -->
    //<doingSessionIdList/>
    private String doingSessionIdList;
    // <!-- 等待接入会话列表，#分割 -->
    //<waitVisitIdList/>
    private String waitVisitIdList;
    //<!-- 待关闭会话列表，#分割 -->
    //<closeSessionIdList/>
    private String closeSessionIdList;
    //<!-- 新增会话列表 -->
    //<newSessions>

    private ArrayList<NewSession> newSessions;

    /**
     * No child XML is built, so a response object set up locally is never serialized with these
     * lists.
     */
    @Override
    public String getChildElementXML() {
        return null;
    }

    /**
     * The string is returned exactly as stored, with no splitting or trimming.
     */
    public String getCloseSessionIdList() {
        return closeSessionIdList;
    }

    public String getDoingSessionIdList() {
        return doingSessionIdList;
    }

    /**
     * Returns the same list instance that was passed to setNewSessions, so changes made through
     * either reference are seen by both.
     */
    public ArrayList<NewSession> getNewSessions() {
        return newSessions;
    }

    public String getWaitVisitIdList() {
        return waitVisitIdList;
    }

    public void setCloseSessionIdList(String closeSessionIdList) {
        this.closeSessionIdList = closeSessionIdList;
    }

    public void setDoingSessionIdList(String doingSessionIdList) {
        this.doingSessionIdList = doingSessionIdList;
    }

    public void setNewSessions(ArrayList<NewSession> newSessions) {
        this.newSessions = newSessions;
    }

    public void setWaitVisitIdList(String waitVisitIdList) {
        this.waitVisitIdList = waitVisitIdList;
    }
}
