package com.ralvalor.jxclient.login.bean;

import com.ralvalor.commonutils.bean.base.BaseParams;

/**
 * Params of queryCommonContact: the person whose common contacts are asked for.
 */
public class UpdateCylxrParams extends BaseParams {
    private String code;

    public void setCode(String code) {
        this.code = code;
    }
}
