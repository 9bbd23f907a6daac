/*
 * Builds a bottom input bar from review_layout: an InputControlEditText, a send button, an add
 * button, a face button and a container for an emoji menu. The constructors only inflate the
 * layout. initView must run before any other method, because it looks up the child views, wires
 * the listeners and keeps the BaseActivity that drives the keyboard. The edit text calls back into
 * this class for text changes and for its length limit, and the emoji menu writes into the edit
 * text. The face button and touches on the edit text switch between the emoji panel and the soft
 * keyboard.
 */
package com.ralvalor.jxclient.common.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.common.view.easemob.EaseEmojiconEntity;
import com.ralvalor.jxclient.common.view.easemob.EaseEmojiconGroupEntity;
import com.ralvalor.jxclient.common.view.easemob.EaseEmojiconMenu;
import com.ralvalor.jxclient.workcircle.activity.AnimationYoYo;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述： 底部输入框
 */

public class InputLinearLayout extends LinearLayout implements InputControlEditText.InputLengthHintListener, InputControlEditText.TextChangedListener {

    /**
     * Host activity from initView; its showKeyboard and hideKeyboard calls drive the soft
     * keyboard.
     */
    private BaseActivity context;
    /**
     * In chat mode the send and add buttons swap as text appears and disappears; otherwise
     * initView shows send, hides add, and leaves them that way.
     */
    private boolean isChat;
    /**
     * Limit handed to the edit text once in initView; changing this field afterwards does not
     * reach an edit text that is already set up.
     */
    private int maxlength = 500;
    private InputControlEditText chat_et;
    private Button send_btn;
    private ImageButton add_btn;
    /**
     * Fallback send target, used only when initView received a null listener.
     */
    private SendClickListener onSendClickListener;
    private FrameLayout emojiconMenuContainer;
    private Handler handler = new Handler();

