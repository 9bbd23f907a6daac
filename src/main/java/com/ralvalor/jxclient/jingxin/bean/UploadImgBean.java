/*
 * Parameter holder for a head image upload, handed to UploadImgBusiness.upload. It adds five
 * string fields to the inherited BaseParams and contains no logic.
 */
package com.ralvalor.jxclient.jingxin.bean;

import com.ralvalor.commonutils.bean.base.BaseParams;

/**
 * 类功能说明：上传头像 实体bean
 */
public class UploadImgBean extends BaseParams{
    private String personId;//用户账号
    private String fileType;//文件类型
    /**
     * Kept as a string, like fileSize, so the caller formats the number. Nothing here checks that
     * it lies within fileSize.
     */
    private String startPos;//文件头像文件的起始位置
    private String fileSize;//文件总大小
    /**
     * The whole Base64 text is held as one string in memory.
     */
    private String fileContent;//文件的内容，base64编码
    //----------------------------------以上是上传使用

    public String getFileContent() {
        return fileContent;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public String getPersonId() {
        return personId;
    }

    public String getStartPos() {
        return startPos;
    }

    public void setFileContent(String fileContent) {
        this.fileContent = fileContent;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setStartPos(String startPos) {
        this.startPos = startPos;
    }
}
