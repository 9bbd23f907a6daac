package com.ralvalor.jxclient.ydsw.login.bean;

/**
 * Reply of the OA session check (oa_ggzsandwdzs); LoginTask only needs it to be there, which
 * means the session is still valid.
 */
public class CheckSessionBean {
}
