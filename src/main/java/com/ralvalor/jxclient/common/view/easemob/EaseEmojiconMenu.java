package com.ralvalor.jxclient.common.view.easemob;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.ralvalor.jxclient.common.view.FaceGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji panel of the comment and post inputs: the emojis of the first group in a grid, with a
 * delete key last. Listeners come in two forms, the base one and this one (entity, menu item and
 * delete callbacks).
 */
public class EaseEmojiconMenu extends EaseEmojiconMenuBase {

    public interface EaseEmojiconMenuListener {
        void onExpressionClicked(EaseEmojiconEntity emojiconEntity);

        void onEmojiconMenuItemClick(View v, String item, int position);

        void onExpressionDeleteClicked();
    }

    private EaseEmojiconMenuListener entityListener;
    private final List<EaseEmojicon> emojicons = new ArrayList<EaseEmojicon>();

    public EaseEmojiconMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmojiconMenuListener(EaseEmojiconMenuListener listener) {
        this.entityListener = listener;
    }

    public void init(List<EaseEmojiconGroupEntity> groups) {
        emojicons.clear();
        if (groups != null && !groups.isEmpty() && groups.get(0).getEmojiconList() != null) {
            emojicons.addAll(groups.get(0).getEmojiconList());
        }
        List<Integer> icons = new ArrayList<Integer>();
        for (EaseEmojicon e : emojicons) {
            icons.add(e.getIdentityCode());
        }
        FaceGridView grid = new FaceGridView(getContext(), null, icons);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < emojicons.size()) {
                    EaseEmojicon emojicon = emojicons.get(position);
                    if (listener != null) listener.onExpressionClicked(emojicon);
                    if (entityListener != null) entityListener.onExpressionClicked(emojicon);
                } else {
                    if (listener != null) listener.onDeleteImageClicked();
                    if (entityListener != null) entityListener.onExpressionDeleteClicked();
                }
            }
        });
        removeAllViews();
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
