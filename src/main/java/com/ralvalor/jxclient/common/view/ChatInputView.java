package com.ralvalor.jxclient.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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
    /** Whether the hold-to-talk button is up; SendVoicTouchListener keeps it. */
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
        inputEare.addTextChangedListener(new InputWatcher(this, icav));
        inputEare.setOnTouchListener(new InputTouchListener(this, icav));
        inputEare.setOnFocusChangeListener(new InputFocusListener(this));
        inputCheck.setOnCheckedChangeListener(new InputCheckListener(this, icav));
        shanCheck.setOnCheckedChangeListener(new ShanCheckListener(this, icav));
        moreCheck.setOnCheckedChangeListener(new MoreCheckListener(this, icav));
        smileCheck.setOnCheckedChangeListener(new SmileCheckListener(this, icav));
        virtualCheck.setOnCheckedChangeListener(new VirtualCheckListener(this, icav));
        sendVoic.setOnTouchListener(new SendVoicTouchListener(this, icav));
        sendVoic.setOnLongClickListener(new SendVoicLongClickListener(this, icav));
        sendText.setOnClickListener(new SendTextClickListener(this, icav));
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

    private static class InputWatcher implements TextWatcher {
        final ChatInputView chatInputView;
        final ChatInputView.IChatActionView icav;

        InputWatcher(ChatInputView chatInputView, ChatInputView.IChatActionView icav) {
            super();
            this.chatInputView = chatInputView;
            this.icav = icav;
        }

        /**
         * Keeps the input at most 680 characters and switches between the voice toggle and the send
         * button.
         */
        public void afterTextChanged(Editable editable) {
            int length = editable.toString().length();
            // Cut the input down to the maximum length
            if (length >= 680) {
                // With 700 characters, 20 are removed. Editing the Editable here runs this method
                // again with 680. At exactly 680 nothing is deleted, but overflow is still reported.
                editable = editable.delete(680, length);
                ChatInputView.onInputOverflow(this.chatInputView);
            }

            // Empty input shows the voice toggle, unchecked, in place of send.
            if (editable.length() == 0) {
                this.chatInputView.inputCheck.setVisibility(View.VISIBLE);
                this.chatInputView.sendText.setVisibility(View.GONE);
                this.chatInputView.inputCheck.setChecked(false);
            } else {
                this.chatInputView.inputCheck.setVisibility(View.GONE);
                this.chatInputView.sendText.setVisibility(View.VISIBLE);
            }

            this.icav.afterInputEditTextTextChanged(editable);
        }

        public void beforeTextChanged(CharSequence text, int start, int count,
                int after) {
            this.icav.beforeInputEditTextTextChanged(text, start, count, after);
        }

        public void onTextChanged(CharSequence text, int start, int before, int count) {
            this.icav.onInputEditTextTextChanged(text, start, before, count);
        }
    }

    private static class InputTouchListener implements OnTouchListener {
        final ChatInputView chatInputView;
        final ChatInputView.IChatActionView icav;

        InputTouchListener(ChatInputView chatInputView, ChatInputView.IChatActionView icav) {
            super();
            this.chatInputView = chatInputView;
            this.icav = icav;
        }

        /**
         * Only finger-up is reported. Returning false lets the edit box still place the cursor.
         */
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                this.icav.onInputEareTouchCallBack();
            }
            return false;
        }
    }

    private static class InputFocusListener implements OnFocusChangeListener {
        final ChatInputView chatInputView;

        InputFocusListener(ChatInputView chatInputView) {
            super();
            this.chatInputView = chatInputView;
        }

        /**
         * Focus changes are deliberately ignored. The method body is empty.
         */
        public void onFocusChange(View view, boolean hasFocus) {
        }
    }

    private static class InputCheckListener implements OnCheckedChangeListener {
        final ChatInputView chatInputView;
        final ChatInputView.IChatActionView icav;

        InputCheckListener(ChatInputView chatInputView, ChatInputView.IChatActionView icav) {
            super();
            this.chatInputView = chatInputView;
            this.icav = icav;
        }

        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checked means voice mode: text box, smile toggle and action panel are hidden. Unchecked
            // clears the text and gives focus back to the text box.
            if (isChecked == true) {
                this.chatInputView.inputEare.setVisibility(View.GONE);
                this.chatInputView.smileCheck.setVisibility(View.GONE);
                this.chatInputView.sendVoic.setVisibility(View.VISIBLE);
                ChatInputView.getActionPanel(this.chatInputView).setVisibility(
                        View.GONE);
            } else {
                this.chatInputView.inputEare.setText("");
                this.chatInputView.inputEare.setVisibility(View.VISIBLE);
                this.chatInputView.smileCheck.setVisibility(View.VISIBLE);
                this.chatInputView.inputEare.setFocusable(true);
                this.chatInputView.inputEare.requestFocus();
                this.chatInputView.sendVoic.setVisibility(View.GONE);
                ChatInputView.getActionPanel(this.chatInputView).setVisibility(
                        View.VISIBLE);
            }

            // Both modes end with empty or hidden text, so send is hidden. The listener is told last,
            // after the views are set.
            this.chatInputView.inputCheck.setVisibility(View.VISIBLE);
            this.chatInputView.sendText.setVisibility(View.GONE);
            this.icav.onInputCheckChanged(isChecked);
        }
    }

    private static class ShanCheckListener implements OnCheckedChangeListener {
        final ChatInputView chatInputView;
        final ChatInputView.IChatActionView icav;

        ShanCheckListener(ChatInputView chatInputView, ChatInputView.IChatActionView icav) {
            super();
            this.chatInputView = chatInputView;
            this.icav = icav;
        }

        /**
         * Passes the new checked state straight to the listener. This view changes nothing itself.
         */
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            this.icav.onShanCheckChanged(isChecked);
        }
    }

    private static class MoreCheckListener implements OnCheckedChangeListener {
        final ChatInputView chatInputView;
        final ChatInputView.IChatActionView icav;

        MoreCheckListener(ChatInputView chatInputView, ChatInputView.IChatActionView icav) {
            super();
            this.chatInputView = chatInputView;
            this.icav = icav;
        }

        /**
         * Passes the new checked state straight to the listener. This view changes nothing itself.
         */
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            this.icav.onMoreCheckChanged(isChecked);
        }
    }

    private static class SmileCheckListener implements OnCheckedChangeListener {
        final ChatInputView chatInputView;
        final ChatInputView.IChatActionView icav;

        SmileCheckListener(ChatInputView chatInputView, ChatInputView.IChatActionView icav) {
            super();
            this.chatInputView = chatInputView;
            this.icav = icav;
        }

        /**
         * Passes the new checked state straight to the listener. This view changes nothing itself.
         */
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            this.icav.onSmileCheckChanged(isChecked);
        }
    }

    private static class VirtualCheckListener implements OnCheckedChangeListener {
        final ChatInputView chatInputView;
        final ChatInputView.IChatActionView icav;

        VirtualCheckListener(ChatInputView chatInputView, ChatInputView.IChatActionView icav) {
            super();
            this.chatInputView = chatInputView;
            this.icav = icav;
        }

        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Hidden whichever way it toggles, so it can be tapped once. The listener is then told the
            // state.
            this.chatInputView.virtualCheck.setVisibility(View.GONE);
            this.icav.onVirtualViewCallBack(isChecked);
        }
    }

    private static class SendVoicTouchListener implements OnTouchListener {
        final ChatInputView chatInputView;
        final ChatInputView.IChatActionView icav;

        SendVoicTouchListener(ChatInputView chatInputView, ChatInputView.IChatActionView icav) {
            super();
            this.chatInputView = chatInputView;
            this.icav = icav;
        }

        /**
         * Records press and release before forwarding, so the listener sees the updated flag.
         * Returning false keeps the button's own click and long-click handling.
         */
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ChatInputView.setVoiceReleased(this.chatInputView, false);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                ChatInputView.setVoiceReleased(this.chatInputView, true);
            }

            this.icav.sendVoicOnTouchCallBack(view, event);
            return false;
        }
    }

    private static class SendVoicLongClickListener implements OnLongClickListener {
        final ChatInputView chatInputView;
        final ChatInputView.IChatActionView icav;

        SendVoicLongClickListener(ChatInputView chatInputView, ChatInputView.IChatActionView icav) {
            super();
            this.chatInputView = chatInputView;
            this.icav = icav;
        }

        @Override
        public boolean onLongClick(View view) {
            this.icav.onSendVoicCallBack(view);
            return false;
        }
    }

    private static class SendTextClickListener implements OnClickListener {
        final ChatInputView chatInputView;
        final ChatInputView.IChatActionView icav;

        SendTextClickListener(ChatInputView chatInputView, ChatInputView.IChatActionView icav) {
            super();
            this.chatInputView = chatInputView;
            this.icav = icav;
        }

        /**
         * The send button only forwards the tap. The listener reads and clears the text itself.
         */
        public void onClick(View view) {
            this.icav.onSendTextCallBack();
        }
    }
}
