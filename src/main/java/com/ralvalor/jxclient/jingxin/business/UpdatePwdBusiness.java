package com.ralvalor.jxclient.jingxin.business;

/**
 * 类功能说明： 修改密码 业务接口
 */
public interface UpdatePwdBusiness {

    /**
     * Takes an untyped object; the implementation decides what it must hold.
     */
    void UpdatePassWord(Object object);
}
