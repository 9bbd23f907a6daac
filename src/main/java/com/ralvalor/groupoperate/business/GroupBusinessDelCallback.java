/*
 * Reports the result of a group delete request as broadcasts. The task calls onDelGroupFail or
 * onDelGroupSuccess, and each sends a different DISMISS_GROUP action string through
 * GroupOperation.sendBoardCast using the stored context.
 */
package com.ralvalor.groupoperate.business;

import android.content.Context;

import com.ralvalor.groupoperate.task.DelGroupAsyncTask;
import com.ralvalor.groupoperate.utils.GroupOperation;

class GroupBusinessDelCallback implements DelGroupAsyncTask.DeleteGroupCallBack {
    final GroupBusiness groupBusiness;
    
    final Context context;

    GroupBusinessDelCallback(GroupBusiness groupBusiness, Context context) {
        this.groupBusiness = groupBusiness;
        this.context = context;
    }

    @Override
    public void onDelGroupFail() {
        GroupOperation.sendBoardCast(this.context,
                "com.ralvalor.swbg.base.actionDISMISS_GROUP_FAIL");
    }

    @Override
    public void onDelGroupSuccess(String groupId) {
        // The id passed by the task goes out with the success broadcast, so receivers know which
        // group was dismissed.
        GroupOperation.sendBoardCast(this.context,
                "com.ralvalor.swbg.base.actionDISMISS_GROUP_SUCCEED", groupId);
    }

}
