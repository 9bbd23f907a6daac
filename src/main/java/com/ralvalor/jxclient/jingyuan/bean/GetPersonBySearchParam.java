/*
 * Request parameters for the server-side person search: getPersonsBySearchFromS passes an instance
 * to JXHttpUtils.send, carrying a person id and the search text alongside whatever BaseParams
 * adds.
 */
package com.ralvalor.jxclient.jingyuan.bean;

import com.ralvalor.commonutils.bean.base.BaseParams;

/**
 * 模糊搜索person params
 *
 */

public class GetPersonBySearchParam extends BaseParams{
    private String personId;
    private String searchContent;// 搜索栏内容

    public String getPersonId() {
        return personId;
    }

    public String getSearchContent() {
        return searchContent;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }
}
