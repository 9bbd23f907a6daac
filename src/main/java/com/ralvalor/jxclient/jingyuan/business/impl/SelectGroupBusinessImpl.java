/*
 * Builds GroupInfo objects for one group by fetching its GroupInfoBean through GroupBusiness and
 * resolving each member id to a local PersonBean through ContactsDao. Every per-group method
 * copies the same five group fields, then builds the member list in its own way: owner first in
 * reversed member order, keyword-filtered with the owner flagged, name_jp-sorted without the
 * current user, name_jp-sorted with the owner moved to the front, or keyword-filtered without the
 * current user. These methods catch every exception inside their try and log it. They return null
 * when the bean is missing or the failure came before the GroupInfo was created, otherwise a
 * GroupInfo that may lack its member list.
 */
package com.ralvalor.jxclient.jingyuan.business.impl;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.util.LogUtils;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.commonutils.db.ContactsDao;
import com.ralvalor.groupoperate.bean.GroupInfoBean;
import com.ralvalor.groupoperate.bean.GroupMembersInfoBean;
import com.ralvalor.groupoperate.business.GroupBusiness;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.jingxin.bean.GroupInfo;
import com.ralvalor.jxclient.jingyuan.bean.GroupMemberBean;
import com.ralvalor.jxclient.jingyuan.business.SelectGroupBusiness;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组选择业务
 */
public class SelectGroupBusinessImpl implements SelectGroupBusiness {

    /**
     * Passed to every ContactsDao and GroupBusiness call made by this instance.
     */
    private Context mContext;
    /**群组业务*/
    private GroupBusiness mGroupBusiness;

    public SelectGroupBusinessImpl(Context context) {
        this.mContext = context;
        // Created once per instance and shared by all lookup methods.
        mGroupBusiness = new GroupBusiness();
    }

    /**
     * Puts the owner first, then the other members in reverse member-list order. For members [A,
     * B(owner), C], i=2 adds B and then C, i=1 skips B, and i=0 adds A, giving [B, C, A]. The
     * owner is added even when absent from the member list, but an empty list adds nobody.
     */
    @Override
    public GroupInfo getGroupInfo(String groupId){
        // A fresh DAO per call; nothing is cached between lookups.
        ContactsDao contactsDao = new ContactsDao(mContext);
        GroupInfo groupInfo = null;
        try {

            GroupInfoBean groupInfoBean = mGroupBusiness.getGroupInfo(mContext,groupId);
            if(groupInfoBean != null){
                groupInfo = new GroupInfo();
                groupInfo.setGroupID(groupInfoBean.getGroupId());
                groupInfo.setGroupName(groupInfoBean.getGroupName());
                groupInfo.setGroupOwner(groupInfoBean.getGroupOwner());
                groupInfo.setGroupNum(groupInfoBean.getGroupNum());
                groupInfo.setGroupMaxMid(groupInfoBean.getGroupMaxMid());
                String groupManagerID = groupInfoBean.getGroupOwner();
                ArrayList<GroupMemberBean> infoBeans = null;
                if(groupInfoBean.getMemberList() != null){
                    infoBeans = new ArrayList<>();
                    // Walks backwards, so the first iteration is the one that inserts the owner at
                    // index 0.
                    for (int i = groupInfoBean.getMemberList().size()-1; i >= 0 ; i--) {
                        //群主放在最前面
                        if(i == groupInfoBean.getMemberList().size()-1){
                            // A null PersonBean here or below makes the name getter throw, which
                            // lands in the catch and leaves the member list unset.
                            PersonBean manageInfo = contactsDao.getPersonInfo(groupManagerID);
                            infoBeans.add(new GroupMemberBean(groupManagerID, manageInfo.getName(), manageInfo.getHeadImgID(),manageInfo.getName_jp()));
                        }
                        // Skips the owner's own entry so it is not listed twice after being
                        // inserted up front.
                        if(!groupManagerID.equals(groupInfoBean.getMemberInfo(i).getUserId())){
                            PersonBean personBean = contactsDao.getPersonInfo(groupInfoBean.getMemberInfo(i).getUserId());
                            // The member id is taken from the contact record, not from the group's
                            // member entry.
                            infoBeans.add(new GroupMemberBean(personBean.getPerson_id(),
                                                              personBean.getName(),
                                                              personBean.getHeadImgID(),
                                                              personBean.getName_jp()));
                        }
                    }
                }
                // Stays null when the group has no member list, which callers can tell apart from
                // an empty list.
                groupInfo.setGroupMemberBeans(infoBeans);
            }
        }catch (Exception e) {
            // Errors are only logged; the partly filled groupInfo, or null, is still returned.
            JXLog.e("swbg","获取本地头像bean出错==============>");
        }
        return groupInfo;
    }

