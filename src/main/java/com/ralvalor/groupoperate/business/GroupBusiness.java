/*
 * Turns caller parameters into group and member beans and starts the tasks that create, edit,
 * dismiss or re-check groups; reads go straight to GroupDao. For a create, the group bean is built
 * first, because its freshly generated ID is copied into every member bean before both go to
 * SendCreateRequestTask. User and owner IDs without '@' get "@" plus Global.domain appended, so
 * the tasks always receive full addresses. The GroupMutCallBack passed to each task has an empty
 * getMut, so nothing here acts on the value it gets.
 */
package com.ralvalor.groupoperate.business;

import android.content.Context;

import com.ralvalor.groupoperate.bean.GroupInfoBean;
import com.ralvalor.groupoperate.bean.GroupMembersInfoBean;
import com.ralvalor.groupoperate.dao.GroupDao;
import com.ralvalor.groupoperate.param.CreateGroupParam;
import com.ralvalor.groupoperate.param.EditGroupParam;
import com.ralvalor.groupoperate.param.PersonParam;
import com.ralvalor.groupoperate.task.CheckGroupListAsyncTask;
import com.ralvalor.groupoperate.task.DelGroupAsyncTask;
import com.ralvalor.groupoperate.task.SendCreateRequestTask;
import com.ralvalor.groupoperate.task.SendEditGroupTask;
import com.ralvalor.groupoperate.utils.HanziToPinyin;
import com.ralvalor.util.ObjectUtil;
import com.ralvalor.xmppservice.Global;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GroupBusiness
{
  private GroupInfoBean getGroupInfo(CreateGroupParam param)
  {
    String groupName = param.getGroupName();
    // A random UUID with its hyphens removed gives a 32-character hex string as the new group's
    // ID.
    String groupId = UUID.randomUUID().toString().replace("-", "");
    GroupInfoBean groupInfo = new GroupInfoBean();
    groupInfo.setGroupName(groupName);
    groupInfo.setGroupId(groupId);
    // The two spelled forms of the name come from HanziToPinyin and are stored alongside the
    // original name.
    groupInfo.setGroup_jp(HanziToPinyin.getSimplicitySpell(groupName));
    groupInfo.setGroup_qp(HanziToPinyin.getFullSpell(groupName));
    groupInfo.setGroup_state(1);
    groupInfo.setOperate("a");
    // The member count is the number of persons passed in, so it depends on whether the caller
    // included the owner in that list.
    groupInfo.setGroupNum(String.valueOf(param.getPersons().size()));
    String ownerId = param.getOwnerId();
    // An owner ID of "1001" becomes "1001@" + Global.domain; an ID that already contains '@' is
    // used unchanged.
    if (!ownerId.contains("@"))
      ownerId = ownerId + "@" + Global.domain;
    groupInfo.setGroupOwner(ownerId);
    return groupInfo;
  }

  private ArrayList<GroupMembersInfoBean> getGroupMembers(EditGroupParam param)
  {
    ArrayList members = new ArrayList();
    // With no domain known, no member beans are built and an empty list is returned, because bare
    // IDs could not be completed.
    if (!ObjectUtil.stringIsEmpty(Global.domain))
    {
      List persons = param.getAddGroupMembers();
      // A null add list gives an empty result; EditGroupParam's setter can leave it null.
      if (persons != null)
        for (int i = 0; i < persons.size(); i++)
        {
          GroupMembersInfoBean member = new GroupMembersInfoBean();
          member.setShowName(((PersonParam)persons.get(i)).getPersonName());
          String userId = ((PersonParam)persons.get(i)).getPersonId();
          if (!userId.contains("@"))
            userId = userId + "@" + Global.domain;
          member.setUserId(userId);
          member.setGroupId(param.getGroupId());
          member.setInfoType(GroupMembersInfoBean.Info_Type_Normail);
          member.setN_state(GroupMembersInfoBean.STATE_OK);
          // Each bean here is marked as an addition; members to remove are passed to the edit task
          // separately as raw PersonParam objects.
          member.setOperate(GroupMembersInfoBean.OPERATE_ADD);
          members.add(member);
        }
    }
    return members;
  }

  private ArrayList<GroupMembersInfoBean> getGroupMembers(String groupId, CreateGroupParam param)
  {
    ArrayList members = new ArrayList();
    if (!ObjectUtil.stringIsEmpty(Global.domain))
    {
      List persons = param.getPersons();
      // Unlike the edit overload, this loop does not check the person list for null before using
      // it.
      for (int i = 0; i < persons.size(); i++)
      {
        GroupMembersInfoBean member = new GroupMembersInfoBean();
        member.setShowName(((PersonParam)persons.get(i)).getPersonName());
        String userId = ((PersonParam)persons.get(i)).getPersonId();
        if (!userId.contains("@"))
          userId = userId + "@" + Global.domain;
        member.setUserId(userId);
        // The same generated group ID goes on every member so they belong to the group bean built
        // alongside them.
        member.setGroupId(groupId);
        member.setInfoType(GroupMembersInfoBean.Info_Type_Normail);
        member.setN_state(GroupMembersInfoBean.STATE_OK);
        member.setOperate(GroupMembersInfoBean.OPERATE_ADD);
        members.add(member);
      }
    }
    return members;
  }

  public void checkGroup(Context context)
  {
    new CheckGroupListAsyncTask(context).execute(new Object[0]);
  }

  public void createGroup(Context context, CreateGroupParam param)
  {
    GroupInfoBean groupInfo = getGroupInfo(param);
    // Member beans are built from the ID already on groupInfo, so getGroupInfo must run first.
    new SendCreateRequestTask(context, groupInfo, getGroupMembers(groupInfo.getGroupId(), param), new GroupMutCallBack(context)
    {
      public void getMut(String mut)
      {
      }
    }).execute(new Object[0]);
  }

  public void dismissGroup(Context context, String groupId)
  {
    new DelGroupAsyncTask(context, groupId, new GroupMutCallBack(context)
    {
      public void getMut(String mut)
      {
      }
    }).execute(new Object[0]);
  }

  public void editGroup(Context context, EditGroupParam param)
  {
    ArrayList members = getGroupMembers(param);
    // New members go in as prepared beans, removed members as the untouched PersonParam list from
    // the caller.
    new SendEditGroupTask(context, param.getGroupId(), param.getGroupName(), members, param.getDelGroupMembers(), new GroupMutCallBack(context)
    {
      public void getMut(String mut)
      {
      }
    }).execute(new Object[0]);
  }

  public GroupInfoBean getGroupInfo(Context context, String groupId)
  {
    // A new GroupDao is made on each call; nothing is cached between reads.
    return new GroupDao(context).getGroupInfo(groupId);
  }

  public ArrayList<GroupInfoBean> getGroups(Context context)
  {
    return new GroupDao(context).getGroups();
  }
}
