package com.ralvalor.jxclient.common.view.easemob;

/**
 * An emoji as the face lists build it: picture, text and kind.
 */
public class EaseEmojicon extends EaseEmojiconEntity {

    public enum Type {
        NORMAL,
        BIG_EXPRESSION
    }

    private final Type type;

    public EaseEmojicon(int icon, String emojiText, Type type) {
        super(icon, emojiText);
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
