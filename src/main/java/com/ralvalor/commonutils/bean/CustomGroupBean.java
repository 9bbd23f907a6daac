/*
 * Pairs a group ID and name with a list of PersonBean members and a selection flag that starts
 * false. The member list starts as an empty ArrayList, so it is non-null unless setMemberList is
 * given null.
 */
package com.ralvalor.commonutils.bean;

import java.util.ArrayList;
import java.util.List;

public class CustomGroupBean {
	//分组ID
    private String groupId;
    //分组名
    private String groupName;

    private List<PersonBean> memberList=new ArrayList<PersonBean>();
    private boolean checked = false;
    
    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * Returns the live list rather than a copy, so adding or removing here changes the group
     * directly.
     */
    public List<PersonBean> getMemberList() {
        return memberList;
    }

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Stores the given reference without copying, so later changes to the caller's list show up in
     * this group.
     */
    public void setMemberList(List<PersonBean> memberList) {
        this.memberList = memberList;
    }

 
}
