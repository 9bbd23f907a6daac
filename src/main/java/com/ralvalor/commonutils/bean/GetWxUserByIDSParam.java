package com.ralvalor.commonutils.bean;

import com.ralvalor.commonutils.bean.base.BaseParams;

/**
 * Params of getWxUserByIds: the asking user's id (tid) and the user ids, separated by commas.
 */
public class GetWxUserByIDSParam extends BaseParams {
    private String tid;
    private String userIds;

    public GetWxUserByIDSParam(String tid, String userIds) {
        this.tid = tid;
        this.userIds = userIds;
    }
}
