/*
 * Forwards friend request and group join request actions to SimcService and turns the stored
 * requests into display beans. The process, request and clear methods pass straight through with
 * the stored Context. The two list methods join each request with the requester's contact record
 * from ContactsDao and build the avatar URL from the file agent path and head image id. Requests
 * whose owner is not found in contacts are dropped. Both list methods return null rather than an
 * empty list when the service returns none.
 */
package com.ralvalor.jxclient.jingxin.business.impl;

import android.content.Context;
import android.text.TextUtils;

import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.commonutils.db.ContactsDao;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.jingxin.bean.FriendVerifyBean;
import com.ralvalor.jxclient.jingxin.bean.GroupVerifyBean;
import com.ralvalor.jxclient.jingxin.business.FriendVerifyBusiness;

import java.util.ArrayList;
import java.util.List;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.verify.FriendVerify;
import xdja.com.simcoperate.bean.verify.GroupVerify;

/**
 * <p/>
 * 类功能说明： 好友申请 业务接口的实现类
 */
public class FriendVerifyBusinessImpl implements FriendVerifyBusiness {
    /**
     * Passed to every SimcService call and used to open the contacts database.
     */
    private Context context;

    public FriendVerifyBusinessImpl(Context context) {
        this.context = context;
    }


    @Override
    public void processRequestFriend(FriendVerify friendVerify, boolean isAgree) throws Exception {
        // The service is fetched from the application singleton on each call rather than kept in a
        // field.
        SimcService simcService = JXClientApplication.getJXApplication().getSimcService();
        simcService.processRequestFriend(context, friendVerify, isAgree);
    }

    @Override
    public boolean requestFriend(String userId, String applyReason) throws Exception {
        SimcService simcService = JXClientApplication.getJXApplication().getSimcService();
        return simcService.requestFriend(context, userId, applyReason);
    }


    @Override
    public List<FriendVerifyBean> getFriendVerifyList() throws Exception {
        // Stays null when the service returns null or an empty list. If requests exist but none
        // match a contact, an empty list is returned instead.
        List<FriendVerifyBean> mFriendVerifyLists = null;
        SimcService simcService = JXClientApplication.getJXApplication().getSimcService();
        List<FriendVerify> friendVerifies = simcService.getFriendVerifyList(context);
        if (friendVerifies != null && friendVerifies.size() > 0) {
                mFriendVerifyLists = new ArrayList<>();
                for (int i = 0; i < friendVerifies.size(); i++) {
                    FriendVerifyBean verifyBean = new FriendVerifyBean();
                    FriendVerify verify = friendVerifies.get(i);
                    String userId = verify.getOwnerId();
                    verifyBean.setFriendVerify(verify);
                    String content = verify.getContent();
                    // The request's own text becomes the second line of the row.
                    verifyBean.setShowContent(content);
                    //用获取到的userId，用dao层查询数据库
                    ContactsDao contactsDao = new ContactsDao(context);
                    // A new ContactsDao is created for each request. A null result means the
                    // request is left out of the list.
                    PersonBean personInfo = contactsDao.getPersonInfo(userId);
                    if (personInfo != null) {
                        final PersonBean finalPersonInfo = personInfo;
                        if(!TextUtils.isEmpty(finalPersonInfo.getHeadImgID())){
                            // The URL is the file agent path followed directly by the head image
                            // id. Without an id, headerImgUrl stays null.
                            String imgUrl = AddressManager.getInstance().getAddress().getFileAgent_Path()+finalPersonInfo.getHeadImgID();
                            verifyBean.setHeaderImgUrl(imgUrl);
                        }
                        verifyBean.setPersonBean(personInfo);
                        // The contact's name becomes the row title, showing who sent the request.
                        verifyBean.setTalkName(personInfo.getName());
                        mFriendVerifyLists.add(verifyBean);
                    }
                }
        }
        return mFriendVerifyLists;
    }

    @Override
    public List<GroupVerifyBean> getGroupVerifyList() throws Exception {
        List<GroupVerifyBean> mGroupVerifyLists = null;
        SimcService simcService = JXClientApplication.getJXApplication().getSimcService();
        List<GroupVerify> groupVerifyList = simcService.getGroupVerifyList(context);
        if (groupVerifyList != null && groupVerifyList.size() > 0) {
            mGroupVerifyLists = new ArrayList<>();
            for (int i = 0; i < groupVerifyList.size(); i++) {
                GroupVerifyBean verifyBean = new GroupVerifyBean();
                GroupVerify verify = groupVerifyList.get(i);
                String userId = verify.getOwnerId();
                verifyBean.setGroupVerify(verify);
                // Here the title is the group name and the applicant's name goes into showContent,
                // the reverse of the friend list layout.
                verifyBean.setTalkName(verify.getGroupName());
                ContactsDao contactsDao = new ContactsDao(context);
                PersonBean personInfo = contactsDao.getPersonInfo(userId);
                // Applicants not found in contacts are left out, so the list can be shorter than
                // the service's list.
                if (personInfo != null) {
                    final PersonBean finalPersonInfo = personInfo;
                    if(!TextUtils.isEmpty(finalPersonInfo.getHeadImgID())){
                        String imgUrl = AddressManager.getInstance().getAddress().getFileAgent_Path()+finalPersonInfo.getHeadImgID();
                        verifyBean.setHeaderImgUrl(imgUrl);
                    }
                    verifyBean.setPersonBean(personInfo);
                    verifyBean.setShowContent(personInfo.getName());
                    mGroupVerifyLists.add(verifyBean);
                }
            }
        }
        return mGroupVerifyLists;
    }


    @Override
    public boolean clearFriendVerify() throws Exception {
        SimcService simcService = JXClientApplication.getJXApplication().getSimcService();
        // Returns the service's own result for deleting all friend requests.
        return simcService.clearFriendVerify(context);
    }

    @Override
    public boolean clearGroupVerify() throws Exception {
        SimcService simcService = JXClientApplication.getJXApplication().getSimcService();
        return simcService.clearGroupVerify(context);
    }

    @Override
    public void processRequestAddGroup(GroupVerify groupVerify, boolean isAgree) throws Exception {
        SimcService simcService = JXClientApplication.getJXApplication().getSimcService();
        simcService.processRequestAddGroup(context, groupVerify, isAgree);
    }

}
