package com.ralvalor.jxclient.jingxin.bean;

import com.ralvalor.jxclient.jingyuan.bean.GroupMemberBean;

import java.util.ArrayList;

/** A chat group as the group screens show it: id, name, owner, member count, members and the newest message id. */
public class GroupInfo {

    private String groupID;
    private String groupName;
    private String groupOwner;
    private String groupNum;
    private String groupMaxMid;
    private ArrayList<GroupMemberBean> groupMemberBeans;

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupOwner() {
        return groupOwner;
    }

    public void setGroupOwner(String groupOwner) {
        this.groupOwner = groupOwner;
    }

    public String getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(String groupNum) {
        this.groupNum = groupNum;
    }

    public String getGroupMaxMid() {
        return groupMaxMid;
    }

    public void setGroupMaxMid(String groupMaxMid) {
        this.groupMaxMid = groupMaxMid;
    }

    public ArrayList<GroupMemberBean> getGroupMemberBeans() {
        return groupMemberBeans;
    }

    public void setGroupMemberBeans(ArrayList<GroupMemberBean> groupMemberBeans) {
        this.groupMemberBeans = groupMemberBeans;
    }
}
