package com.ralvalor.jxclient.jingyuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.commonutils.db.ContactsDao;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.activity.FriendVerifyActivity;

import java.util.List;

/**
 * Server search results of the add-friend screen: head image, name, department and mobile, and
 * an add button for those who aren't friends yet, which opens the friend request.
 */
public class SearchFriendAdapter extends BaseAdapter {
    private final List<PersonBean> list;
    private final Context context;

    public SearchFriendAdapter(List<PersonBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchFriendViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.jingyuan_person_item, parent, false);
            convertView.findViewById(R.id.person_word_layout).setVisibility(View.GONE);
            convertView.findViewById(R.id.person_check).setVisibility(View.GONE);
            holder = new SearchFriendViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.person_img);
            holder.name = (TextView) convertView.findViewById(R.id.person_name);
            holder.dept_name = (TextView) convertView.findViewById(R.id.person_dept);
            holder.mobile = (TextView) convertView.findViewById(R.id.person_mobile);
            holder.addFriendBtn = (Button) convertView.findViewById(R.id.person_add_friend);
            convertView.setTag(holder);
        } else {
            holder = (SearchFriendViewHolder) convertView.getTag();
        }
        final PersonBean bean = list.get(position);
        holder.name.setText(bean.getName());
        holder.dept_name.setText(bean.getDeptName());
        holder.mobile.setText(bean.getMobile());
        CylxrAdapter.showHead(holder.img, bean);
        boolean friend = new ContactsDao(context).getIsFriend(bean.getPerson_id());
        holder.addFriendBtn.setVisibility(friend ? View.GONE : View.VISIBLE);
        holder.addFriendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FriendVerifyActivity.class);
                intent.putExtra("personId", bean.getPerson_id());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
