/*
 * List adapter for group members. refreshData rebuilds the list with the group owner first, under
 * a fixed title, followed by every other non-null member in reverse order. When the logged-in
 * person is the owner, populateData then appends two empty placeholder entries for the add and
 * remove cells. The static dataSize records the size after placeholders and drives the add and
 * remove positions and the bound in remove. getView binds person_item rows to a ViewHolder, whose
 * refresh lays out the avatar, name and delete badge according to GroupActivity.groupDelState and
 * the owner check.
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

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralvalor.groupoperate.bean.GroupInfoBean;
import com.ralvalor.groupoperate.param.PersonParam;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.activity.GroupActivity;

import java.util.ArrayList;

/**
 * 群成员适配器
 */

public class GroupAdapter_bak extends BaseAdapter {
    private static final String TAG = "GroupAdapter";
    public ArrayList<PersonParam> mDatas;// 数据
    private LayoutInflater inflater;
    private boolean removeState = false;// 删除标记
    private Context mContext;

    /**
     * Static, so it is shared by every instance of this adapter. It is set in populateData and
     * decremented in remove.
     */
    private static int dataSize;// mDatas数据的个数

    public GroupAdapter_bak(Context context, GroupInfoBean bean) {
        this.mContext = context;
        inflater = LayoutInflater.from(this.mContext);
        refreshData(bean);
    }

    /**
     * Example: three members including the owner, with the owner logged in, give owner plus two
     * others plus two placeholders, so there are 5 entries. dataSize is then 5, the add cell sits
     * at 3 and the remove cell at 4.
     */
    private void populateData() {
        // 如果登录的是群主，在末尾添加两个占位项（添加、删除）
        if (TextUtils.equals(GroupActivity.mGroupManagement,
                JXClientApplication.getJXApplication().getAppConfig().getPersonId())) {
            mDatas.add(new PersonParam("", ""));
            mDatas.add(new PersonParam("", ""));
        }
        dataSize = mDatas.size();

    }

    /**
     * 添加头像的位置
     */
    public int getAddItemPosition() {
        return dataSize - 2;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    /**
     * 移除头像的位置
     */
    public int getDelItemPosition() {
        return dataSize - 1;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getSize() {
        return dataSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row gets a holder built around this position's member and is laid out with
        // refresh. A recycled row reuses its tagged holder, and update swaps in the current member
        // before laying it out.
        final PersonParam groupMemberBean = mDatas.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.person_item, null);
            ViewHolder holder = new ViewHolder(groupMemberBean);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
            holder.refresh(convertView, position, dataSize);
        } else {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.update(convertView, groupMemberBean, position, dataSize);
        }
        return convertView;
    }

    public boolean isRemoveState() {
        return removeState;
    }

    private boolean isManagerLoggedIn() {
        return TextUtils.equals(GroupActivity.mGroupManagement,
                JXClientApplication.getJXApplication().getAppConfig().getPersonId());
    }

    public void refreshData(GroupInfoBean bean) {
        // The existing list object is cleared and reused rather than replaced, so anyone holding
        // the public mDatas sees the new content.
        if (mDatas == null) {
            mDatas = new ArrayList<PersonParam>();
        } else {
            mDatas.clear();
        }
        if (bean != null && bean.getMemberList() != null) {
            // Without a known owner id no members are added, though placeholders may still follow
            // in populateData.
            if (GroupActivity.mGroupManagement != null) {
                // The loop walks from the last member to the first. The owner entry is added on
                // the first pass, before the null check, so it leads the list even when that slot
                // is null. An empty member list adds no owner entry.
                for (int i = bean.getMemberList().size() - 1; i >= 0; i--) {
                    if (i == bean.getMemberList().size() - 1) {
                        PersonParam groupMemberBean = new PersonParam(
                                GroupActivity.mGroupManagement, "群主");
                        mDatas.add(groupMemberBean);
                    }
                    if (bean.getMemberInfo(i) == null) {
                        continue;
                    }
                    // Members carrying the owner's id are skipped because the owner already has
                    // its own entry.
                    if (!GroupActivity.mGroupManagement
                            .equals(bean.getMemberInfo(i).getUserId())) {
                        PersonParam groupMemberBean = new PersonParam(bean.getMemberInfo(i)
                                .getUserId(), bean.getMemberInfo(i).getShowName());
                        mDatas.add(groupMemberBean);
                    }
                }
            }
        }
        populateData();
    }

