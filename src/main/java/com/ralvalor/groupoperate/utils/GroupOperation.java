package com.ralvalor.groupoperate.utils;

import android.content.Context;
import android.content.Intent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Group broadcasts, and the single thread that applies group updates one after another.
 */
public class GroupOperation {

    public static final ExecutorService singleThreadPool = Executors.newSingleThreadExecutor();

    /**
     * GROUP_STATE_CHANGE with the group id, its name and the change type (GroupParam codes:
     * 8601 kicked out, 8602 dissolved, 8603 joined, 8604 updated, 8606 left).
     */
    public static void sendGroupChangeBroadcast(Context context, String groupId, int updateType, String groupName) {
        Intent intent = new Intent(GroupActions.GROUP_STATE_CHANGE);
        intent.putExtra(GroupParam.GROUP_ID, groupId);
        intent.putExtra(GroupParam.GROUP_NAME, groupName);
        intent.putExtra(GroupParam.GROUP_UPDATE_TYPE, updateType);
        context.sendBroadcast(intent);
    }

    public static void sendBoardCast(Context context, String action) {
        context.sendBroadcast(new Intent(action));
    }

    /** The action with the group id. */
    public static void sendBoardCast(Context context, String action, String groupId) {
        Intent intent = new Intent(action);
        intent.putExtra(GroupParam.GROUP_ID, groupId);
        context.sendBroadcast(intent);
    }
}
