package com.ralvalor.jxclient.login.bean;

import com.ralvalor.commonutils.bean.base.BaseParams;

/**
 * Params of jxmsLogin: the sign-in ticket.
 */
public class JxmsLoginBean extends BaseParams {
    private String bill;

    public void setBill(String bill) {
        this.bill = bill;
    }
}
