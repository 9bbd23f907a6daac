/*
 * Plain holder for five strings: id, describe, fromUser, sessionId and wxUser. Each one is null
 * until it is set through its setter, and nothing is validated. Unlike TalkMessageBean, it does
 * not implement Serializable.
 */
package xdja.com.simcoperate.bean;

public class TransBillBean {
    private String describe;
    private String fromUser;
    private String id;
    private String sessionId;
    private String wxUser;

    public String getDescribe() {
        return this.describe;
    }

    public String getFromUser() {
        return this.fromUser;
    }

    public String getId() {
        return this.id;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getWxUser() {
        return this.wxUser;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setWxUser(String wxUser) {
        this.wxUser = wxUser;
    }
}
