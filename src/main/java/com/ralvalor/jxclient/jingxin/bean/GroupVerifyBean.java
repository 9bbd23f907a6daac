/*
 * Holds one group join request for the verification list, pairing the raw GroupVerify record with
 * the display values for its row. getGroupVerifyList fills it with a layout different from the
 * friend bean.
 */
package com.ralvalor.jxclient.jingxin.bean;

import com.ralvalor.commonutils.bean.PersonBean;

import xdja.com.simcoperate.bean.verify.GroupVerify;

/**
 * 类功能说明： 群申请 实体
 */
public class GroupVerifyBean {
    private GroupVerify groupVerify;//群验证实体
    private String headerImgUrl;//头像url
    /**
     * getGroupVerifyList fills this with the applicant's contact name, not with any text from the
     * request.
     */
    private String showContent;//显示的内容
    /**
     * Filled with the group name taken from the GroupVerify record, so the row title is the group
     * and not the person.
     */
    private String talkName;//名称
    private PersonBean personBean;//人员的实体

    public GroupVerify getGroupVerify() {
        return groupVerify;
    }

    public void setGroupVerify(GroupVerify groupVerify) {
        this.groupVerify = groupVerify;
    }

    public String getHeaderImgUrl() {
        return headerImgUrl;
    }

    public void setHeaderImgUrl(String headerImgUrl) {
        this.headerImgUrl = headerImgUrl;
    }

    public PersonBean getPersonBean() {
        return personBean;
    }

    public void setPersonBean(PersonBean personBean) {
        this.personBean = personBean;
    }

    public String getShowContent() {
        return showContent;
    }

    public void setShowContent(String showContent) {
        this.showContent = showContent;
    }

    public String getTalkName() {
        return talkName;
    }

    public void setTalkName(String talkName) {
        this.talkName = talkName;
    }
}
