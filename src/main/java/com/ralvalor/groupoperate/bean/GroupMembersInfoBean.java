/*
 * Describes one member of a group: user id, display name, owning group id, avatar summary, friend
 * flag, state and a pending add or delete code. Its identity is the user id with case ignored and
 * any "@domain" part dropped, which lets a bare id and a full address match the same member. Both
 * equals and hashCode apply that same normalisation, so the bean behaves consistently in sets and
 * maps.
 */
package com.ralvalor.groupoperate.bean;

import java.io.Serializable;

public class GroupMembersInfoBean
  implements Serializable
{
  /**
   * Row kinds for infoType; every member starts as Info_Type_Normail, and GroupBusiness also sets
   * that value explicitly.
   */
  public static final int Info_Type_Add_Layout = 20131;
  public static final int Info_Type_Normail = 20130;
  public static final String OPERATE_ADD = "a";
  public static final String OPERATE_DELETE = "d";
  public static final int STATE_FAILE = 0;
  public static final int STATE_OK = 1;
  private static final long serialVersionUID = 4237521901908310554L;
  private String avatar_summary = "";
  private String groupId = "";
  private int infoType = Info_Type_Normail;
  /**
   * Starts as true, so a member counts as a friend until setMyFriend(false) is called.
   */
  private boolean isMyFriend = true;
  private int mid;
  private int n_state;
  private String operate = "";
  private String showName = "";
  private String userId = "";

  public boolean equals(Object other)
  {
    if (other == null)
      return super.equals(other);
    GroupMembersInfoBean otherMember = (GroupMembersInfoBean)other;
    // user ids are compared case-insensitively, without the domain part
    try
    {
      // If either user id is null, toUpperCase throws and the catch below returns false.
      String otherId = otherMember.getUserId().toUpperCase();
      // Cuts at the first '@': "Alice@host" becomes "ALICE", and "alice" without a domain also
      // becomes "ALICE", so the two compare equal.
      if (otherId.indexOf("@") != -1)
        otherId = otherId.substring(0, otherId.indexOf("@"));
      String ownId = this.userId.toUpperCase();
      if (ownId.indexOf("@") != -1)
        ownId = ownId.substring(0, ownId.indexOf("@"));
      if ((otherMember.getUserId() != null) && (otherId.equals(ownId)))
        return true;
      // Different normalised ids fall back to Object identity, which is false for two distinct
      // instances.
      return super.equals(other);
    }
    catch (Exception e)
    {
    }
    return false;
  }

  public String getAvatarSummary()
  {
    return this.avatar_summary;
  }

  public String getGroupId()
  {
    return this.groupId;
  }

  public int getInfoType()
  {
    return this.infoType;
  }

  public int getMid()
  {
    return this.mid;
  }

  public int getN_state()
  {
    return this.n_state;
  }

  public String getOperate()
  {
    return this.operate;
  }

  public String getShowName()
  {
    return this.showName;
  }

  public String getUserId()
  {
    return this.userId;
  }

  public int hashCode()
  {
    // A null user id falls back to identity hashing, matching the identity fallback equals uses.
    if (this.userId == null)
      return super.hashCode();
    // Uses the same uppercase, cut-at-'@' form as equals, so "bob@x" and "BOB" share a hash code;
    // without it equal members could land in different hash buckets.
    String ownId = this.userId.toUpperCase();
    if (ownId.indexOf("@") != -1)
      ownId = ownId.substring(0, ownId.indexOf("@"));
    return ownId.hashCode();
  }

  public boolean isMyFriend()
  {
    return this.isMyFriend;
  }

  public void setAvatarSummary(String avatar_summary)
  {
    this.avatar_summary = avatar_summary;
  }

  public void setGroupId(String groupId)
  {
    this.groupId = groupId;
  }

  public void setInfoType(int infoType)
  {
    this.infoType = infoType;
  }

  public void setMid(int mid)
  {
    this.mid = mid;
  }

  public void setMyFriend(boolean isMyFriend)
  {
    this.isMyFriend = isMyFriend;
  }

  public void setN_state(int n_state)
  {
    this.n_state = n_state;
  }

  public void setOperate(String operate)
  {
    this.operate = operate;
  }

  public void setShowName(String showName)
  {
    this.showName = showName;
  }

  public void setUserId(String userId)
  {
    this.userId = userId;
  }
}
