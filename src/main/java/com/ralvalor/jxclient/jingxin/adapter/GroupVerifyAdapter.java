/*
 * Binds a list of GroupVerifyBean entries to ListView rows, reusing each inflated row through a
 * GroupVerifyViewHolder kept as the row's tag. getView takes the bean for the position, inflates
 * or reuses the row, then hands off to the private setData. That method picks one of two row forms
 * by getIsMine: with 0 it shows the group icon, the invitation text and, while the state is 0,
 * agree and refuse buttons; with 1 it loads the person's head image and shows a result line. The
 * list is held by reference and replaced through the public setData(ArrayList), which also
 * triggers a redraw.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.activity.GroupVerifyListActivity;
import com.ralvalor.jxclient.jingxin.bean.GroupVerifyBean;
import com.ralvalor.jxclient.utils.GlideRoundTransform;

import java.util.ArrayList;

public class GroupVerifyAdapter extends BaseAdapter {

	/**
	 * Kept as the concrete activity type; used both to inflate rows and as the Glide load context.
	 */
	GroupVerifyListActivity context;
	private ArrayList<GroupVerifyBean> datas = null;

	public GroupVerifyAdapter(GroupVerifyListActivity context, ArrayList<GroupVerifyBean> datas) {
		this.context = context;
		this.datas = datas;
	}

	/**
	 * Rows are recycled, so each property one branch changes must be set again in the other. The
	 * isMine 0 branch clears the click listener and cancels the Glide request that the isMine 1
	 * branch installs, so a late head image cannot land on a reused group row. A null bean leaves
	 * the recycled row showing what it held before.
	 */
	private void setData(final GroupVerifyViewHolder holder, final GroupVerifyBean groupVerifyBean, final int position) {
		if (groupVerifyBean != null) {

			holder.rl_item.setBackgroundResource(R.drawable.sessionlist_item);

			// isMine 0 is a group invitation: the row itself is not clickable and the image is the
			// fixed group drawable.
			if (groupVerifyBean.getGroupVerify().getIsMine() == 0) {

                holder.talkName.setText(groupVerifyBean.getTalkName());
                holder.rl_item.setOnClickListener(null);
                Glide.clear(holder.headerImgUrl);
                holder.headerImgUrl.setImageResource(R.drawable.img_group);

				holder.showContent.setText(groupVerifyBean.getShowContent() + " 邀请你加群");

				// State 0 is still open and shows the two action buttons. States 1 and 2 hide the
				// buttons and show the agreed or refused label instead. Any other state leaves
				// both layouts as the recycled row had them.
				if (groupVerifyBean.getGroupVerify().getState() == 0) {
					holder.show_layout.setVisibility(View.GONE);
					holder.but_layout.setVisibility(View.VISIBLE);
					holder.agree.setVisibility(View.VISIBLE);
					holder.refuse.setVisibility(View.VISIBLE);
					holder.agree.setText(R.string.agree_btn);
					holder.refuse.setText(R.string.refuse_btn);

					// New listeners carrying this bean are attached on every bind, so a reused
					// row's buttons act on the current item; the agree button gets true and the
					// refuse button false.
					holder.agree.setOnClickListener(new GroupVerifyProcessRequestListener(groupVerifyBean, true, this));
					holder.refuse.setOnClickListener(new GroupVerifyProcessRequestListener(groupVerifyBean, false, this));
				} else if (groupVerifyBean.getGroupVerify().getState() == 1) {
					holder.show_layout.setVisibility(View.VISIBLE);
					holder.but_layout.setVisibility(View.GONE);
					holder.show.setText(R.string.agree);
				} else if (groupVerifyBean.getGroupVerify().getState() == 2) {
					holder.show_layout.setVisibility(View.VISIBLE);
					holder.but_layout.setVisibility(View.GONE);
					holder.show.setText(R.string.refuse);
				}
			} else if (groupVerifyBean.getGroupVerify().getIsMine() == 1) {

				// With isMine 1 the name line shows getShowContent, and the whole row gets a click
				// listener built from the bean and this adapter.
				holder.talkName.setText(groupVerifyBean.getShowContent());

				holder.rl_item.setOnClickListener(new GroupVerifyPersonListener(groupVerifyBean, this));

				String path = groupVerifyBean.getHeaderImgUrl();
				// The head image is loaded with a corner transform of 16, and the person drawable
				// shows while loading and on error. DiskCacheStrategy.ALL keeps both the source
				// and the transformed image on disk.
				Glide.with(context).load(path).transform(new GlideRoundTransform(context, 16)).placeholder(R.drawable.img_jx_person).error(R.drawable.img_jx_person)
						.diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.headerImgUrl);

				// Both layouts are hidden and the content text is reset on every bind in this
				// branch. States 1 and 2 then set their result text.
				holder.show_layout.setVisibility(View.GONE);
				holder.but_layout.setVisibility(View.GONE);
				holder.showContent.setText("");
				if (groupVerifyBean.getGroupVerify().getState() == 1) {
					// State 1 reports acceptance and state 2 refusal, each followed by the group
					// name from getTalkName; any other state keeps the empty text set above.
					holder.showContent.setText("同意加入群 " + groupVerifyBean.getTalkName());
					holder.show_layout.setVisibility(View.GONE);
					holder.but_layout.setVisibility(View.GONE);

				} else if (groupVerifyBean.getGroupVerify().getState() == 2) {
					holder.showContent.setText("拒绝加入群 " + groupVerifyBean.getTalkName());
					holder.show_layout.setVisibility(View.GONE);
					holder.but_layout.setVisibility(View.GONE);

				}
			}
			// The holder records which bean it now shows; this only happens for a non-null bean.
			holder.groupVerifyBean = groupVerifyBean;
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so setData(null) shows no rows.
		if (datas == null) {
			return 0;
		}
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final GroupVerifyBean bean = datas.get(position);
		GroupVerifyViewHolder holder = null;
		// A row is inflated only when the list offers no view to recycle. Inflating with a null
		// parent means the item layout's root layout params are not applied.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.jingxin_friend_verify_list_item, null);
			holder = new GroupVerifyViewHolder();
			holder.talkName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.headerImgUrl = (ImageView) convertView.findViewById(R.id.header_img);
			holder.showContent = (TextView) convertView.findViewById(R.id.tv_content);
			holder.agree = (TextView) convertView.findViewById(R.id.agree);
			holder.refuse = (TextView) convertView.findViewById(R.id.refuse);
			holder.show = (TextView) convertView.findViewById(R.id.show);
			holder.show_layout = (RelativeLayout) convertView.findViewById(R.id.show_layout);
			holder.but_layout = (RelativeLayout) convertView.findViewById(R.id.but_layout);
			holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
			convertView.setTag(holder);
		} else {
			holder = (GroupVerifyViewHolder) convertView.getTag();
		}
		setData(holder, bean, position);
		return convertView;

	}

	/**
	 * Swaps in the new list by reference, so later changes the caller makes to it appear on the
	 * next redraw; notifyDataSetChanged asks for that redraw now.
	 */
	public void setData(ArrayList<GroupVerifyBean> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}
}
