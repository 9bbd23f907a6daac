package com.ralvalor.commonutils.bean;

import com.ralvalor.commonutils.bean.base.BaseParams;

/**
 * Params of getPersonInfoByIds: person ids separated by commas.
 */
public class GetPersonByIDSParam extends BaseParams {
    private String personIds;

    public GetPersonByIDSParam(String personIds) {
        this.personIds = personIds;
    }
}
