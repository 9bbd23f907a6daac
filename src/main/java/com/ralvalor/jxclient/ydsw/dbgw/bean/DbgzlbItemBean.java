/*
 * Holds one to-do document entry as plain strings with getters and setters; DbgwAdapter shows
 * docalias and ddsj and reads bllx and sfyy to pick the icon and title weight, while itemkey and
 * nodeid are not read there.
 */
package com.ralvalor.jxclient.ydsw.dbgw.bean;

import com.ralvalor.jxclient.ydsw.bean.BaseBean;

public class DbgzlbItemBean extends BaseBean {
    private String docalias;// 文件标题
    private String bllx;// 办理类型	1办件2阅件
    private String nodeid;// 节点ID（与公文的处理有关）
    private String ddsj;//到达时间
    private String itemkey;//公文列表页不用(页面展现不用)公文封装对象的关键字 公文处理的时候传递此值
    /**
     * Only "1" counts as read in DbgwAdapter; null or any other value shows as unread.
     */
    private String sfyy;//是否已阅

    public String getBllx() {
        return bllx;
    }

    public String getDdsj() {
        return ddsj;
    }

    public String getDocalias() {
        return docalias;
    }

    public String getItemkey() {
        return itemkey;
    }

    public String getNodeid() {
        return nodeid;
    }

    public String getSfyy() {
        return sfyy;
    }

    public void setBllx(String bllx) {
        this.bllx = bllx;
    }

    public void setDdsj(String ddsj) {
        this.ddsj = ddsj;
    }

    public void setDocalias(String docalias) {
        this.docalias = docalias;
    }

    public void setItemkey(String itemkey) {
        this.itemkey = itemkey;
    }

    public void setNodeid(String nodeid) {
        this.nodeid = nodeid;
    }

    public void setSfyy(String sfyy) {
        this.sfyy = sfyy;
    }

}
