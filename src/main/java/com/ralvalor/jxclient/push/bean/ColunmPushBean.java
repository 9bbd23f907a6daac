/*
 * Push payload that carries a single ColumnBean alongside the fields inherited from BasePushBean,
 * exposed through a plain getter and setter.
 */
package com.ralvalor.jxclient.push.bean;

import com.ralvalor.jxclient.jingxun.bean.ColumnBean;

public class ColunmPushBean extends BasePushBean
{
    private ColumnBean columnBean;

    public ColumnBean getColumnBean()
    {
        return columnBean;
    }

    public void setColumnBean(ColumnBean columnBean)
    {
        this.columnBean = columnBean;
    }
}