    /**
     * Only contacts matching key are kept, in the order the DAO returns them. The owner is marked
     * with setManager instead of being moved. Only the ContactsDao construction lies outside the
     * try, so that is the only failure that can reach the declared throws.
     */
    @Override
    public GroupInfo getGroupInfo(String groupId,String key) throws Exception {
        ContactsDao contactsDao = new ContactsDao(mContext);
        GroupInfo groupInfo = null;
        try {

            GroupInfoBean groupInfoBean = mGroupBusiness.getGroupInfo(mContext,groupId);

            if(groupInfoBean != null){
                groupInfo = new GroupInfo();

                groupInfo.setGroupID(groupInfoBean.getGroupId());
                groupInfo.setGroupName(groupInfoBean.getGroupName());
                groupInfo.setGroupOwner(groupInfoBean.getGroupOwner());
                groupInfo.setGroupNum(groupInfoBean.getGroupNum());
                groupInfo.setGroupMaxMid(groupInfoBean.getGroupMaxMid());
                String groupManagerID = groupInfoBean.getGroupOwner();
                ArrayList<GroupMemberBean> infoBeans = null;
                if(groupInfoBean.getMemberList() != null){
                    // Sizes the id array exactly to the member list, so every slot is filled by
                    // the loop below.
                    int cout = groupInfoBean.getMemberList().size();
                    infoBeans = new ArrayList<>();
                    String[] personIds = new String[cout] ;
                    int index = 0;
                    // Copies user ids in member-list order; the DAO decides the final order.
                    for (GroupMembersInfoBean bean : groupInfoBean.getMemberList()) {
                        personIds[index] = bean.getUserId();
                        index++;
                    }
                    // Members with no matching local contact, or not matching key, do not appear
                    // in the result.
                    List<PersonBean> personBeans = contactsDao.getPersonBeans(personIds,key);
                    //添加群成员列表
                    for (PersonBean personBean : personBeans) {
                        GroupMemberBean groupMemberBean = new GroupMemberBean(personBean.getPerson_id(),
                                personBean.getName(),
                                personBean.getHeadImgID(),
                                personBean.getName_jp());
                        // TextUtils.equals also treats two nulls as equal, so a null owner id
                        // would flag a contact whose id is null.
                        if(TextUtils.equals(personBean.getPerson_id(),groupManagerID)){
                            groupMemberBean.setManager(true);
                        }
                        infoBeans.add(groupMemberBean);
                    }
                }
                groupInfo.setGroupMemberBeans(infoBeans);
            }
        }catch (Exception e) {
            JXLog.e("swbg","获取本地头像bean出错==============>");
        }

        return groupInfo;
    }

    /**
     * Lists members in the DAO's name_jp order and leaves out the signed-in user. The owner is
     * neither flagged nor moved.
     */
    @Override
    public GroupInfo getGroupInfoByGroupID(String groupId) throws Exception {
        ContactsDao contactsDao = new ContactsDao(mContext);
        GroupInfo groupInfo = null;
        try {
            GroupInfoBean groupInfoBean = mGroupBusiness.getGroupInfo(mContext,groupId);
            if(groupInfoBean != null){
                groupInfo = new GroupInfo();
                groupInfo.setGroupID(groupInfoBean.getGroupId());
                groupInfo.setGroupName(groupInfoBean.getGroupName());
                groupInfo.setGroupOwner(groupInfoBean.getGroupOwner());
                groupInfo.setGroupNum(groupInfoBean.getGroupNum());
                groupInfo.setGroupMaxMid(groupInfoBean.getGroupMaxMid());
                // The current user's id, read from the application config on each call.
                String myPersonID = JXClientApplication.getJXApplication().getAppConfig().getPersonId();
                ArrayList<GroupMemberBean> infoBeans = null;
                if(groupInfoBean.getMemberList() != null){
                    int cout = groupInfoBean.getMemberList().size();
                    infoBeans = new ArrayList<>();
                    String[] personIds = new String[cout] ;
                    int i = 0;
                    for (GroupMembersInfoBean bean : groupInfoBean.getMemberList()) {
                        personIds[i] = bean.getUserId();
                        i++;
                    }
                    List<PersonBean> friendList = contactsDao.getPersonInfoOrderByJp(personIds);

                    for (PersonBean personBean : friendList) {
                        // Excludes the signed-in user so a picker never offers oneself.
                        if(!TextUtils.equals(personBean.getPerson_id(),myPersonID)){
                            infoBeans.add(new GroupMemberBean(personBean.getPerson_id(),
                                    personBean.getName(),
                                    personBean.getHeadImgID(),
                                    personBean.getName_jp()));
                        }
                    }
                }
                groupInfo.setGroupMemberBeans(infoBeans);
            }
        }catch (Exception e) {
            JXLog.e("swbg","获取本地头像bean出错==============>");
        }

        return groupInfo;
    }



