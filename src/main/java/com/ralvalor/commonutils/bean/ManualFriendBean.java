package com.ralvalor.commonutils.bean;

import java.util.List;

/**
 * The answer of updateManualPersonFriends: the friends added by hand, and the time to ask from
 * next.
 */
public class ManualFriendBean {
    private String lastUpdateTime;
    private List<String> userIds;

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public List<String> getUserIds() {
        return userIds;
    }
}
