/*
 * Stores and reads chat groups and their members in two local tables: t_groupinfo holds one row
 * per group and t_groupMember holds one row per group and account. All access goes through the
 * insert, update, query and delete helpers inherited from the base class. Most writes use
 * update-then-insert, where an update that matches no row is followed by an insert, so callers
 * need not know whether the row exists. Most public methods lock on the instance, and an isSync
 * flag chooses between the plain helpers and their NoSynchronized variants. updateGroup writes a
 * provider group description into both tables inside one transaction, and the readers rebuild
 * beans from rows, some turning stored accounts into person ids.
 */
package com.ralvalor.groupoperate.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.ralvalor.groupoperate.bean.GroupInfoBean;
import com.ralvalor.groupoperate.bean.GroupMembersInfoBean;
import com.ralvalor.groupoperate.utils.GroupUtils;
import com.ralvalor.util.PersonUtils;
import com.ralvalor.xmppservice.bean.GroupDetailInfo_ProviderBean;
import com.ralvalor.xmppservice.bean.MemberDetailInfo_ProviderBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Inherits the table helpers, the db handle, mContext, the object lock field and the transaction
 * calls from GroupAbstractDao.
 */
public class GroupDao extends GroupAbstractDao {

    public GroupDao(Context context) {
        super(context);
    }
    /**
     * Upserts one group row keyed by c_groupId and returns true unless the final write reports -1;
     * a null bean returns false without touching the database.
     */
    public boolean insertGroupInfo(GroupInfoBean groupInfo,boolean isSync) {
        synchronized (this) {
            boolean isFlag = false;
            if (groupInfo != null) {
                ContentValues values = new ContentValues();
                values.put("c_groupId", groupInfo.getGroupId());
                values.put("c_groupname", groupInfo.getGroupName());
                values.put("c_group_state", groupInfo.getGroup_state());
                values.put("c_operate", groupInfo.getOperate());
                values.put("c_owner", groupInfo.getGroupOwner());
                values.put("c_jp", groupInfo.getGroup_jp());
                values.put("c_qp", groupInfo.getGroup_qp());
                values.put("c_group_members_num", groupInfo.getGroupNum());
                values.put("c_maxMID",groupInfo.getGroupMaxMid());
                // A row the members' notice stored first (without the name's spellings) takes these values.
                String[] id = {groupInfo.getGroupId()};
                // An update that matches no row returns 0, which is the signal to insert instead;
                // for a stored group the update alone is enough and no duplicate row appears.
                long result = isSync ? update("t_groupinfo", values, "c_groupId=?", id) : updateNoSynchronized("t_groupinfo", values, "c_groupId=?", id);
                if (result == 0) {
                    result = isSync ? insert("t_groupinfo", null, values) : insertNoSynchronized("t_groupinfo", null, values);
                }
                // Only -1 counts as failure, so both a one-row update and a new row id give true.
                if (result != -1) {
                    isFlag = true;
                }
            }
            return isFlag;
        }
    }

    /**
     * Inserts each member as a new row without checking for an existing one, so calling this twice
     * for the same group stores the accounts twice; an empty id or list returns false.
     */
    public boolean insertGroupMemberInfo(String groupId, ArrayList<GroupMembersInfoBean> membersInfo, boolean isSync) {
        synchronized (this) {
            boolean isFlag = false;
            if (groupId != null && !groupId.equals("") && membersInfo != null && membersInfo.size() > 0) {
                Iterator<GroupMembersInfoBean> it = membersInfo.iterator();
                while (it.hasNext()) {
                    GroupMembersInfoBean info = it.next();
                    // Entries whose info type is not Info_Type_Normail are skipped and written
                    // nowhere.
                    if (info.getInfoType() == GroupMembersInfoBean.Info_Type_Normail) {
                        ContentValues values = new ContentValues();
                        values.put("c_groupId", groupId);
                        values.put("c_account", info.getUserId());
                        values.put("c_nickName", info.getShowName());
                        values.put("c_account", info.getUserId());
                        values.put("c_pictureHash", info.getAvatarSummary());
                        values.put("c_operate", info.getOperate());
                        values.put("c_member_state", info.getN_state());
                        values.put("c_mid",info.getMid());
                         long result = isSync ? insert("t_groupMember", null, values) : insertNoSynchronized("t_groupMember", null, values);
                        // Stops at the first failed insert and returns false, but rows inserted
                        // before it stay in the table.
                        if (result == -1) {
                            return false;
                        }
                    }
                }
                isFlag = true;
            }
            return isFlag;
        }
    }

