package com.ralvalor.jxclient.jingxin.bean;

import com.ralvalor.commonutils.bean.base.BaseParams;

/** Parameters of deleteShortCutsLanguage: the phrase to delete. */
public class DelShortCutsLanguage extends BaseParams {

    private String wordId;

    public String getWordId() {
        return wordId;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }
}
