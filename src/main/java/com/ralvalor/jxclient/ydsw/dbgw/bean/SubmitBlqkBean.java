/*
 * Collects what is sent when submitting the handling of a document: session id, approval note,
 * opinion, and the document key and node id. The note and opinion match the spsm and yj fields of
 * SpyjBean, and ItemKey and NodeID are capitalised as in NbyjSubmitBean; nothing is validated
 * here.
 */
package com.ralvalor.jxclient.ydsw.dbgw.bean;

/**
 * 办理公文提交意见
 *
 */
public class SubmitBlqkBean {

    private String jsessionid;
    private String spsm;//审批说明
    private String yj;//意见
    private String ItemKey;//公文封装的关键字
    private String NodeID;//节点

    public String getItemKey() {
        return ItemKey;
    }

    public String getJsessionid() {
        return jsessionid;
    }

    public String getNodeID() {
        return NodeID;
    }

    public String getSpsm() {
        return spsm;
    }

    public String getYj() {
        return yj;
    }

    public void setItemKey(String itemKey) {
        ItemKey = itemKey;
    }

    public void setJsessionid(String jsessionid) {
        this.jsessionid = jsessionid;
    }

    public void setNodeID(String nodeID) {
        NodeID = nodeID;
    }

    public void setSpsm(String spsm) {
        this.spsm = spsm;
    }

    public void setYj(String yj) {
        this.yj = yj;
    }

}
