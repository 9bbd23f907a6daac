/*
 * One node of the contacts tree, holding either a person or a department, with isDept telling
 * which. getFirstTreeElement builds these nodes, links each child to its parent through parentNode
 * and collects the children in the parent's children list, using level 0 for the root department
 * and 1 for its direct entries. The expanded, enable, chosen and filled-children flags are plain
 * state that callers set and read.
 */
package com.ralvalor.jxclient.jingyuan.bean;

import com.ralvalor.commonutils.bean.DeptBean;
import com.ralvalor.commonutils.bean.PersonBean;

import java.util.List;

/**
 * 通讯录树的item
 *
 */
public class TreeElement {
    private PersonBean person;
    private DeptBean dept;
    private boolean isDept = false;
    private boolean hasChild = false;
    /**
     * The only flag that starts true, set in the constructor, so a new node is enabled unless a
     * caller turns it off.
     */
    private boolean isEnable;
    // 如果是部门并且是展开状态，则expanded为true
    private boolean expanded = false;
    private TreeElement parentNode;
    /**
     * Null until setChildren is called; getFirstTreeElement sets it only on the root node, so
     * child nodes built there keep a null list.
     */
    private List<TreeElement> children;
    private int level;
    private boolean isFillChildren = false;
    private boolean isChoosed = false;

    public TreeElement() {
        super();
        this.isEnable = true;
    }

    public List<TreeElement> getChildren() {
        return children;
    }

    public DeptBean getDept() {
        return dept;
    }

    public int getLevel() {
        return level;
    }

    public TreeElement getParentNode() {
        return parentNode;
    }

    public PersonBean getPerson() {
        return person;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public boolean isDept() {
        return isDept;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isFillChildren() {
        return isFillChildren;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public void setChildren(List<TreeElement> children) {
        this.children = children;
    }

    public void setChoosed(boolean isChoosed) {
        this.isChoosed = isChoosed;
    }

    public void setDept(DeptBean dept) {
        this.dept = dept;
    }

    /**
     * Overload of setDept(DeptBean): this one sets only the isDept flag, so a department node
     * needs both calls, one for the data and one for the flag.
     */
    public void setDept(boolean isDept) {
        this.isDept = isDept;
    }

    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setFillChildren(boolean isFillChildren) {
        this.isFillChildren = isFillChildren;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setParentNode(TreeElement parentNode) {
        this.parentNode = parentNode;
    }

    public void setPerson(PersonBean person) {
        this.person = person;
    }

}
