/*
 * Declares the login contract: loginIn may fail with JXException, while loginOut throws no checked
 * exception.
 */
package com.ralvalor.jxclient.login.business;

import com.ralvalor.commonutils.exception.JXException;

public interface LoginBusiness
{
    /**
     * 登录查询
     */
    public void loginIn() throws  JXException;
    /**
     * 登出
     */
    public void loginOut();
}
