/*
 * Holds one friend request for the verification list, pairing the raw FriendVerify record with the
 * display values worked out for its row. FriendVerifyBusinessImpl.getFriendVerifyList fills it.
 * The bean has no logic of its own, and each setter stores the reference it is given.
 */
package com.ralvalor.jxclient.jingxin.bean;

import com.ralvalor.commonutils.bean.PersonBean;

import xdja.com.simcoperate.bean.verify.FriendVerify;

/**
 * 类功能说明： 好友验证 实体
 */
public class FriendVerifyBean {
    private FriendVerify friendVerify;//好友验证实体
    /**
     * Stays null when the matched contact has no head image id. Otherwise it holds the file agent
     * path followed directly by that id.
     */
    private String headerImgUrl;//头像url
    private String showContent;//显示的内容
    private String talkName;//名称
    private PersonBean personBean;//人员实体

    public FriendVerify getFriendVerify() {
        return friendVerify;
    }

    public void setFriendVerify(FriendVerify friendVerify) {
        this.friendVerify = friendVerify;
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
