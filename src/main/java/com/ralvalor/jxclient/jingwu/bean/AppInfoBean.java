/*
 * Serializable record of one app in the app center: its identity, display data, update file
 * location and checksum, and status flags. It holds plain fields with getters and setters and
 * contains no logic, so values are stored exactly as given.
 */
package com.ralvalor.jxclient.jingwu.bean;

import java.io.Serializable;

/**
 * The field names and types form the serialized form, so renaming or retyping a field changes what
 * stored copies decode into.
 */
public class AppInfoBean implements Serializable {
    private String appId;                // 应用ID
    private String appName;                //应用名称
    private String appDescription;                //应用描述
    private String appLogoFilePath;                //应用logo文件
    private String appTypeId;
    private String updateFileId;//更新文件ID
    private String updateFilePath;//更新文件路径
    private String appPackage;
    /**
     * A plain int, so it reads 0 until it is set.
     */
    private int appMode;
    /**
     * Checksum text for the update file, stored as given; its format is not checked here.
     */
    private String appFileMD5;
    /**
     * Size in bytes, held as a boxed Long, so it is null until set; unboxing it to a long before
     * it is set throws a NullPointerException.
     */
    private Long appFileSizeB;
    private boolean force;//是否强制升级
    private boolean hasNew;//是否有新版本
    private boolean isNew;//是否为上架新的app，上次应用中心没有存在
    private boolean installed;//是否被安装

    public String getAppDescription() {
        return appDescription;
    }

    public String getAppFileMD5() {
        return appFileMD5;
    }

    public Long getAppFileSizeB() {
        return appFileSizeB;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppLogoFilePath() {
        return appLogoFilePath;
    }

    public int getAppMode() {
        return appMode;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getAppTypeId() {
        return appTypeId;
    }

    public String getUpdateFileId() {
        return updateFileId;
    }

    public String getUpdateFilePath() {
        return updateFilePath;
    }

    public boolean isForce() {
        return force;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public boolean isInstalled() {
        return installed;
    }

    /**
     * Reads the flag that both setIsNew and setNew write.
     */
    public boolean isNew() {
        return isNew;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    public void setAppFileMD5(String appFileMD5) {
        this.appFileMD5 = appFileMD5;
    }

    public void setAppFileSizeB(Long appFileSizeB) {
        this.appFileSizeB = appFileSizeB;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppLogoFilePath(String appLogoFilePath) {
        this.appLogoFilePath = appLogoFilePath;
    }

    public void setAppMode(int appMode) {
        this.appMode = appMode;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setAppTypeId(String appTypeId) {
        this.appTypeId = appTypeId;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    /**
     * This setter and setNew both write the same isNew field, so either one can be called.
     */
    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setUpdateFileId(String updateFileId) {
        this.updateFileId = updateFileId;
    }

    public void setUpdateFilePath(String updateFilePath) {
        this.updateFilePath = updateFilePath;
    }
}
