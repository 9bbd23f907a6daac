/*
 * Callback that the authorization receiver calls when a login succeeds.
 */
package com.ralvalor.jxclient.login.authorize;

public interface AuthorizeLoginObserver
{
    public void loginSuccess();

}
