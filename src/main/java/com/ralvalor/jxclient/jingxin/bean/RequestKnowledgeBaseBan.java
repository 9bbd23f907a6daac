package com.ralvalor.jxclient.jingxin.bean;

import com.ralvalor.commonutils.bean.base.BaseParams;

/** Parameters of queryKnowledgeByTypeId: the knowledge type (dictionary entry) listed. */
public class RequestKnowledgeBaseBan extends BaseParams {

    private String dictId;

    public String getDictId() {
        return dictId;
    }

    public void setDictId(String dictId) {
        this.dictId = dictId;
    }
}
