/*
 * Holds one dictionary entry: a code, a display name, and a selection flag that starts false. It
 * also keeps a nested list of DicItem under the property jsjsbwx_scope.
 */
package com.ralvalor.jxclient.ydsw.hysq.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DicItemBean implements Serializable {

    private String code;
    private String name;
    /**
     * The underscore name gives the bean property jsjsbwx_scope. The getter and setter pass the
     * same list reference, with no copy made.
     */
    private ArrayList<DicItem> jsjsbwx_scope;
    private boolean choose = false;

    public String getCode() {
        return code;
    }

    public ArrayList<DicItem> getJsjsbwx_scope() {
        return jsjsbwx_scope;
    }

    public String getName() {
        return name;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setJsjsbwx_scope(ArrayList<DicItem> jsjsbwx_scope) {
        this.jsjsbwx_scope = jsjsbwx_scope;
    }

    public void setName(String name) {
        this.name = name;
    }

}
