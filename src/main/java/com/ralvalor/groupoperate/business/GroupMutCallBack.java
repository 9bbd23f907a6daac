package com.ralvalor.groupoperate.business;

import android.content.Context;

import com.ralvalor.groupoperate.task.DelGroupAsyncTask;
import com.ralvalor.groupoperate.task.SendCreateRequestTask;
import com.ralvalor.groupoperate.task.SendEditGroupTask;

/**
 * The callback GroupBusiness hands to its create, edit and dismiss tasks: each result becomes
 * the group broadcast that GroupBusinessCreateCallback, GroupBusinessEditCallback and
 * GroupBusinessDelCallback send.
 */
public class GroupMutCallBack implements SendCreateRequestTask.CreateGroupCallBack,
        SendEditGroupTask.EditGroupCallBack, DelGroupAsyncTask.DeleteGroupCallBack {

    private final GroupBusinessCreateCallback createCallback;
    private final GroupBusinessEditCallback editCallback;
    private final GroupBusinessDelCallback delCallback;

    public GroupMutCallBack(Context context) {
        createCallback = new GroupBusinessCreateCallback(null, context);
        editCallback = new GroupBusinessEditCallback(null, context);
        delCallback = new GroupBusinessDelCallback(null, context);
    }

    @Override
    public void createSucceed(String groupId) {
        createCallback.createSucceed(groupId);
    }

    @Override
    public void createFail() {
        createCallback.createFail();
    }

    @Override
    public void editSucceed() {
        editCallback.editSucceed();
    }

    @Override
    public void editFail() {
        editCallback.editFail();
    }

    @Override
    public void onDelGroupSuccess(String groupId) {
        delCallback.onDelGroupSuccess(groupId);
    }

    @Override
    public void onDelGroupFail() {
        delCallback.onDelGroupFail();
    }
}
