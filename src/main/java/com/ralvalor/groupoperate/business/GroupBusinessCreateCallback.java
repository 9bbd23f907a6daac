/*
 * Turns the result of a group-creation request into app-wide broadcasts. The task reports back
 * through createFail or createSucceed, and each sends its own action string through
 * GroupOperation.sendBoardCast.
 */
package com.ralvalor.groupoperate.business;

import android.content.Context;

import com.ralvalor.groupoperate.task.SendCreateRequestTask;
import com.ralvalor.groupoperate.utils.GroupOperation;

class GroupBusinessCreateCallback implements SendCreateRequestTask.CreateGroupCallBack {
    final GroupBusiness groupBusiness;
    
    final Context context;

    GroupBusinessCreateCallback(GroupBusiness groupBusiness, Context context) {
        this.groupBusiness = groupBusiness;
        this.context = context;
    }

    @Override
    public void createFail() {
        GroupOperation.sendBoardCast(this.context,
                "com.ralvalor.swbg.base.actionCREATE_GROUP_FAIL");

    }

    @Override
    public void createSucceed(String groupName) {
        // Unlike the failure case, this broadcast also carries the group name supplied by the
        // task, so receivers can tell which group was created.
        GroupOperation.sendBoardCast(this.context,
                "com.ralvalor.swbg.base.actionCREATE_GROUP_SUCCEED", groupName);
    }
}
