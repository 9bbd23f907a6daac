/*
 * Holds one chat group's identity, name, owner, state, pending operation and member list, and is
 * Serializable so it can be passed or stored as a whole. Every string field starts as "" and the
 * member list starts empty, so a freshly built bean has no null fields. Two beans count as the
 * same group when their group IDs match, and hashCode uses the same ID, so the bean can serve as a
 * key in hash-based collections. Members are held as GroupMembersInfoBean objects, added one at a
 * time or replaced as a whole list.
 */
package com.ralvalor.groupoperate.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupInfoBean
  implements Serializable
{
  /**
   * Owner uses 0 and an ordinary member uses 1, so a zero-initialised int reads as owner.
   */
  public static final int GROUP_MEMBER_TYPE_NORMAL = 1;
  public static final int GROUP_MEMBER_TYPE_OWNER = 0;
  /**
   * One-letter operation codes; GroupBusiness marks a newly created group with "a", the same value
   * as OPERATE_ADD.
   */
  public static final String OPERATE_ADD = "a";
  public static final String OPERATE_DELETE = "d";
  public static final String OPERATE_EXIT = "e";
  public static final String OPERATE_UPDATE = "u";
  /**
   * Values for group_state; GroupBusiness sets 1, the same value as enable_ok, on a new group,
   * while the constructor leaves it at 0.
   */
  public static final int enable_fail = 0;
  public static final int enable_ok = 1;
  private static final long serialVersionUID = 7284614223622499280L;
  private String groupID = "";
  private String groupMaxMid;
  private String groupMmd5;
  private String groupMut;
  private String groupName = "";
  private String groupNum = "";
  private String groupOwner;
  private String group_jp;
  private String group_qp;
  private int group_state;
  /**
   * Kept non-null by the constructor and addMember, but setMemberList can set it to null.
   */
  private List<GroupMembersInfoBean> memberList;
  private String operate;

  public GroupInfoBean()
  {
    this.groupMmd5 = "";
    this.groupMut = "";
    this.group_state = 0;
    this.operate = "";
    this.groupOwner = "";
    this.groupMaxMid = "";
    this.group_jp = "";
    this.group_qp = "";
    this.memberList = new ArrayList();
  }

  public void addMember(GroupMembersInfoBean member)
  {
    // Rebuilds the list if setMemberList left it null, so adding never fails on a null list.
    if (this.memberList == null)
      this.memberList = new ArrayList();
    this.memberList.add(member);
  }

  public boolean equals(Object other)
  {
    // super.equals(null) is Object identity against null, so this branch returns false.
    if (other == null)
      return super.equals(other);
    // Only the group ID decides equality; name, owner and members are ignored, so two snapshots of
    // the same group compare equal.
    if (this.groupID.equals(((GroupInfoBean)other).groupID))
      return true;
    return false;
  }

  public String getGroupId()
  {
    return this.groupID;
  }

  public String getGroupMaxMid()
  {
    return this.groupMaxMid;
  }

  public String getGroupMmd5()
  {
    return this.groupMmd5;
  }

  public String getGroupMut()
  {
    return this.groupMut;
  }

  public String getGroupName()
  {
    return this.groupName;
  }

  public String getGroupNum()
  {
    return this.groupNum;
  }

  public String getGroupOwner()
  {
    return this.groupOwner;
  }

  public String getGroup_jp()
  {
    return this.group_jp;
  }

  public String getGroup_qp()
  {
    return this.group_qp;
  }

  public int getGroup_state()
  {
    return this.group_state;
  }

  public GroupMembersInfoBean getMemberInfo(int index)
  {
    // An index at or past the end, or a null list, gives null instead of an
    // IndexOutOfBoundsException; for a list of 3, index 3 returns null.
    if ((this.memberList == null) || (this.memberList.size() <= index))
      return null;
    return (GroupMembersInfoBean)this.memberList.get(index);
  }

  public List<GroupMembersInfoBean> getMemberList()
  {
    return this.memberList;
  }

  public String getOperate()
  {
    return this.operate;
  }

  public int hashCode()
  {
    // A null ID hashes to 0 so hashCode does not throw after setGroupId(null).
    return this.groupID == null ? 0 : this.groupID.hashCode();
  }

  public void setGroupId(String groupID)
  {
    this.groupID = groupID;
  }

  public void setGroupMaxMid(String groupMaxMid)
  {
    this.groupMaxMid = groupMaxMid;
  }

  public void setGroupMmd5(String groupMmd5)
  {
    this.groupMmd5 = groupMmd5;
  }

  public void setGroupMut(String groupMut)
  {
    this.groupMut = groupMut;
  }

  public void setGroupName(String groupName)
  {
    this.groupName = groupName;
  }

  public void setGroupNum(String groupNum)
  {
    this.groupNum = groupNum;
  }

  public void setGroupOwner(String groupOwner)
  {
    this.groupOwner = groupOwner;
  }

  public void setGroup_jp(String group_jp)
  {
    this.group_jp = group_jp;
  }

  public void setGroup_qp(String group_qp)
  {
    this.group_qp = group_qp;
  }

  public void setGroup_state(int group_state)
  {
    this.group_state = group_state;
  }

  public void setMemberList(List<GroupMembersInfoBean> memberList)
  {
    this.memberList = memberList;
  }

  public void setOperate(String operate)
  {
    this.operate = operate;
  }
}
