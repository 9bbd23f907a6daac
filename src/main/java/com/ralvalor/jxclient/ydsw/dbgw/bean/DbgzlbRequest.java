package com.ralvalor.jxclient.ydsw.dbgw.bean;

import com.ralvalor.jxclient.ydsw.bean.BaseBean;

/**
 * 代办列表请求bean
 *
 */
public class DbgzlbRequest extends BaseBean {
    /**
     * All paging values are strings. Nothing here checks that StartRow and EndRow are numeric or
     * that StartRow ≤ EndRow.
     */
    private String TodoType;
    private String StartRow;
    private String EndRow;
    private String jsessionid;

    public String getEndRow() {
        return EndRow;
    }

    public String getJsessionid() {
        return jsessionid;
    }

    public String getStartRow() {
        return StartRow;
    }

    public String getTodoType() {
        return TodoType;
    }

    public void setEndRow(String endRow) {
        EndRow = endRow;
    }

    public void setJsessionid(String jsessionid) {
        this.jsessionid = jsessionid;
    }

    public void setStartRow(String startRow) {
        StartRow = startRow;
    }

    public void setTodoType(String todoType) {
        TodoType = todoType;
    }
}
