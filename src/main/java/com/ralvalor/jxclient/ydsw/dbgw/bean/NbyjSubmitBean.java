/*
 * Collects an internal-opinion submission: session id, internal person, opinion text, and the
 * document key and node id that identify the item being handled. Unlike the list beans it does not
 * extend BaseBean, and values are stored without any check.
 */
package com.ralvalor.jxclient.ydsw.dbgw.bean;

public class NbyjSubmitBean {
    private String jsessionid;
    private String Nbrxm;//内部人员
    private String Nbyj;//内部意见
    private String ItemKey;//公文关键字
    private String NodeID;//节点

    public String getItemKey() {
        return ItemKey;
    }

    public String getJsessionid() {
        return jsessionid;
    }

    public String getNbrxm() {
        return Nbrxm;
    }

    public String getNbyj() {
        return Nbyj;
    }

    public String getNodeID() {
        return NodeID;
    }

    public void setItemKey(String itemKey) {
        ItemKey = itemKey;
    }

    public void setJsessionid(String jsessionid) {
        this.jsessionid = jsessionid;
    }

    public void setNbrxm(String nbrxm) {
        Nbrxm = nbrxm;
    }

    public void setNbyj(String nbyj) {
        Nbyj = nbyj;
    }

    public void setNodeID(String nodeID) {
        NodeID = nodeID;
    }
}
