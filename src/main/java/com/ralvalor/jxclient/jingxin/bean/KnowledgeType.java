package com.ralvalor.jxclient.jingxin.bean;

/** A type of the knowledge base (queryKnowledgeType): its dictionary id and name. */
public class KnowledgeType {

    private String dictId;
    private String name;

    public String getDictId() {
        return dictId;
    }

    public void setDictId(String dictId) {
        this.dictId = dictId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
