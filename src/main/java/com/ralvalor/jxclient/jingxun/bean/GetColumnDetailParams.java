/*
 * Request parameters for a column-detail query, adding a code and a column id to BaseParams;
 * JingXunBusiness.getColumnDetail takes it.
 */
package com.ralvalor.jxclient.jingxun.bean;

import com.ralvalor.commonutils.bean.base.BaseParams;

public class GetColumnDetailParams extends BaseParams {
    private String code;
    private String columnId;

    public String getCode() {
        return this.code;
    }

    public String getColumnId() {
        return this.columnId;
    }

    public void setCode(String str) {
        this.code = str;
    }

    public void setColumnId(String str) {
        this.columnId = str;
    }
}
