/*
 * Carries the person id for the rule query, which QueryCheckRuleBusiness sends together with
 * constant project and module names.
 */
package com.ralvalor.swbg.autocheck.bean;

public class QueryCheckRequestBean {
    private String module;
    private String personId;
    private String project;

    /**
     * Module and project come back as constants, so only the person id differs between requests.
     */
    public String getModule() {
        return "queryAutoPersonRule";
    }

    public String getPersonId() {
        return personId;
    }

    public String getProject() {
        return "attendance";
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }
}
