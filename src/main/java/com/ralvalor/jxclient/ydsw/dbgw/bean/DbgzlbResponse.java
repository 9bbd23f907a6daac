/*
 * Wraps the to-do items returned for a list request; the setter stores the given list reference as
 * is, null included, with no copy.
 */
package com.ralvalor.jxclient.ydsw.dbgw.bean;

import com.ralvalor.jxclient.ydsw.bean.BaseBean;

import java.util.List;

/**
 * 待办列表返回bean
 *
 */
public class DbgzlbResponse extends BaseBean {
    public List<DbgzlbItemBean> getListGetToDoListBean() {
        return listGetToDoListBean;
    }

    public void setListGetToDoListBean(List<DbgzlbItemBean> listGetToDoListBean) {
        this.listGetToDoListBean = listGetToDoListBean;
    }

    private List<DbgzlbItemBean> listGetToDoListBean;
}
