/*
 * Groups an item's detail: the application itself, the buttons offered for it, and its approval
 * records. The setters store the given lists by reference, so callers share the same instances,
 * and the getters return null for anything never set.
 */
package com.ralvalor.jxclient.ydsw.hysq.bean;

import java.util.List;

/**
 * 待办事项详情
 * 
 */
public class DbrwDetailResponse {

    private DbrwItemBean apply;
    private List<BtnBean> btns;
    private List<ApproveRecord> approveRecord;

    public DbrwItemBean getApply() {
        return apply;
    }

    public List<ApproveRecord> getApproveRecord() {
        return approveRecord;
    }

    public List<BtnBean> getBtns() {
        return btns;
    }

    public void setApply(DbrwItemBean apply) {
        this.apply = apply;
    }

    public void setApproveRecord(List<ApproveRecord> approveRecord) {
        this.approveRecord = approveRecord;
    }

    public void setBtns(List<BtnBean> btns) {
        this.btns = btns;
    }

}
