/*
 * Carries one edit request for an existing group: its ID, a possibly new name, the people to add
 * and the people to remove. Both lists start empty, so a fresh object means no membership change.
 * GroupBusiness turns the add list into member beans and passes the remove list to the edit task
 * as it is.
 */
package com.ralvalor.groupoperate.param;

import java.util.ArrayList;

public class EditGroupParam
{
  private ArrayList<PersonParam> addGroupMembers;
  private ArrayList<PersonParam> delGroupMembers;
  private String groupId = "";
  private String groupName = "";

  public EditGroupParam()
  {
    this.addGroupMembers = new ArrayList();
    this.delGroupMembers = new ArrayList();
  }

  public ArrayList<PersonParam> getAddGroupMembers()
  {
    return this.addGroupMembers;
  }

  public ArrayList<PersonParam> getDelGroupMembers()
  {
    return this.delGroupMembers;
  }

  public String getGroupId()
  {
    return this.groupId;
  }

  public String getGroupName()
  {
    return this.groupName;
  }

  /**
   * Passing null is allowed here; GroupBusiness treats a null add list as no additions.
   */
  public void setAddGroupMembers(ArrayList<PersonParam> addGroupMembers)
  {
    this.addGroupMembers = addGroupMembers;
  }

  public void setDelGroupMembers(ArrayList<PersonParam> delGroupMembers)
  {
    this.delGroupMembers = delGroupMembers;
  }

  public void setGroupId(String groupId)
  {
    this.groupId = groupId;
  }

  public void setGroupName(String groupName)
  {
    this.groupName = groupName;
  }
}
