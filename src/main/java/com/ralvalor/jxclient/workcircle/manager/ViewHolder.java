package com.ralvalor.jxclient.workcircle.manager;

/**
 * View 类的刷新接口
 */
public interface ViewHolder {
    /**
     * 刷新view
     */
    void refresh();
}
