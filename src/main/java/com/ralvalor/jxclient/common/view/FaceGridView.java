package com.ralvalor.jxclient.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.ralvalor.jxclient.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A grid of emoji pictures with a delete key in the last cell. By default it holds the chat faces
 * emoji_001 to emoji_072 and tells OnFaceGridViewItemClick the index of the tapped face, or
 * onClear for the delete key.
 */
public class FaceGridView extends GridView {

    public interface OnFaceGridViewItemClick {
        void onClear();

        void onItemClick(int index);
    }

    /** The number of chat faces, emoji_001 to emoji_072. */
    public static final int FACE_COUNT = 72;

    private OnFaceGridViewItemClick onFaceGridViewItemClick;

    public FaceGridView(Context context, AttributeSet attrs) {
        this(context, attrs, chatFaces(context));
    }

    public FaceGridView(Context context, AttributeSet attrs, final List<Integer> icons) {
        super(context, attrs);
        setNumColumns(7);
        final List<Integer> cells = new ArrayList<Integer>(icons);
        cells.add(R.drawable.emoji_delete);
        final int size = (int) (36 * getResources().getDisplayMetrics().density);
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return cells.size();
            }

            @Override
            public Object getItem(int position) {
                return cells.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                image.setLayoutParams(new AbsListView.LayoutParams(size, size));
                image.setImageResource(cells.get(position));
                return image;
            }
        });
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onFaceGridViewItemClick == null) {
                    return;
                }
                if (position == cells.size() - 1) {
                    onFaceGridViewItemClick.onClear();
                } else {
                    onFaceGridViewItemClick.onItemClick(position);
                }
            }
        });
    }

    public void setOnFaceGridViewItemClick(OnFaceGridViewItemClick listener) {
        this.onFaceGridViewItemClick = listener;
    }

    /** The text a chat face stands for in a message: index 0 is "[emoji_001]". */
    public static String faceText(int index) {
        return String.format(Locale.ROOT, "[emoji_%03d]", index + 1);
    }

    private static List<Integer> chatFaces(Context context) {
        List<Integer> faces = new ArrayList<Integer>();
        for (int i = 0; i < FACE_COUNT; i++) {
            String name = faceText(i);
            faces.add(context.getResources().getIdentifier(name.substring(1, name.length() - 1), "drawable",
                    context.getPackageName()));
        }
        return faces;
    }
}
