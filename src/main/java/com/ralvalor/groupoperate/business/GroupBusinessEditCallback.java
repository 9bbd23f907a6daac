/*
 * Reports the result of a group edit request as broadcasts. The task calls editFail or
 * editSucceed, and each sends its own EDIT_GROUP action string through
 * GroupOperation.sendBoardCast; neither carries extra data, unlike create and delete.
 */
package com.ralvalor.groupoperate.business;

import android.content.Context;

import com.ralvalor.groupoperate.task.SendEditGroupTask;
import com.ralvalor.groupoperate.utils.GroupOperation;

class GroupBusinessEditCallback implements SendEditGroupTask.EditGroupCallBack {
    final GroupBusiness groupBusiness;
    
    final Context context;

    GroupBusinessEditCallback(GroupBusiness groupBusiness, Context context) {
        this.groupBusiness = groupBusiness;
        this.context = context;
    }

    @Override
    public void editFail() {
        GroupOperation.sendBoardCast(this.context,
                "com.ralvalor.swbg.base.actionEDIT_GROUP_FAIL");
    }

    @Override
    public void editSucceed() {
        GroupOperation.sendBoardCast(this.context,
                "com.ralvalor.swbg.base.actionEDIT_GROUP_SUCCEED");
    }
}
