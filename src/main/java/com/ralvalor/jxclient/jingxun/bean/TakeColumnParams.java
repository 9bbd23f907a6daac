/*
 * Carries the user code, column id and group id for a request that subscribes to a column. Its
 * fields are the same as those of CancelTakeColumnParams, and the rest comes from BaseParams.
 */
package com.ralvalor.jxclient.jingxun.bean;

import com.ralvalor.commonutils.bean.base.BaseParams;

/**
 * 订阅扩展栏参数
 */
public class TakeColumnParams extends BaseParams {

    private String code; //用户
    private String columnId; // 栏目id
    /**
     * Null until set.
     */
    private String groupId;

    public String getCode() {
        return code;
    }

    public String getColumnId() {
        return columnId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
