package com.ralvalor.jxclient.jingxin.bean;

/** An entry of the knowledge base (queryKnowledgeByTypeId): its title and text. */
public class KnowledgeBaseBean {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
