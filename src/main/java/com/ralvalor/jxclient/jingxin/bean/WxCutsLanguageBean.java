package com.ralvalor.jxclient.jingxin.bean;

import com.ralvalor.commonutils.bean.base.BaseParams;

/**
 * A quick phrase of the customer service (insertOrUpdateShortCutsLanguage sends it, without a
 * wordId for a new one). The server's list gives its text as word and as content; phrases of all
 * users have no userId, a user's own ones carry it.
 */
public class WxCutsLanguageBean extends BaseParams {

    private String wordId;
    private String word;
    private String content;
    private String userId;

    public String getWordId() {
        return wordId;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
