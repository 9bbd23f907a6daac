package com.ralvalor.jxclient.jingxin.bean;

import com.ralvalor.xmppservice.bean.UnReadMsg;

/** A group message that mentions me and is not read yet: who wrote it, the message and its row. */
public class UnReadAtMsg {

    private String name;
    private UnReadMsg unReadMsg;
    private int postion;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UnReadMsg getUnReadMsg() {
        return unReadMsg;
    }

    public void setUnReadMsg(UnReadMsg unReadMsg) {
        this.unReadMsg = unReadMsg;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }
}
