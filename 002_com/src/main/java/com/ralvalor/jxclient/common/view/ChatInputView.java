package com.ralvalor.jxclient.common.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralvalor.jxclient.R;

/**
 * The chat input bar: a voice/text toggle, the text box or the hold-to-talk button, the face,
 * burn-after-reading and more toggles, and the send button. Text is kept to 680 characters. The
 * chat screen hears everything through registActionViewCallBack.
 */
public class ChatInputView extends LinearLayout {

    /** What the chat screen hears from its input bar. */
    public interface IChatActionView {
        void afterInputEditTextTextChanged(Editable s);

        void beforeInputEditTextTextChanged(CharSequence s, int start, int count, int after);

        void onInputEditTextTextChanged(CharSequence s, int start, int before, int count);

        void onInputCheckChanged(boolean isChecked);

        void onSmileCheckChanged(boolean isChecked);

        void onShanCheckChanged(boolean isChecked);

        void onMoreCheckChanged(boolean isChecked);

        void onVirtualViewCallBack(boolean isVisible);

        void onInputEareTouchCallBack();

        void onSendTextCallBack();

        void onSendVoicCallBack(View v);

        void sendVoicOnTouchCallBack(View v, MotionEvent event);
    }

    public final EditText inputEare;
    public final CompoundButton inputCheck;
    public final CompoundButton smileCheck;
    public final CompoundButton shanCheck;
    public final CompoundButton virtualCheck;
    public final Button sendText;
    public final Button sendVoic;
    private final CompoundButton moreCheck;
    private final LinearLayout actionPanel;
    /** Whether the hold-to-talk button is up; ChatInputView$9 keeps it. */
    private boolean voiceReleased = true;

    public ChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inputCheck = toggle(context, R.string.chat_input_voice);
        addView(inputCheck);
        inputEare = new EditText(context);
        addView(inputEare, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        sendVoic = new Button(context);
        sendVoic.setText(R.string.chat_input_hold_to_talk);
        addView(sendVoic, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        smileCheck = toggle(context, R.string.chat_input_face);
        addView(smileCheck);
        actionPanel = new LinearLayout(context);
        shanCheck = toggle(context, R.string.chat_input_burn);
        actionPanel.addView(shanCheck);
        moreCheck = toggle(context, R.string.chat_input_more);
        actionPanel.addView(moreCheck);
        addView(actionPanel);
        sendText = new Button(context);
        sendText.setText(R.string.chat_input_send);
        addView(sendText);
        virtualCheck = toggle(context, R.string.chat_input_face);
        addView(virtualCheck);
        initSelfDisplay();
    }

    private static CompoundButton toggle(Context context, int text) {
        CheckBox box = new CheckBox(context);
        box.setText(text);
        return box;
    }

    /** Back to typing: empty text box, voice, send and overlay toggles hidden or off. */
    public void initSelfDisplay() {
        inputEare.setVisibility(VISIBLE);
        smileCheck.setVisibility(VISIBLE);
        actionPanel.setVisibility(VISIBLE);
        inputCheck.setVisibility(VISIBLE);
        inputCheck.setChecked(false);
        sendVoic.setVisibility(GONE);
        sendText.setVisibility(GONE);
        virtualCheck.setVisibility(GONE);
    }

    public void registActionViewCallBack(IChatActionView icav) {
        inputEare.addTextChangedListener(new ChatInputView$1(this, icav));
        inputEare.setOnTouchListener(new ChatInputView$2(this, icav));
        inputEare.setOnFocusChangeListener(new ChatInputView$3(this));
        inputCheck.setOnCheckedChangeListener(new ChatInputView$4(this, icav));
        shanCheck.setOnCheckedChangeListener(new ChatInputView$5(this, icav));
        moreCheck.setOnCheckedChangeListener(new ChatInputView$6(this, icav));
        smileCheck.setOnCheckedChangeListener(new ChatInputView$7(this, icav));
        virtualCheck.setOnCheckedChangeListener(new ChatInputView$8(this, icav));
        sendVoic.setOnTouchListener(new ChatInputView$9(this, icav));
        sendVoic.setOnLongClickListener(new ChatInputView$10(this, icav));
        sendText.setOnClickListener(new ChatInputView$11(this, icav));
    }

    static void onInputOverflow(ChatInputView view) {
        Toast.makeText(view.getContext(), R.string.chat_input_overflow, Toast.LENGTH_SHORT).show();
    }

    static View getActionPanel(ChatInputView view) {
        return view.actionPanel;
    }

    static void setVoiceReleased(ChatInputView view, boolean released) {
        view.voiceReleased = released;
    }
}
