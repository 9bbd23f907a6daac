/*
 * Serializable holder for an account's authorization data: its security administrator, the granted
 * permission names, the administrator account that granted them, and the security domain's default
 * groups. Setters store the given lists as they are, and getters return those same lists, so
 * changing a returned list changes the bean.
 */
package xdja.com.simcoperate.bean.check;

import java.io.Serializable;
import java.util.List;

/**
 * 描述:授权信息
 */
public class CheckAuthorizeData implements Serializable {

    /**
     * Fixed serial version; changing it stops instances serialized under the old value from being
     * read back.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 账号对应的安全管理员
     */
    private String administrator;

    /**
     * 账号被授权的权限
     */
    private List<String> authorizeList;

    /**
     * 账号被授权的安全管理员账号
     */
    private String authorizeName;

    /**
     * 安全域默认群
     */
    private List<String> groupList;

    public String getAdministrator() {
        return administrator;
    }

    public List<String> getAuthorizeList() {
        return authorizeList;
    }

    public String getAuthorizeName() {
        return authorizeName;
    }

    public List<String> getGroupList() {
        return groupList;
    }

    public void setAdministrator(String administrator) {
        this.administrator = administrator;
    }

    public void setAuthorizeList(List<String> authorizeList) {
        this.authorizeList = authorizeList;
    }

    public void setAuthorizeName(String authorizeName) {
        this.authorizeName = authorizeName;
    }

    public void setGroupList(List<String> groupList) {
        this.groupList = groupList;
    }
}
