package com.ralvalor.jxclient.ydsw.dbgw.bean;

import java.io.Serializable;

/**
 * One choice of the approval note list (审批说明) offered when giving a leader instruction.
 */
public class SpyjCodeBean implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
