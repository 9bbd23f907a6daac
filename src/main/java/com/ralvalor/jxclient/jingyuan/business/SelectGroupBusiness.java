/*
 * Declares group queries: one returns the full group list, and the others each return a GroupInfo
 * chosen by group id, condition, search offset or the jp string; every method may throw.
 */
package com.ralvalor.jxclient.jingyuan.business;

import com.ralvalor.groupoperate.bean.GroupInfoBean;
import com.ralvalor.jxclient.jingxin.bean.GroupInfo;

import java.util.ArrayList;

public interface SelectGroupBusiness {

    ArrayList<GroupInfoBean> getGroups() throws Exception;

    GroupInfo getGroupInfo(String groupId) throws Exception;

    GroupInfo getGroupInfo(String groupCondition, String groupId) throws Exception;

    GroupInfo getSearchGroupInfoByGroupID(String s, String offset) throws Exception;

    GroupInfo getGroupInfoByGroupID(String groupID)throws Exception;

    GroupInfo getGroupInfoOrderByJp(String jp)throws Exception;
}
