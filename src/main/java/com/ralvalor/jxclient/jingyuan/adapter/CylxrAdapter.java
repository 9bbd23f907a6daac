package com.ralvalor.jxclient.jingyuan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingyuan.fragment.CylxrFragment;
import com.ralvalor.jxclient.utils.GlideRoundTransform;

import java.util.List;

/**
 * A list of persons sorted by pinyin (name_jp): each run of one first letter starts with that
 * letter ("#" for names that don't start with a Latin letter), then each row shows the person's
 * head image, name and department, and a check box of the picked state when asked for.
 */
public class CylxrAdapter extends BaseAdapter {
    protected final List<PersonBean> list;
    protected final Context context;
    private boolean wordVisible = true;
    private boolean showCheckBox = false;

    public CylxrAdapter(List<PersonBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setWordVisible(boolean wordVisible) {
        this.wordVisible = wordVisible;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < getCount() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectPersonViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.jingyuan_person_item, parent, false);
            holder = new SelectPersonViewHolder();
            holder.wordLayout = (LinearLayout) convertView.findViewById(R.id.person_word_layout);
            holder.word = (TextView) convertView.findViewById(R.id.person_word);
            holder.img = (ImageView) convertView.findViewById(R.id.person_img);
            holder.name = (TextView) convertView.findViewById(R.id.person_name);
            holder.dept = (TextView) convertView.findViewById(R.id.person_dept);
            holder.mobile = (TextView) convertView.findViewById(R.id.person_mobile);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.person_check);
            convertView.setTag(holder);
        } else {
            holder = (SelectPersonViewHolder) convertView.getTag();
        }
        PersonBean bean = list.get(position);
        String word = CylxrFragment.getAlpha(bean.getName_jp());
        boolean first = position == 0 || !word.equals(CylxrFragment.getAlpha(list.get(position - 1).getName_jp()));
        holder.wordLayout.setVisibility(wordVisible && first ? View.VISIBLE : View.GONE);
        holder.word.setText(word);
        holder.name.setText(bean.getName());
        holder.dept.setText(bean.getDeptName());
        holder.mobile.setVisibility(View.GONE);
        showHead(holder.img, bean);
        holder.checkBox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(bean.isChoosed());
        holder.checkBox.setEnabled(bean.isEnable());
        return convertView;
    }

    /** The head image from the file agent; a grey one for a person who has left (jxstate 2). */
    public static void showHead(ImageView img, PersonBean bean) {
        if ("2".equals(bean.getJxstate())) {
            img.setImageResource(R.drawable.portrait_gray_bg);
        } else if (TextUtils.isEmpty(bean.getHeadImgID())) {
            img.setImageResource(R.drawable.default_head);
        } else {
            Glide.with(img.getContext()).load(AddressManager.getInstance().getAddress().getFileAgent_Path() + bean.getHeadImgID())
                    .transform(new GlideRoundTransform(img.getContext(), 16))
                    .placeholder(R.drawable.default_head).error(R.drawable.default_head)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(img);
        }
    }
}
