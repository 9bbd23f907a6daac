/*
 * Declares the contacts operations offered to the UI. In JingYuanBusinessImpl the list-returning
 * methods answer from the local ContactsDao, while setOffenPerson and the two FromS methods return
 * nothing and deliver their results later as Handler messages.
 */
package com.ralvalor.jxclient.jingyuan.business;

import com.ralvalor.commonutils.bean.GetPersonByIDSParam;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.jxclient.jingyuan.bean.GetPersonBySearchParam;
import com.ralvalor.jxclient.jingyuan.bean.TreeElement;

import java.util.List;

/**
 * 经远网络请求接口
 *
 */

public interface JingYuanBusiness {
    /**
     * opr picks the local follow-up once the server accepts: 1 stores a person, 0 passes null.
     */
    void setOffenPerson(Object request, int opr);

    void setOftenPserson(PersonBean bean) throws Exception;

    /**
     * 获取一级部门树节点列表
     */
    List<TreeElement> getFirstTreeElement();

    List<PersonBean> getOftenPsersons() throws Exception;

    /**
     * 通过分组条件查询person
     */
    List<PersonBean> getPersionsByGroupCondition(String groupId, String groupCondition) throws Exception;

    /**
     * 通过手机号获得人员信息
     */
    List<PersonBean> getPersionsByMobile(String mobile) throws Exception;

    PersonBean getPersonInfo(String s) throws Exception;

    /**
     * 通过ids获取
     */
    void getPersonsByIDSFromS(GetPersonByIDSParam param);

    /**
     * 根据帐号或手机号获取人员
     */
    List<PersonBean> getPersonsByMobileOrAccount(String mobileOrAccount) throws Exception;

    List<PersonBean> getPersonsByName(String name) throws Exception;

    /**
     * 模糊搜素
     */
    void getPersonsBySearchFromS(GetPersonBySearchParam param);

    List<PersonBean> getFriends() throws Exception ;
}