    /**
     * Like insertGroupMemberInfo but checks each account first, so re-sending a member list only
     * adds the newcomers; avatar hashes are not written here.
     */
    public boolean insertGroupMemberInfoForUpdate(String groupId, List<GroupMembersInfoBean> membersInfo, boolean isSync) {
        synchronized (this) {
            boolean isFlag = false;
            if (!TextUtils.isEmpty(groupId) && membersInfo != null && membersInfo.size() > 0) {
                for (GroupMembersInfoBean info : membersInfo) {
                    ContentValues values = new ContentValues();
                    values.put("c_groupId", groupId);
                    values.put("c_account", info.getUserId());
                    values.put("c_nickName", info.getShowName());
                    values.put("c_operate", info.getOperate());
                    values.put("c_member_state", info.getN_state());
                    values.put("c_mid", info.getMid());
                    String userId = info.getUserId();
                    int count = 0;
                    long result = 0;
                    // Counts the rows for this group and account pair; with members [x, y] where x
                    // is already stored, x gets count 1 and is skipped, y gets 0 and is inserted.
                    Cursor cursor = query("select count(c_account) from t_groupMember where c_groupId=? and c_account=?",
                            new String[]{groupId, userId});
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        count = cursor.getInt(0);
                        cursor.close();
                    }
                    // only insert members that are not stored yet
                    if (count < 1) {
                        result = isSync ? insert("t_groupMember", null, values) : insertNoSynchronized("t_groupMember", null, values);
                    }
                    // result stays 0 for skipped members, so only a real insert failure ends the
                    // loop with false.
                    if (result == -1) {
                        return false;
                    }
                }
                isFlag = true;
            }
            return isFlag;
        }
    }


    /**
     *  更新群基本信息
     * @param name
     * @return
     */
    public boolean setGroupNewName(String gId, String name,boolean isSync) {
        synchronized (this) {
            boolean isFlag = false;
            // Null or empty id or name returns false; so does an update that matches no row, since
            // a group that is not stored cannot be renamed here.
            if (gId != null && !gId.equals("") && name != null && !name.equals("")) {
                ContentValues values = new ContentValues();
                values.put("c_groupname", name);
                long result = isSync ? update("t_groupinfo", values, "c_groupId=?", new String[]{gId}) : updateNoSynchronized("t_groupinfo", values, "c_groupId=?", new String[]{gId});
                if (result != -1 && result != 0) {
                    isFlag = true;
                }
            }
            return isFlag;
        }
    }
    /**
     *  更新群基本信息
     * @param groupNum
     * @return
     */
    public boolean setGroupNum(String gId, String groupNum,boolean isSync) {
        synchronized (this) {
            boolean isFlag = false;
            // The member count is stored as the given string; true only when at least one row was
            // changed.
            if (gId != null && !gId.equals("") && groupNum != null && !groupNum.equals("")) {
                ContentValues values = new ContentValues();
                values.put("c_group_members_num", groupNum);
                long result = isSync ? update("t_groupinfo", values, "c_groupId=?", new String[]{gId}) : updateNoSynchronized("t_groupinfo", values, "c_groupId=?", new String[]{gId});
                if (result != -1 && result != 0) {
                    isFlag = true;
                }
            }
            return isFlag;
        }
    }


    /**
     * Recounts the stored member rows for the group and writes that number into
     * c_group_members_num, e.g. three rows for the group give "3".
     */
    public boolean  updateGroupNum(String gId, boolean isSync) {
       synchronized (this) {
           boolean isFlag = false;
           if (!TextUtils.isEmpty(gId)) {
               Cursor cursor = query("select count(*) from t_groupMember where c_groupId=?", new String[]{gId});
               if (cursor != null && cursor.getCount() > 0) {
                   cursor.moveToFirst();
                   int count = cursor.getInt(0);
                   // setGroupNum locks on the same instance again, which Java allows because
                   // monitors are reentrant, so this nested call does not block.
                   isFlag = setGroupNum(gId, count + "", isSync);
               }
               if (cursor != null) {
                   cursor.close();
               }
           }
           return isFlag;
       }
    }

    public boolean delMember(String gid, ArrayList<String> numberList) {
        synchronized (this) {
            boolean isFlag = false;
            // Uses the plain delete helper regardless of locking mode; an empty id or list returns
            // false without deleting anything.
            if (!TextUtils.isEmpty(gid) && numberList != null && numberList.size() > 0) {
                // Deletes in list order; an account that removes no row is passed over. With
                // [a, b, c] where b is not stored, a and c are deleted, and the result is true.
                for (String account:numberList) {
                    int result = delete("t_groupMember", "c_groupId=? and c_account=?", new String[]{gid, account});
                    if (result > 0) {
                        isFlag = true;
                    } else {
                        continue;
                    }
                }
            }
            return isFlag;
        }
    }

    /**
     * get all groupinfos from local database, without group members
     * @return
     */
    public ArrayList<GroupInfoBean> getGroups() {
        // Reads every group row without taking the instance lock and without members; an empty
        // table gives an empty list.
        ArrayList<GroupInfoBean> list = new ArrayList<GroupInfoBean>();
        Cursor cursor = null;
        try {
            cursor = query("t_groupinfo", null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    GroupInfoBean groupInfo = new GroupInfoBean();
                    groupInfo.setGroupId(cursor.getString(cursor
                            .getColumnIndex("c_groupId")));
                    groupInfo.setGroupName(cursor.getString(cursor
                            .getColumnIndex("c_groupname")));
                    // The stored owner account is converted to a person id on read, while
                    // changeGroupOwner and updateGroupTable store it as given.
                    groupInfo.setGroupOwner(GroupUtils.getPersonIdFromKakaId(cursor.getString(cursor
                            .getColumnIndex("c_owner"))));
                    groupInfo.setGroupNum(cursor.getString(cursor
                            .getColumnIndex("c_group_members_num")));
                    groupInfo.setGroupMmd5(cursor.getString(cursor
                            .getColumnIndex("c_mmd5")));
                    groupInfo.setGroupMaxMid(cursor.getString(cursor
                            .getColumnIndex("c_maxMID")));
                    groupInfo.setGroupMut(cursor.getString(cursor
                            .getColumnIndex("c_mut")));
                    groupInfo.setOperate(cursor.getString(cursor
                            .getColumnIndex("c_operate")));
                    groupInfo.setGroup_state(cursor.getInt(cursor
                            .getColumnIndex("c_group_state")));
                    groupInfo.setGroup_jp(cursor.getString(cursor
                            .getColumnIndex("c_jp")));
                    groupInfo.setGroup_qp(cursor.getString(cursor
                            .getColumnIndex("c_qp")));
                    list.add(groupInfo);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On an error the groups read before it are still returned, so a partial list cannot
            // be told apart from a full one.
            return list;
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return list;
    }

    /**
     * get basic infos of all groups from local database.
     * @return
     */
    public ArrayList<GroupDetailInfo_ProviderBean> getGroupsInfoForCheckUpdate() {
        // Builds one provider bean per stored group, for comparing local state with remote state;
        // the name spellings in c_jp and c_qp are not copied.
        synchronized (this) {
            ArrayList<GroupDetailInfo_ProviderBean> grouplist = new ArrayList<GroupDetailInfo_ProviderBean>();
            Cursor cursor = null;

            try {
                cursor = query("t_groupinfo", null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        GroupDetailInfo_ProviderBean info = new GroupDetailInfo_ProviderBean();
                        info.setGroupId(cursor.getString(cursor
                                .getColumnIndex("c_groupId")));
                        info.setName(cursor.getString(cursor
                                .getColumnIndex("c_groupname")));
                        // Unlike getGroups, the owner is passed on exactly as stored, without
                        // person-id conversion.
                        info.setOwner(cursor.getString(cursor
                                .getColumnIndex("c_owner")));
                        info.setMemberNumber(cursor.getString(cursor
                                .getColumnIndex("c_group_members_num")));
                        info.setMmd5(cursor.getString(cursor
                                .getColumnIndex("c_mmd5")));
                        info.setMaxMID(cursor.getString(cursor
                                .getColumnIndex("c_maxMID")));
                        info.setMut(cursor.getString(cursor
                                .getColumnIndex("c_mut")));
                        info.setOperate(cursor.getString(cursor
                                .getColumnIndex("c_operate")));
                        info.setN_state(cursor.getInt(cursor
                                .getColumnIndex("c_group_state")));
                        grouplist.add(info);
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any error returns null rather than the partial list, so callers must check for
                // null as well as for an empty list.
                return null;
            } finally {
                if(cursor != null){
                    cursor.close();
                }
            }
            return grouplist;
        }
    }

    /**
     * get group info by groupid in local database. include  group members
     *
     * @param groupId
     * @return
     */
    public GroupInfoBean getGroupInfo(String groupId) {
       // Locks on the inherited object field rather than on this instance, so it does not wait for
       // the writers that lock on the instance.
       synchronized (object) {
           GroupInfoBean group = null;
           Cursor cursor = query("t_groupinfo", null, "c_groupId=?",
                   new String[]{groupId});
           try {
               if (cursor != null) {
                   cursor.moveToFirst();
                   // Only the first matching row is read because of the break below; if no row
                   // matches, group stays null and null is returned.
                   while (!cursor.isAfterLast()) {
                       group = new GroupInfoBean();
                       group.setGroupId(cursor.getString(cursor
                               .getColumnIndex("c_groupId")));
                       group.setGroupName(cursor.getString(cursor
                               .getColumnIndex("c_groupname")));
                       group.setGroupOwner(GroupUtils.getPersonIdFromKakaId(cursor.getString(cursor
                               .getColumnIndex("c_owner"))));
                       group.setGroupNum(cursor.getString(cursor
                               .getColumnIndex("c_group_members_num")));
                       group.setGroupMmd5(cursor.getString(cursor
                               .getColumnIndex("c_mmd5")));
                       group.setGroupMaxMid(cursor.getString(cursor
                               .getColumnIndex("c_maxMID")));
                       group.setGroupMut(cursor.getString(cursor
                               .getColumnIndex("c_mut")));
                       group.setOperate(cursor.getString(cursor
                               .getColumnIndex("c_operate")));
                       group.setGroup_state(cursor.getInt(cursor
                               .getColumnIndex("c_group_state")));
                       group.setGroup_jp(cursor.getString(cursor
                               .getColumnIndex("c_jp")));
                       group.setGroup_qp(cursor.getString(cursor
                               .getColumnIndex("c_qp")));
                       // Members are attached through getGroupMembers, so their user ids are
                       // person ids and include mid, avatar hash and state.
                       ArrayList<GroupMembersInfoBean> memberList = getGroupMembers(group
                               .getGroupId());
                       if (memberList != null) {
                           group.setMemberList(memberList);
                       }
                       break;
                   }
               }
           } catch (Exception e) {
               e.printStackTrace();
           } finally {
               if (cursor != null) {
                   try {
                       cursor.close();
                   } catch (Exception e) {
                   }
               }
           }
           return group;
       }
    }

    /**
     * Reads c_maxMID straight through the db handle; returns -1 when db is null, when no row
     * matches or when the query throws.
     */
    public int getGroupMaxMID(String groupId) {
        synchronized (object) {
            int gmaxMID = -1;
            Cursor cursor = null;
            try {
                if(db != null) {
                    String maxMid = "select c_maxMID from t_groupinfo where c_groupId = ?";
                    cursor = db.rawQuery(maxMid, new String[]{groupId});
                    if (cursor != null) {
                        cursor.moveToFirst();
                        while(!cursor.isAfterLast()){
                            gmaxMID = cursor.getInt(cursor
                                    .getColumnIndex("c_maxMID"));
                            break;
                        }
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
                gmaxMID = -1;
            }
            finally{
                if(cursor!=null){
                    cursor.close();
                }
            }
            return  gmaxMID;
        }
    }

    /**
     * get some group member infos by group id.
     *
     * @param groupId
     * @return
     */
    public ArrayList<GroupMembersInfoBean> getGroupMembers(String groupId) {
        // Reads all member rows of the group without locking; an empty id gives an empty list
        // without a query, and an error gives whatever rows were read before it.
        ArrayList<GroupMembersInfoBean> members = new ArrayList<GroupMembersInfoBean>();
        if(!TextUtils.isEmpty(groupId)) {
            Cursor cursor = query("t_groupMember", null, "c_groupId = ?", new String[]{groupId});
            try {
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        GroupMembersInfoBean member = new GroupMembersInfoBean();
                        member.setGroupId(cursor.getString(cursor.getColumnIndex("c_groupId")));
                        // Stored accounts are turned into person ids here, unlike
                        // getGroupMembersInfo, which returns them unchanged.
                        member.setUserId(GroupUtils.getPersonIdFromKakaId(cursor.getString(cursor.getColumnIndex("c_account"))));
                        member.setShowName(cursor.getString(cursor.getColumnIndex("c_nickName")));
                        member.setMid(cursor.getInt(cursor.getColumnIndex("c_mid")));
                        member.setAvatarSummary(cursor.getString(cursor.getColumnIndex("c_pictureHash")));
                        member.setN_state(cursor.getInt(cursor.getColumnIndex("c_member_state")));
                        member.setOperate(cursor.getString(cursor.getColumnIndex("c_operate")));
                        members.add(member);
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return members;
    }

    /**
     * get group members infos by group id in local database.
     *
     * @param groupId
     * @return group members list
     */
    public ArrayList<GroupMembersInfoBean> getGroupMembersInfo(String groupId) {
        // Returns only id, raw account, nickname and operate for each member; mid, avatar and
        // state are left unset.
        synchronized (this) {
            ArrayList<GroupMembersInfoBean> membersList = new ArrayList<GroupMembersInfoBean>();
            if (groupId != null && !groupId.equals("")) {
                Cursor cursor = query("t_groupMember", null, "c_groupId=?", new String[]{groupId});
                try {
                    if (cursor != null) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            GroupMembersInfoBean info = new GroupMembersInfoBean();
                            info.setGroupId(cursor.getString(cursor
                                    .getColumnIndex("c_groupId")));
                            info.setUserId(cursor.getString(cursor
                                    .getColumnIndex("c_account")));
                            info.setShowName(cursor.getString(cursor
                                    .getColumnIndex("c_nickName")));
                            info.setOperate(cursor.getString(cursor
                                    .getColumnIndex("c_operate")));
                            membersList.add(info);
                            cursor.moveToNext();
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An error discards the rows read so far and returns null, while an empty
                    // group id returns an empty list.
                    membersList = null;
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
            return membersList;
        }
    }


    /**
     * get group name by groupId in local database
     */
    public String getGroupName(String gid) {
        synchronized (this) {
            // Starts as the empty string so that a missing group, a null id and a query error all
            // give "".
            String name = "";
            Cursor cursor = null;
            try {
                String sql = "select c_groupname from t_groupinfo where c_groupId =?;";
                cursor = query(sql, new String[]{gid});
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        name = cursor.getString(0);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                name = "";
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return name;
        }
    }


    /**
     * udpdate group info
     */
    public boolean updateGroup(GroupDetailInfo_ProviderBean info) {
        // Applies a provider description to the group row and, when a member list is present, to
        // the member rows, returning true only if both parts succeed.
        synchronized (this){
            boolean isFlag = false;
            // The lock from getLockObject is held around the whole transaction, on top of the
            // instance lock already taken.
            synchronized (getLockObject()) {
                beginTransaction();
                boolean isSuccess = false;
                try {
                    // Passes false so that both table helpers use the NoSynchronized calls inside
                    // the transaction opened here.
                    isSuccess = updateGroupTable(info, false);
                    boolean isSuccess2 = true;
                    // A null member list leaves the member table alone and counts as success, so
                    // only the group row is written.
                    if (isSuccess && info.getMemberList() != null) {
                        isSuccess2 = updateGroupMemberTable(info.getGroupId(), info.getMemberList(), false);
                    }
                    // The transaction is marked successful only when both steps succeed; an
                    // exception skips this and reaches endTransaction unmarked.
                    if (isSuccess2 && isSuccess) {
                        isFlag = true;
                        setTransactionSuccessful();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    endTransaction();
                }
            }
            return isFlag;
        }
    }

     /**
      * Stores the new owner account unchanged; true only if a stored group row was updated, so an
      * unknown group gives false.
      */
     public boolean  changeGroupOwner(String groupId, String account,boolean isSync) {
         synchronized (this) {
             boolean isFlag = false;
             if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(account)) {
                 ContentValues values = new ContentValues();
                 values.put("c_owner", account);
                 long result = isSync ? update("t_groupinfo", values, "c_groupId=?", new String[]{groupId}) : updateNoSynchronized("t_groupinfo", values, "c_groupId=?", new String[]{groupId});
                 if (result != -1 && result != 0) {
                     isFlag = true;
                 }
             }
             return isFlag;
         }
     }


    /**
     * Upserts the group row from a provider bean, always marking it with operate "u" and state
     * "1".
     */
    private boolean updateGroupTable(GroupDetailInfo_ProviderBean info, boolean isSync) {
        boolean isFlag = false;
        ContentValues values = new ContentValues();
        values.put("c_groupname", info.getName());
        // A null or empty owner is left out of the values, so the stored owner is kept instead of
        // being cleared.
        if (info.getOwner()!= null && !"".equals(info.getOwner())) {
            values.put("c_owner", info.getOwner());
        }
        values.put("c_group_members_num", info.getMemberNumber());
        values.put("c_mmd5", info.getMmd5());
        values.put("c_maxMID", info.getMaxMID());
        values.put("c_mut", info.getMut());
        values.put("c_operate", "u");
        values.put("c_group_state", "1");
        long result = isSync ? update("t_groupinfo", values, "c_groupId=?", new String[]{info.getGroupId()}) : updateNoSynchronized("t_groupinfo", values, "c_groupId=?", new String[]{info.getGroupId()});
        // No matching row means the id is added and the row inserted; a positive row id gives
        // true, while an existing row is counted only when exactly one row was updated.
        if (result == 0) {
            values.put("c_groupId", info.getGroupId());
            result = isSync ? insert("t_groupinfo", null, values) : insertNoSynchronized("t_groupinfo", null, values);
            if (result > 0) {
                isFlag = true;
            }
        } else if (result == 1) {
            isFlag = true;
        }
        return isFlag;
    }

    /**
     * First asks for person records of every member, then applies each entry by its operate code:
     * "d" deletes, while "u" and "a" upsert, and any other code is ignored.
     */
    private boolean updateGroupMemberTable(String gid, List<MemberDetailInfo_ProviderBean> list, boolean isSync) {
        boolean isFlag = true;
        int result = 0;
        // download person records of all members
        String pids = "";
        // Joins person ids with commas and no trailing comma, e.g. accounts for A, B and C give
        // "pA,pB,pC"; an empty list leaves pids empty and nothing is downloaded.
        for (int i=0;i<list.size();i++) {
            if (i==list.size()-1) {
                pids += GroupUtils.getPersonIdFromKakaId(list.get(i).getAccount());
            } else {
                pids +=GroupUtils.getPersonIdFromKakaId(list.get(i).getAccount())+",";
            }
        }
        if (!TextUtils.isEmpty(pids)) {
            PersonUtils.downLoadPerson(mContext, pids);
        }
        for (MemberDetailInfo_ProviderBean memberInfo : list) {
            // A delete that removes no row still passes, since only a negative count stops the
            // loop and returns false.
            if (memberInfo.getOperate().equals("d")) {
                ContentValues values = new ContentValues();
                values.put("c_member_state", "0");
                result = isSync ? delete("t_groupMember", "c_groupId=? and c_account=?", new String[]{gid,memberInfo.getAccount()}) : deleteNoSynchronized("t_groupMember", "c_groupId=? and c_account=?", new String[]{gid,memberInfo.getAccount()});
                if (result < 0) {
                    isFlag = false;
                    break;
                }
            } else if (memberInfo.getOperate().equals("u") || memberInfo.getOperate().equals("a")) {
                ContentValues values = new ContentValues();
                // The nickname is reset to the empty string on every update, and the row is marked
                // active with operate "u" whether the code was "u" or "a".
                values.put("c_nickName", "");
                values.put("c_mid", memberInfo.getMid());
                values.put("c_operate", "u");
                values.put("c_member_state", "1");
                result = isSync ? update("t_groupMember", values, "c_groupId=? and c_account=?", new String[]{gid, memberInfo.getAccount()}) : updateNoSynchronized("t_groupMember", values, "c_groupId=? and c_account=?", new String[]{gid, memberInfo.getAccount()});
                // No row for this pair means the group id and account are added and a new row is
                // inserted; an insert result of zero or less stops the loop with false.
                if (result == 0) {
                    values.put("c_groupId", gid);
                    values.put("c_account", memberInfo.getAccount());
                    long l = isSync ? insert("t_groupMember", null, values) : insertNoSynchronized("t_groupMember", null, values);
                    if (l <= 0) {
                        isFlag = false;
                        break;
                    }
                }  else if (result == -1) {
                    isFlag = false;
                }
            }
        }
        return isFlag;
    }

    /** 更新群组的最大mid号
     * @param gId
     * @param maxMid
     * @param isSync whether to use the synchronized database operations
     * @return
     */
    public boolean updateGroupInfo_maxMid(String gId, String maxMid,boolean isSync) {
        // Writes the largest message id for the group; the value may be an empty string, since
        // only null is rejected.
        synchronized (this) {
            boolean isFlag = false;
            if (!TextUtils.isEmpty(gId) && maxMid != null) {
                ContentValues values = new ContentValues();
                values.put("c_maxMID", maxMid);
                long result = isSync ? update("t_groupinfo", values, "c_groupId=?", new String[]{gId}) : updateNoSynchronized("t_groupinfo", values, "c_groupId=?", new String[]{gId});
                // Only -1 counts as failure, so a group with no stored row still gives true
                // although nothing was written.
                if (result != -1) {
                    isFlag = true;
                }
            }
            return isFlag;
        }
    }

    /**
     * delete group
     */
    public boolean deleteGroup(String gid) {
        // String.valueOf turns a null id into the text "null"; any non-negative count, including
        // zero rows, returns true, and member rows are left to deleteGroupMember.
        int result = delete("t_groupinfo", "c_groupId = ?", new String[]{String.valueOf(gid)});
        if (result < 0) {
            return false;
        }
        return true;
    }

    /**
     * Removes every member row of the group in one delete and, like deleteGroup, treats only a
     * negative count as failure.
     */
    public boolean deleteGroupMember(String gid) {
        int result = delete("t_groupMember", "c_groupId = ?", new String[]{String.valueOf(gid)});
        if (result < 0) {
            return false;
        }
        return true;
    }



}