    /**
     * 删除成员
     *
     * @param index 位置
     */
    public void remove(int index) {
        // Example: with dataSize 5, only indexes 0 to 2 can be removed. The bound subtracts two
        // whether or not placeholders were appended.
        if (index < dataSize - 2) {// 末尾两项为添加、删除占位项，不可删除
            mDatas.remove(index);
            dataSize--;
            notifyDataSetChanged();
        }
    }

    public void setRemoveState(boolean state) {
        this.removeState = state;

    }

    public class ViewHolder {

        public ViewHolder(PersonParam person) {
            this.person = person;
        }

        @ViewInject(R.id.avatar)
        public ImageView avatar;
        @ViewInject(R.id.name)
        public TextView name;
        @ViewInject(R.id.badge_delete)
        public ImageView badge_delete;

        public PersonParam person;

        public void refresh(View view, final int position, int size) {

            // Delete mode: position 1 hides its avatar and gets no badge, and the last cell hides
            // its name. Every other position shows a delete badge that removes that position.
            if (GroupActivity.groupDelState) {
                if (1 == position) {
                    avatar.setVisibility(View.GONE);
                } else {
                    avatar.setVisibility(View.VISIBLE);
                }
                name.setVisibility(View.GONE);
                if (((size - 1) != position)) {
                    name.setVisibility(View.VISIBLE);
                    if (null != person) {
                        name.setText(person.getName());
                        int personId = JXClientApplication.getJXApplication().getUserImgId(person.getPersonId());
                        avatar.setImageResource(personId);
                    } else {
                        name.setText("");
                    }
                }
                int test = ((size - 1));
                if (test != position && 1 != position) {
                    badge_delete.setVisibility(View.VISIBLE);
                    badge_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            remove(position);
                        }
                    });
                } else {
                    badge_delete.setVisibility(View.INVISIBLE);
                }

            } else {
                // Normal mode with the owner logged in: the add cell (size - 2) hides its avatar
                // and shows the placeholder's empty name. The remove cell (size - 1) hides its
                // avatar and leaves its name text unchanged. All other cells show name and avatar.
                if (isManagerLoggedIn() && size - 2 == position) {
                    avatar.setVisibility(View.INVISIBLE);
                } else {
                    avatar.setVisibility(View.VISIBLE);
                    name.setVisibility(View.VISIBLE);
                }

                if (isManagerLoggedIn() && (size - 1) == position) {
                    avatar.setVisibility(View.INVISIBLE);
                } else {
                    name.setVisibility(View.VISIBLE);
                    if (null != person) {
                        name.setText(person.getName());
                        // Placeholder entries have an empty id and get the generic group icon
                        // instead of a user avatar.
                        if (!person.getPersonId().equals("")) {
                            int personId = JXClientApplication.getJXApplication().getUserImgId(person.getPersonId());
                            avatar.setImageResource(personId);
                        } else {
                            avatar.setImageResource(R.mipmap.icon_group_family);
                        }
                    } else {
                        name.setText("");
                    }
                }
                // Outside delete mode the badge stays hidden, though it still carries a listener
                // for this position.
                badge_delete.setVisibility(View.INVISIBLE);
                badge_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        remove(position);
                    }
                });
            }
        }

        /*
         * 更新数据
         */
        public void update(View view, PersonParam per, int position,
                           int size) {
            // The member must be stored before refresh, because refresh reads the person field.
            person = per;
            refresh(view, position, size);
        }
    }
}
