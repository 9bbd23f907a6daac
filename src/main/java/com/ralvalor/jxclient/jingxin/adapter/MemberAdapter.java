/*
 * Builds the rows of a group member list. Each row shows a name, an avatar loaded through Glide,
 * an optional header letter and a clickable check area. The header is shown only when getAlpha
 * gives a different value from the previous row's, so rows group under one header only when rows
 * with the same header sit next to each other. Selection lives in the static
 * GroupMemberActivity.choosed list, which is shared with the activity. getView reads that list to
 * set each checkbox, and MemberClickListener adds or removes beans there and then calls
 * UpdateChoose.update.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.activity.GroupMemberActivity;
import com.ralvalor.jxclient.jingyuan.bean.GroupMemberBean;
import com.ralvalor.jxclient.utils.GlideRoundTransform;

import java.util.List;
import java.util.regex.Pattern;

public class MemberAdapter extends BaseAdapter {

    private List<GroupMemberBean> memsList = null;
    private Context context = null;
    /**
     * Called after choosed has been changed by a click; it may be null, and every call site checks
     * for that first.
     */
    private UpdateChoose updateChoose;
    /**
     * Header letters are on by default; setWordVisible(false) hides all of them at the next bind.
     */
    private boolean showWord = true;
    /**
     * Off by default, so every click area stays hidden until setShowCheckBox(true) is called and
     * the rows are bound again.
     */
    private boolean showCheckBox = false;

    public MemberAdapter(List<GroupMemberBean> memsList, Context context, UpdateChoose updateChoose) {
        this.memsList = memsList;
        this.context = context;
        this.updateChoose = updateChoose;
    }

    /**
     * Managers always get "群主", whatever str holds. A null or blank str gives "#". Otherwise the
     * first character after trimming is upper-cased if it is an ASCII letter, else "#" is
     * returned. For example " li" gives "L" and "3x" gives "#".
     */
    private String getAlpha(String str, boolean isMaster) {
        if (isMaster) {
            return "群主";
        }
        if (str == null) {
            return "#";
        }

        if (str.trim().length() == 0) {
            return "#";
        }
        // The string is trimmed before the first character is taken, so leading spaces do not turn
        // a lettered name into "#".
        char c = str.trim().substring(0, 1).charAt(0);
        // 正则表达式,判断首字母是否是英文字母
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else {
            return "#";
        }

    }

    @Override
    public int getCount() {
        // A null list counts as zero rows. getItem and getView have no such guard.
        return memsList == null ? 0 : memsList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Recycled rows reuse the ViewHolder stored in the view's tag, so the findViewById lookups
        // run only once per inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.group_member_list_item, null);
            holder.word = (TextView) convertView.findViewById(R.id.txl_word);
            holder.name = (TextView) convertView.findViewById(R.id.cylxr_txl_list_item_name);
            holder.img = (ImageView) convertView.findViewById(R.id.offline_txl_list_item_icon);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cylxr_checkbox);
            holder.clickArea = (RelativeLayout) convertView.findViewById(R.id.ly_click_area);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 获取联系人信息
        GroupMemberBean bean = memsList.get(position);
        if (bean != null) {
            // 设置联系人名字
            holder.name.setText(bean.getPersonName());
            // 获取拼音首字母(如果是群主显示群主二字，否则显示姓名的首字母)
            if (showWord) {
                String currentStr = getAlpha(bean.getPersonJp(), bean.isManager());
                // Row 0 compares against " ", which getAlpha never returns, so the first row
                // always shows its header. For example, if the previous row gives "L", a current
                // "L" is hidden and a current "M" is shown.
                String previewStr = (position - 1) >= 0 ? getAlpha(memsList.get(position - 1).getPersonJp(), memsList.get(position - 1).isManager()) : " ";
                if (!previewStr.equals(currentStr)) {
                    holder.word.setVisibility(View.VISIBLE);
                    holder.word.setText(currentStr);
                } else {
                    holder.word.setVisibility(View.GONE);
                }
            } else {
                holder.word.setVisibility(View.GONE);
            }
            // 如果存在checkbox就设置显示
            if (isShowCheckBox() && !bean.isManager()) {
                // Manager rows never get a click area, so the manager can't be selected.
                holder.clickArea.setVisibility(View.VISIBLE);
            } else {
                holder.clickArea.setVisibility(View.GONE);
            }
            // 遍历是否已经添加,如果存在勾选上
            holder.checkBox.setChecked(false);
            // The checkbox is reset just above because a recycled row may still be checked from
            // another member. Matching is by personId through TextUtils.equals, which also treats
            // two null ids as equal.
            if (GroupMemberActivity.choosed != null) {
                for (GroupMemberBean groupMemberBean : GroupMemberActivity.choosed) {
                    if (TextUtils.equals(groupMemberBean.getPersonId(), bean.getPersonId())) {
                        holder.checkBox.setChecked(true);
                        break;
                    }
                }
            }
            // 设置联系人信息
            if (!TextUtils.isEmpty(bean.getPersonName())) {
                holder.name.setText(bean.getPersonName());
            }
            if (!TextUtils.isEmpty(bean.getHeadImgID())) {
                // The URL is the file agent path joined with the head image id. The default person
                // drawable shows while loading and on failure.
                Glide.with(context)
                        .load(AddressManager.getInstance().getAddress().getFileAgent_Path() + bean.getHeadImgID())
                        .transform(new GlideRoundTransform(context, 16))
                        .placeholder(R.drawable.img_jx_person)
                        .error(R.drawable.img_jx_person)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.img);
            } else {
                holder.img.setImageResource(R.drawable.img_jx_person);
            }
            // 添加事件监听
            CheckBox c = holder.checkBox;
            // A new listener is made on every bind, so a recycled row's click acts on the bean
            // bound now, not on the row's earlier member.
            MemberClickListener listener = new MemberClickListener(c, bean);
            holder.clickArea.setOnClickListener(listener);
        }
        return convertView;
    }

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    /**
     * Lets the owner refresh itself, for example a count, after the shared selection list changes.
     */
    public interface UpdateChoose {
        void update();
    }

    public void setWordVisible(boolean b) {
        showWord = b;
    }

    /**
     * Caches a row's child views; it is stored as the row view's tag.
     */
    class ViewHolder {
        TextView word;
        TextView name;
        ImageView img;
        CheckBox checkBox;
        RelativeLayout clickArea;
    }

    /**
     * Toggles the row's checkbox and keeps GroupMemberActivity.choosed in step with the new state.
     */
    private class MemberClickListener implements View.OnClickListener {

        CheckBox checkBox;
        GroupMemberBean bean;

        public MemberClickListener(CheckBox checkBox, GroupMemberBean bean) {
            this.checkBox = checkBox;
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            if (checkBox != null) {
                // The box is toggled first, and the branches below test the new state.
                checkBox.setChecked(!checkBox.isChecked());
                // When the box is now unchecked, the first entry with the same personId is
                // removed, update is called and the method returns at once. If no entry matches,
                // nothing else happens, because the add branch needs a checked box.
                if (GroupMemberActivity.choosed != null && !checkBox.isChecked()) {
                    for (GroupMemberBean groupMemberBean : GroupMemberActivity.choosed) {
                        if (TextUtils.equals(groupMemberBean.getPersonId(), bean.getPersonId())) {
                            GroupMemberActivity.choosed.remove(groupMemberBean);
                            if (updateChoose != null) {
                                updateChoose.update();
                            }
                            return;
                        }
                    }
                }
                // When the box is now checked, this bean is appended. If choosed is null, only the
                // checkbox changes.
                if (GroupMemberActivity.choosed != null && checkBox.isChecked()) {
                    GroupMemberActivity.choosed.add(bean);
                    if (updateChoose != null) {
                        updateChoose.update();
                    }
                }
            }
        }
    }
}
