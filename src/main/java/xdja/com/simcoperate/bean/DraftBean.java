/*
 * Holds a draft string and an at-person list of strings. The list starts as an empty ArrayList,
 * and its setter can replace it with another list or with null.
 */
package xdja.com.simcoperate.bean;

import java.util.ArrayList;
import java.util.List;

public class DraftBean {
    private List<String> atPersonList = new ArrayList();
    private String draftString;

    public List<String> getAtPersonList() {
        return this.atPersonList;
    }

    public String getDraftString() {
        return this.draftString;
    }

    public void setAtPersonList(List<String> atPersonList) {
        this.atPersonList = atPersonList;
    }

    public void setDraftString(String draftString) {
        this.draftString = draftString;
    }
}