    /**
     * Sorts members by name_jp through the DAO, then flags the owner and moves it to index 0. For
     * DAO order [A, B(owner), C], the list grows [A], then [B, A], then [B, A, C]. The other
     * members keep their sorted order.
     */
    @Override
    public GroupInfo getGroupInfoOrderByJp(String groupId) throws Exception {
        ContactsDao contactsDao = new ContactsDao(mContext);
        GroupInfo groupInfo = null;
        try {

            GroupInfoBean groupInfoBean = mGroupBusiness.getGroupInfo(mContext,groupId);
            if(groupInfoBean != null){
                groupInfo = new GroupInfo();
                groupInfo.setGroupID(groupInfoBean.getGroupId());
                groupInfo.setGroupName(groupInfoBean.getGroupName());
                groupInfo.setGroupOwner(groupInfoBean.getGroupOwner());
                groupInfo.setGroupNum(groupInfoBean.getGroupNum());
                groupInfo.setGroupMaxMid(groupInfoBean.getGroupMaxMid());
                String groupManagerID = groupInfoBean.getGroupOwner();
                ArrayList<GroupMemberBean> infoBeans = null;
                if(groupInfoBean.getMemberList() != null){
                    int cout = groupInfoBean.getMemberList().size();
                    infoBeans = new ArrayList<>();
                    String[] personIds = new String[cout] ;
                    int index = 0;
                    for (GroupMembersInfoBean bean : groupInfoBean.getMemberList()) {
                        personIds[index] = bean.getUserId();
                        index++;
                    }
                    List<PersonBean> personBeans = contactsDao.getPersonInfoOrderByJp(personIds);
                    for (PersonBean bean : personBeans) {
                        //群主
                        if(TextUtils.equals(bean.getPerson_id(),groupManagerID)){
                            GroupMemberBean groupMemberBean = new GroupMemberBean(groupManagerID, bean.getName(), bean.getHeadImgID(),bean.getName_jp());
                            groupMemberBean.setManager(true);
                            // Inserting at 0 puts the owner on top wherever it appeared in the
                            // sorted list.
                            infoBeans.add(0,groupMemberBean);
                        }else{
                            infoBeans.add(new GroupMemberBean(bean.getPerson_id(),
                                    bean.getName(),
                                    bean.getHeadImgID(),
                                    bean.getName_jp()));
                        }
                    }
                }
                groupInfo.setGroupMemberBeans(infoBeans);
            }
        }catch (Exception e) {
            // Logged through LogUtils rather than JXLog, unlike the first three lookups.
            LogUtils.e("获取本地头像bean出错==============>");
        }

        return groupInfo;
    }

    /**
     * A straight pass-through, so any exception from GroupBusiness reaches the caller.
     */
    @Override
    public ArrayList<GroupInfoBean> getGroups() throws Exception {
        return mGroupBusiness.getGroups(mContext);
    }

    /**
     * Combines the keyword filter of getPersonBeans with leaving out the signed-in user. The owner
     * is not marked.
     */
    @Override
    public GroupInfo getSearchGroupInfoByGroupID(String groupId, String key) throws Exception {
        ContactsDao contactsDao = new ContactsDao(mContext);
        GroupInfo groupInfo = null;
        try {
            GroupInfoBean groupInfoBean = mGroupBusiness.getGroupInfo(mContext,groupId);
            if(groupInfoBean != null){
                groupInfo = new GroupInfo();
                groupInfo.setGroupID(groupInfoBean.getGroupId());
                groupInfo.setGroupName(groupInfoBean.getGroupName());
                groupInfo.setGroupOwner(groupInfoBean.getGroupOwner());
                groupInfo.setGroupNum(groupInfoBean.getGroupNum());
                groupInfo.setGroupMaxMid(groupInfoBean.getGroupMaxMid());
                String ownerID = groupInfoBean.getGroupOwner();
                String myPersonID = JXClientApplication.getJXApplication().getAppConfig().getPersonId();
                ArrayList<GroupMemberBean> infoBeans = null;
                if(groupInfoBean.getMemberList() != null){
                    int cout = groupInfoBean.getMemberList().size();
                    infoBeans = new ArrayList<>();
                    String[] personIds = new String[cout] ;
                    int i = 0;
                    for (GroupMembersInfoBean bean : groupInfoBean.getMemberList()) {
                        personIds[i] = bean.getUserId();
                        i++;
                    }
                    //通过keyword获得群成员列表
                    List<PersonBean> friendList = contactsDao.getPersonBeans(personIds,key);

                    for (PersonBean bean : friendList) {
                        //不是自己的人员
                        if(!TextUtils.equals(bean.getPerson_id(),myPersonID)){
                            infoBeans.add(new GroupMemberBean(bean.getPerson_id(),
                            bean.getName(),
                            bean.getHeadImgID(),
                            bean.getName_jp()));
                        }
                    }
                }
                groupInfo.setGroupMemberBeans(infoBeans);
            }
        }catch (Exception e) {
            LogUtils.e("获取本地头像bean出错==============>");
        }

        return groupInfo;
    }
}
