/*
 * Carries the user code and organisation id for a request that fetches the column groups and their
 * columns, on top of BaseParams.
 */
package com.ralvalor.jxclient.jingxun.bean;

import com.ralvalor.commonutils.bean.base.BaseParams;

/**
 * 获取扩展栏组织和和相关栏目列表
 */
public class GetGroupAndColumnParams extends BaseParams {

    private String code; //用户
    private String deptId; //组织Id

    public String getCode() {
        return code;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }
}
