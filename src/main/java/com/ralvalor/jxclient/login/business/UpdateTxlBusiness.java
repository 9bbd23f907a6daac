/*
 * Contract for refreshing the locally stored contact directory from the server. checkUpdate drives
 * the documented sequence: check for server changes, download, write to a temporary database, then
 * copy into the formal database. updateDatafromTemp and updateFriendFromTmp expose that copy step
 * on its own. The department, person, friend and deletion steps take an isReUpdate flag, and the
 * person, frequent-contact and manual-friend updates throw no checked exception.
 */
package com.ralvalor.jxclient.login.business;

import com.ralvalor.commonutils.bean.base.BaseParams;
import com.ralvalor.commonutils.exception.JXException;

public interface UpdateTxlBusiness
{
    /**
     * 更新本地数据
     * 1)检测服务器是否有更新
     * 2)检测更新情况,
     *   如果有更新，进入步骤3
     *   否则，更新完成
     * 3)下载数据
     * 4)存入临时数据库
     * 5）从临时数据库获取数据存入正数数据库
     */
    public void checkUpdate(BaseParams params) throws JXException;
    /**
     * 更新单位信息
     */
    public void updateDepartData(boolean isReUpdate) throws JXException;
    /**
     * 更新个人信息
     */
    public void updatePersonData(boolean isReUpdate) throws JXException;

    /**
     * 更新好友信息
     */
    public void updateFriendData(boolean isReUpdate) throws JXException;

    /**
     * 从临时数据库获取数据存入正式数据库
     */
    public void updateDatafromTemp() throws JXException;

    /**
     * 删除通讯录数据
     */
    public void deletData(boolean isReUpdate);

    /**
     * 更新个人 特殊 电话号码信息
     */
    public void updatePerson();

    /**
     * 更新常用联系人
     */
    public void updateCylxr();

    /**
     * 更新手工维护好友
     */
    public void updateManualFriend();

    /**
     * 更新手工维护好友数据
     */
    public void updateFriendFromTmp() throws JXException;

}
