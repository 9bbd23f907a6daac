/*
 * Plain holder for five values passed along together: a wxUser, whether the target is a group, the
 * target user or group id, a description and a session id. It has no defaults beyond null and
 * false.
 */
package xdja.com.simcoperate.bean.param;

public class TransmitBillParam {

    private String wxUser;
    private boolean isGroup;
    private String toUserOrGroup;
    private String describe;
    private String sessionId;

    public String getDescribe() {
        return describe;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getToUserOrGroup() {
        return toUserOrGroup;
    }

    public String getWxUser() {
        return wxUser;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setIsGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setToUserOrGroup(String toUserOrGroup) {
        this.toUserOrGroup = toUserOrGroup;
    }

    public void setWxUser(String wxUser) {
        this.wxUser = wxUser;
    }

}
