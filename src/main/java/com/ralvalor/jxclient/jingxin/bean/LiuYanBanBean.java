package com.ralvalor.jxclient.jingxin.bean;

/**
 * A message left on the message board by a WeChat user: who (wxUser, wxUserName, headImg), what
 * (content of contentType, LiuYanBanAdapter.TYPE_*), when (createTime in ms) and the session to
 * take it up in.
 */
public class LiuYanBanBean {

    private String wxUser;
    private String wxUserName;
    private String headImg;
    private String content;
    private int contentType;
    private long createTime;
    private String sessionId;

    public String getWxUser() {
        return wxUser;
    }

    public void setWxUser(String wxUser) {
        this.wxUser = wxUser;
    }

    public String getWxUserName() {
        return wxUserName;
    }

    public void setWxUserName(String wxUserName) {
        this.wxUserName = wxUserName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
