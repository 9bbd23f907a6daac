/*
 * Groups one detail result: a ResyhsnSrjcxx title record, two ResBar lists named bar104 and
 * bar101, and a ResTab list, each stored and returned by plain accessors.
 */
package com.ralvalor.jxclient.ydsw.yhscx.bean;

import java.util.List;

public class ResDetailItem {

    private ResyhsnSrjcxx title;
    /**
     * Setters store the given list reference and getters return it, so changes through a returned
     * list show up here; an unset list is null, not empty.
     */
    private List<ResBar> bar104;
    private List<ResBar> bar101;
    private List<ResTab> tab;

    public ResyhsnSrjcxx getTitle() {
        return title;
    }

    public void setTitle(ResyhsnSrjcxx title) {
        this.title = title;
    }

    public List<ResBar> getBar104() {
        return bar104;
    }

    public void setBar104(List<ResBar> bar104) {
        this.bar104 = bar104;
    }

    public List<ResBar> getBar101() {
        return bar101;
    }

    public void setBar101(List<ResBar> bar101) {
        this.bar101 = bar101;
    }

    public List<ResTab> getTab() {
        return tab;
    }

    public void setTab(List<ResTab> tab) {
        this.tab = tab;
    }
}