    /**
     * Call once after inflation. Passing isChat false shows the send button and hides the add
     * button here, and textChanged then leaves both alone.
     */
    public void initView(final BaseActivity context, boolean isChat, final SendClickListener listener) {
        this.context = context;
        this.isChat = isChat;
        send_btn = (Button) findViewById(R.id.send_btn);
        add_btn = (ImageButton) findViewById(R.id.add_btn);
        if (!isChat){
            send_btn.setVisibility(View.VISIBLE);
            add_btn.setVisibility(View.GONE);
        }
        final ImageButton face_btn = (ImageButton) findViewById(R.id.face_btn);
        chat_et = (InputControlEditText) findViewById(R.id.chat_et);
        // Registers this class with the limit of 500, so the edit text can call onOverFlowHint.
        chat_et.setOnMaxInputListener(maxlength, this);

        chat_et.setTextChangedListener(this);
        emojiconMenuContainer = (FrameLayout) findViewById(R.id.emojicon_menu_container);
        // The menu is inflated with no parent and then added to the container, so it appears and
        // disappears with the container.
        EaseEmojiconMenu emojiconMenu = (EaseEmojiconMenu) LayoutInflater.from(context).inflate(R.layout.ease_layout_emojicon_menu, null);
        List<EaseEmojiconGroupEntity> emojiconGroupList = new ArrayList<EaseEmojiconGroupEntity>();
        // One group holding every emoji from the application's face manager, paired with a fixed
        // drawable.
        EaseEmojiconGroupEntity emojiconGroupEntity = new EaseEmojiconGroupEntity(
                R.drawable.emoji_001,JXClientApplication.getJXApplication().getFaceManager().getEmojiconList());
        emojiconGroupList.add(emojiconGroupEntity);
        emojiconMenu.init(emojiconGroupList);
        emojiconMenuContainer.addView(emojiconMenu);
        emojiconMenu.setEmojiconMenuListener(new EaseEmojiconMenu.EaseEmojiconMenuListener() {
            @Override
            public void onExpressionClicked(EaseEmojiconEntity emojiconEntity) {
                // Inserts the chosen emoji into the edit text, passing its code, its name and the
                // current text size.
                chat_et.input(emojiconEntity.getIdentityCode(),emojiconEntity.getName(), context, chat_et.getTextSize());
            }

            @Override
            public void onEmojiconMenuItemClick(View v, String item, int position) {
                Log.d("InputLinearLayout", "onEmojiconMenuItemClick: ");
            }

            @Override
            public void onExpressionDeleteClicked() {
                // Deletes backwards in the edit text, using the same text size as insertion.
                chat_et.backSpace(context, chat_et.getTextSize());
            }
        });
        chat_et.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger lift the emoji panel closes and the keyboard opens, so the two never
                // show together after a tap.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        Log.d("InputLinearLayout", "onTouch: ");
                        hideEmoji();
                        context.showKeyboard();
                        break;
                }
                // Returning false lets the edit text still handle the touch itself, for focus and
                // cursor placement.
                return false;
            }
        });
        face_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden in both branches. While the panel is open, the icon shows
                // the keyboard, which is what tapping again brings back.
                context.hideKeyboard();
                if(emojiconMenuContainer.getVisibility() == GONE){
                    emojiconMenuContainer.setVisibility(VISIBLE);
                    face_btn.setImageResource(R.drawable.message_keyboard);
                }else {
                    emojiconMenuContainer.setVisibility(GONE);
                    face_btn.setImageResource(R.drawable.message_face);
                }
            }
        });
        send_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current text, which may be empty, to the listener passed to initView,
                // or else to the one set through setOnSendClickListener. With neither, the button
                // does nothing.
                SendClickListener target = null != listener ? listener : onSendClickListener;
                if (null != target) {
                    target.onSendClick(chat_et.getText().toString());
                }
            }
        });
    }

    public EditText getEditText() {
        return chat_et;
    }

    public String getInputText() {
        return chat_et.getText().toString();
    }

    public void setHint(String hint) {
        chat_et.setHint(hint);
    }

    public void clear() {
        chat_et.setText("");
    }

    /**
     * face_btn is looked up again because initView keeps it only in a local variable.
     */
    public void hideKeyboardAndEmoji(){
        context.hideKeyboard();
        emojiconMenuContainer.setVisibility(GONE);
        ((ImageButton)findViewById(R.id.face_btn)).setImageResource(R.drawable.message_face);
    }

    public void hideKeyboard(){
        context.hideKeyboard();
    }

    public void hideEmoji(){
        emojiconMenuContainer.setVisibility(GONE);
        ((ImageButton)findViewById(R.id.face_btn)).setImageResource(R.drawable.message_face);
    }

    public interface SendClickListener {
        public void onSendClick(String inputText);
    }

    /**
     * Called by the edit text for the limit set in initView; shows a short toast and shakes the
     * edit text.
     */
    @Override
    public void onOverFlowHint() {
        Toast.makeText(context, getResources().getString(R.string.add_text_over_hint), Toast.LENGTH_SHORT).show();
        AnimationYoYo.shakeView(chat_et);
    }

    /**
     * Both constructors inflate review_layout into this layout; the child views are looked up
     * later, in initView.
     */
    public InputLinearLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.review_layout, this, true);
    }

    public InputLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.review_layout, this, true);
    }

    public void setOnSendClickListener(SendClickListener onSendClickListener) {
        this.onSendClickListener = onSendClickListener;
    }

    /**
     * Empty or null text shows add and hides send, and any other text does the reverse; typing "a"
     * switches to send, and deleting it switches back to add.
     */
    @Override
    public void textChanged(CharSequence s) {
        if (!isChat)
            return;
        if (!TextUtils.isEmpty(s)) {
            add_btn.setVisibility(View.GONE);
            send_btn.setVisibility(View.VISIBLE);
        } else {
            add_btn.setVisibility(View.VISIBLE);
            send_btn.setVisibility(View.GONE);
        }
    }
}
