/*
 * Holds the action strings broadcast for group create, edit and dismiss results and for group
 * state changes. Six of them append the suffix straight onto the prefix, giving
 * "com.ralvalor.swbg.base.actionCREATE_GROUP_SUCCEED"; only GROUP_STATE_CHANGE inserts a dot
 * first.
 */
package com.ralvalor.groupoperate.utils;

public class GroupActions {
    private static final String SIMC_ACTION = "com.ralvalor.swbg.base.action";
    public static final String CREATE_GROUP_SUCCEED = SIMC_ACTION + "CREATE_GROUP_SUCCEED";
    public static final String CREATE_GROUP_FAIL = SIMC_ACTION + "CREATE_GROUP_FAIL";
    public static final String EDIT_GROUP_SUCCEED = SIMC_ACTION + "EDIT_GROUP_SUCCEED";
    public static final String EDIT_GROUP_FAIL = SIMC_ACTION + "EDIT_GROUP_FAIL";
    public static final String DISMISS_GROUP_SUCCEED = SIMC_ACTION + "DISMISS_GROUP_SUCCEED";
    public static final String DISMISS_GROUP_FAIL = SIMC_ACTION + "DISMISS_GROUP_FAIL";
    public static final String GROUP_STATE_CHANGE = SIMC_ACTION + ".GROUP_STATE_CHANGE";
}
