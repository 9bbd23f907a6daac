package com.ralvalor.jxclient.jingxun.bean;

import java.util.List;

/**
 * A group of news columns, with its columns.
 */
public class GroupBean {
    private String id;
    private String name;
    private List<ColumnBean> columnList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ColumnBean> getColumnList() {
        return columnList;
    }

    public void setColumnList(List<ColumnBean> columnList) {
        this.columnList = columnList;
    }
}
