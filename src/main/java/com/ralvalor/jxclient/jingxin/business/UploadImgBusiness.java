/*
 * Declares one upload call that takes an UploadImgBean and returns nothing.
 */
package com.ralvalor.jxclient.jingxin.business;

import com.ralvalor.jxclient.jingxin.bean.UploadImgBean;

/**
 * 类功能说明：上传头像 业务接口
 */
public interface UploadImgBusiness {


    void upload(UploadImgBean uploadImgBean);
}
