package com.ralvalor.jxclient.jingxin.business;

import com.ralvalor.jxclient.jingxin.bean.FriendVerifyBean;
import com.ralvalor.jxclient.jingxin.bean.GroupVerifyBean;

import java.util.List;

import xdja.com.simcoperate.bean.verify.FriendVerify;
import xdja.com.simcoperate.bean.verify.GroupVerify;

/**
 * 类功能说明：好友验证 业务接口
 */
public interface FriendVerifyBusiness {
    /**
     * 单个同意/拒绝请求
     * @param friendVerify
     * @param isAgree
     * @throws Exception
     */
    void processRequestFriend(FriendVerify friendVerify,boolean isAgree) throws Exception;

    /**
     * 发送好友请求
     * @param userId
     * @param applyReason
     * @return
     * @throws Exception
     */
    boolean requestFriend(String userId,String applyReason) throws Exception;

    /**
     * 查询所有好友请求信息
     * @return
     * @throws Exception
     */
    List<FriendVerifyBean> getFriendVerifyList() throws Exception;

    /**
     * 查询所有群申请
     * @return
     * @throws Exception
     */
    List<GroupVerifyBean> getGroupVerifyList() throws Exception;

    /**
     * 删除所有好友请求信息
     * @return
     * @throws Exception
     */
    boolean clearFriendVerify() throws Exception;

    /**
     * 删除所有群申请
     * @return
     * @throws Exception
     */
    boolean clearGroupVerify() throws Exception;

    /**
     * 处理入群申请
     * @param groupVerify
     * @param isAgree
     * @throws Exception
     */
    void processRequestAddGroup(GroupVerify groupVerify,boolean isAgree) throws Exception;

}
