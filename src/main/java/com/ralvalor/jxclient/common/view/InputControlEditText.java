package com.ralvalor.jxclient.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ralvalor.jxclient.common.view.easemob.EaseEmojicon;

/**
 * An EditText that keeps its text within a maximum length (MyWatcher cuts what goes past and
 * tells the InputLengthHintListener), reports the length and each change, and types emojis: the
 * emoji's text drawn as its picture.
 */
public class InputControlEditText extends EditText {

    public interface InputLengthHintListener {
        void onOverFlowHint();
    }

    public interface GetInputLengthListener {
        void getInputLength(int length);
    }

    public interface TextChangedListener {
        void textChanged(CharSequence s);
    }

    InputLengthHintListener mInputLengthHintListener;
    GetInputLengthListener mGetInputLengthListener;
    TextChangedListener mTextChangedListener;
    FilterChineseListener mfChineseListener;
    private int maxLength = Integer.MAX_VALUE;

    public InputControlEditText(Context context) {
        this(context, null);
    }

    public InputControlEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new MyWatcher(this));
    }

    public void setOnMaxInputListener(int maxLength, InputLengthHintListener listener) {
        this.maxLength = maxLength;
        this.mInputLengthHintListener = listener;
    }

    public void setOnGetInputLengthListener(GetInputLengthListener listener) {
        this.mGetInputLengthListener = listener;
    }

    public void setTextChangedListener(TextChangedListener listener) {
        this.mTextChangedListener = listener;
    }

    static int getMaxLength(InputControlEditText editText) {
        return editText.maxLength;
    }

    /** Whether the character is a Chinese one (CJK unified ideographs). */
    public static boolean isChinese(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
    }

    /** Types the emoji at the cursor. */
    public void insertEmotion(Context context, EaseEmojicon emojicon) {
        input(emojicon.getIdentityCode(), emojicon.getName(), context, getTextSize());
    }

    /** The panel's delete key. */
    public void onEmojiconDeleteEvent() {
        backSpace(getContext(), getTextSize());
    }

    /** Types the text of an emoji at the cursor, drawn as its picture at the given size. */
    public void input(int drawableId, String text, Context context, float size) {
        SpannableString span = new SpannableString(text);
        Drawable drawable = context.getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, (int) size, (int) size);
        span.setSpan(new ImageSpan(drawable), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable editable = getEditableText();
        int start = Math.max(getSelectionStart(), 0);
        editable.insert(start, span);
    }

    /** Deletes the emoji or the character before the cursor. */
    public void backSpace(Context context, float size) {
        Editable editable = getEditableText();
        int end = getSelectionStart();
        if (end <= 0) {
            return;
        }
        ImageSpan[] spans = editable.getSpans(end - 1, end, ImageSpan.class);
        int start = end - 1;
        for (ImageSpan span : spans) {
            if (editable.getSpanEnd(span) == end) {
                start = Math.min(start, editable.getSpanStart(span));
            }
        }
        editable.delete(start, end);
    }
}
