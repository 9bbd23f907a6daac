package com.ralvalor.jxclient.common.view.easemob;

/**
 * One emoji of the panel: its picture (a drawable id) and the text it stands for in a message,
 * such as "[emoji_001]".
 */
public class EaseEmojiconEntity {
    private final int identityCode;
    private final String name;

    public EaseEmojiconEntity(int identityCode, String name) {
        this.identityCode = identityCode;
        this.name = name;
    }

    public int getIdentityCode() {
        return identityCode;
    }

    public String getName() {
        return name;
    }
}
