/*
 * Upload parameter that adds the file information and the sender ID. SimcFileUpload rejects a null
 * file info or an empty sender ID.
 */
package xdja.com.simcoperate.http;

import xdja.com.simcoperate.bean.FileInfo;

/**
 * description 上传实体
 */
public class SimcUploadParameter extends SimcTransmiteParameter {
    private FileInfo fileInfo;
    private String senderId;

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    /** 获取发送人ID，上传时会转换为personId */
    public String getSenderId() {
        return senderId;
    }

    public void setFileInfo(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }
}
