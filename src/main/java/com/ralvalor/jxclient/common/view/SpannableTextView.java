package com.ralvalor.jxclient.common.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.workcircle.entity.CommentBean;

import java.util.List;

/**
 * The text lines under a topic: the names of those who praised it, each name tappable, and the
 * head of a comment (a reply says so), whose content the owner appends.
 */
public class SpannableTextView extends TextView {

    public interface MemberClickListener {
        void onMemberClick(CommentBean member);
    }

    public interface DisplayTag {
        void displayTagWith(String userId);
    }

    public interface OnParseClickListener {
        void onNameClick(Context context, CommentBean comment);
    }

    public interface CopyCallBack {
        void call();
    }

    /** What a tap on a name does. */
    private interface NameClick {
        void onClick(CommentBean member);
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPraiseText(List<CommentBean> praiseList, final MemberClickListener listener) {
        setNames(praiseList, new NameClick() {
            @Override
            public void onClick(CommentBean member) {
                listener.onMemberClick(member);
            }
        });
    }

    public void setPraiseText(List<CommentBean> praiseList, final DisplayTag listener) {
        setNames(praiseList, new NameClick() {
            @Override
            public void onClick(CommentBean member) {
                listener.displayTagWith(member.getUserId());
            }
        });
    }

    public void setPraiseText(List<CommentBean> praiseList, final OnParseClickListener listener) {
        setNames(praiseList, new NameClick() {
            @Override
            public void onClick(CommentBean member) {
                listener.onNameClick(getContext(), member);
            }
        });
    }

    /**
     * Starts a comment line: "回复：" when the comment answers someone. A long press copies the
     * comment's content and then calls back.
     */
    public void setCommentText(final CommentBean comment, final CopyCallBack callBack) {
        boolean reply = comment.getToUserId() != null && comment.getToUserId().length() > 0;
        setText(reply ? getContext().getString(R.string.comment_reply_prefix) : "");
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(null, comment.getContent()));
                if (callBack != null) {
                    callBack.call();
                }
                return true;
            }
        });
    }

    private void setNames(List<CommentBean> members, final NameClick click) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (members != null) {
            for (final CommentBean member : members) {
                if (text.length() > 0) {
                    text.append("，");
                }
                int start = text.length();
                text.append(member.getUserName() == null ? "" : member.getUserName());
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (click != null) {
                            click.onClick(member);
                        }
                    }
                }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(text);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
