/*
 * Backs a member-picking list in which each row shows a member's name, a round avatar and,
 * optionally, a letter heading. getView inflates a row once, caches its views in a ViewHolder
 * stored as the view's tag, and refills them on reuse. The heading appears when the first letter
 * of the member's getPersonJp value differs from the previous row's. Avatars are loaded with Glide
 * from the file agent path plus the head image id, falling back to a default person drawable.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingyuan.bean.GroupMemberBean;
import com.ralvalor.jxclient.utils.GlideRoundTransform;

import java.util.List;
import java.util.regex.Pattern;

public class ChooseGroupMemberAdapter extends BaseAdapter {


    private List<GroupMemberBean> memsList = null;
    private Context context = null;
    private boolean showWord = true;

    public ChooseGroupMemberAdapter(List<GroupMemberBean> memsList, Context context) {
        this.memsList = memsList;
        this.context = context;
    }

    /**
     * Takes the first character of the trimmed string and returns it in upper case when it is an
     * ASCII letter; otherwise returns "#". For example "  zhang" gives "Z", "3abc" gives "#", and
     * null or a blank string gives "#".
     */
    private String getAlpha(String str) {
        if (str == null) {
            return "#";
        }
        if (str.trim().length() == 0) {
            return "#";
        }
        char c = str.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else {
            return "#";
        }
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for a position.
        if (memsList != null) {
            return memsList.size();

        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return memsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            // Inflating with a null parent means the layout's root layout parameters are not
            // applied from the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.choose_group_member_list_item, null);
            vh.word = (TextView) convertView.findViewById(R.id.txl_word);
            vh.name = (TextView) convertView.findViewById(R.id.cylxr_txl_list_item_name);
            vh.img = (ImageView) convertView.findViewById(R.id.offline_txl_list_item_icon);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        GroupMemberBean bean = memsList.get(position);
        if (bean != null) {
            vh.name.setText(bean.getPersonName());
            if (showWord) {
                // The heading is shown only at the first row of each letter group, so the list
                // must already be sorted by this value for each letter to head a single block.
                String word = getAlpha(bean.getPersonJp());
                String lastWord = "";
                if (position - 1 >= 0) {
                    lastWord = getAlpha(memsList.get(position - 1).getPersonJp());
                } else {
                    // getAlpha never returns a space, so the first row always differs from this
                    // value and always shows its heading.
                    lastWord = " ";
                }
                if (!lastWord.equals(word)) {
                    vh.word.setVisibility(View.VISIBLE);
                    vh.word.setText(word);
                } else {
                    // Rows are reused, so the heading must be hidden explicitly or a recycled row
                    // would keep the previous item's letter.
                    vh.word.setVisibility(View.GONE);
                }
            } else {
                vh.word.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.getPersonName())) {
                vh.name.setText(bean.getPersonName());
            }
            // An empty or null head image id shows the default drawable directly, without making a
            // request.
            if (TextUtils.isEmpty(bean.getHeadImgID())) {
                vh.img.setImageResource(R.drawable.img_jx_person);
            } else {
                Glide.with(context)
                        .load(AddressManager.getInstance().getAddress().getFileAgent_Path() + bean.getHeadImgID())
                        .transform(new GlideRoundTransform(context, 16))
                        .placeholder(R.drawable.img_jx_person)
                        .error(R.drawable.img_jx_person)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(vh.img);
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView word;
        TextView name;
        ImageView img;
    }

    /**
     * The flag is read only in getView, so rows already on screen change only after the list is
     * redrawn.
     */
    public void setWordVisible(boolean tag) {
        showWord = tag;
    }
}
