package com.ralvalor.jxclient.ydsw.srcx.bean;

/**
 * The account of another system bound to the user (analysis, OA, digital HR).
 */
public class ThridAccountBean {

    private String name;
    private String password;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
