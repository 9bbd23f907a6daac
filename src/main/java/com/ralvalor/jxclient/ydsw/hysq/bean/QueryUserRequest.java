/*
 * Holds the inputs for a candidate-user lookup: the acting user id, the applicant's user id, and a
 * groupId and taskKey pair of the kind that BtnBean also carries. All four are plain strings that
 * stay null until set.
 */
package com.ralvalor.jxclient.ydsw.hysq.bean;

/**
 * 网络请求候选人Request
 * 
 */
public class QueryUserRequest {

    private String userId;
    private String applyUserId;
    private String groupId;
    private String taskKey;

    public String getApplyUserId() {
        return applyUserId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public String getUserId() {
        return userId;
    }

    public void setApplyUserId(String applyUserId) {
        this.applyUserId = applyUserId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
