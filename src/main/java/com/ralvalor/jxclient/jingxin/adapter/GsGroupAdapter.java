/*
 * Feeds an ExpandableListView with custom groups as parent rows and their PersonBean members as
 * child rows, and lets the user tick a group. Each group row shows an open or closed arrow, the
 * group name and a RadioButton tagged with the group bean. Clicking that button runs
 * GroupCheckListener, which clears every other group's flag through setGroupState, flips this one,
 * redraws and informs the registered GroupCheckCallBack. Child rows show the member's name and a
 * head image loaded by Glide. The checked state lives on the beans themselves, so it survives row
 * recycling.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.bean.CustomGroupBean;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.utils.GlideRoundTransform;

import java.util.List;

public class GsGroupAdapter extends BaseExpandableListAdapter {

	/**
	 * Shared with the caller by reference, so the checked flags this adapter writes land on the
	 * caller's beans.
	 */
	private List<CustomGroupBean> datas;

	private Context mContext;

	/**
	 * Optional; while null, clicks only update the checked flags and redraw.
	 */
	private GroupCheckCallBack groupCheckCallBack;

	public GsGroupAdapter(Context context, List<CustomGroupBean> datas) {
		this.mContext = context;
		this.datas = datas;
	}


	/**
	 * Clears the checked flag on every group; a null or empty list makes this a no-op.
	 */
	private void setGroupState() {
		if (datas == null || datas.isEmpty()) {
			return;
		}
		for (CustomGroupBean customGroupBean : datas) {
			customGroupBean.setChecked(false);
		}
	}

	@Override
	public Object getChild(final int groupPosition, final int childPosition) {
		return datas.get(groupPosition).getMemberList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions within the group: child 0 of each group has id 0.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder childHolder = null;
		if (convertView == null) {
			childHolder = new ChildHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gs_child_item, null);
			childHolder.userName = (TextView) convertView.findViewById(R.id.gs_child_name);
			childHolder.iconHead = (ImageView) convertView.findViewById(R.id.gs_child_icon);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}
		// A null member leaves the recycled row's old name and image in place.
		PersonBean personBean = datas.get(groupPosition).getMemberList().get(childPosition);
		if (personBean != null) {
			String url[] = new String[1];
			// The URL is the file agent path with the member's head image id appended directly; no
			// separator is added between them.
			url[0] = AddressManager.getInstance().getAddress().getFileAgent_Path() + personBean.getHeadImgID();
			if (url != null && !TextUtils.isEmpty(url[0])) {
				// The image gets a 16 corner transform, and the person drawable serves as
				// placeholder and error image.
				Glide.with(mContext).load(url[0]).transform(new GlideRoundTransform(mContext, 16)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.img_jx_person).error(R.drawable.img_jx_person)
						.into(childHolder.iconHead);
			}
			childHolder.userName.setText(personBean.getName());
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 for a missing list or a null group, so the view builds no children for it.
		if (datas == null || datas.isEmpty() || datas.get(groupPosition) == null) {
			return 0;
		} else {
			return datas.get(groupPosition).getMemberList().size();
		}

	}

	@Override
	public Object getGroup(int groupPosition) {
		// A position past the end gives null instead of throwing.
		if (groupPosition < datas.size()) {
			return datas.get(groupPosition);
		}
		return null;
	}

	@Override
	public int getGroupCount() {
		if (datas == null) {
			return 0;
		} else {
			return datas.size();
		}
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder groupHolder = null;
		if (convertView == null) {
			groupHolder = new GroupHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gs_group_item, null);
			groupHolder.groupName = (TextView) convertView.findViewById(R.id.gs_group_name);
			groupHolder.icon = (ImageView) convertView.findViewById(R.id.gs_group_icon);
			groupHolder.checkButton = (RadioButton) convertView.findViewById(R.id.gs_group_check);

			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}
		CustomGroupBean customGroupBean = datas.get(groupPosition);
		if (customGroupBean != null) {
			// The arrow drawable follows the expanded state the list passes in.
			if (isExpanded) {
				groupHolder.icon.setImageResource(R.drawable.tree_item_open);
			} else {
				groupHolder.icon.setImageResource(R.drawable.tree_item_close);
			}
			groupHolder.groupName.setText(customGroupBean.getGroupName());
			// The bean is stored on the button so the listener can tell which group was clicked.
			// The checked state is reapplied from the bean on every bind because the view may be
			// recycled.
			groupHolder.checkButton.setTag(customGroupBean);
			// A new listener is set on each bind; it keeps no state and reads the group from the
			// tag.
			groupHolder.checkButton.setOnClickListener(new GroupCheckListener());
			groupHolder.checkButton.setChecked(customGroupBean.isChecked());
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private class GroupCheckListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Example: with group A checked and B unchecked, clicking B clears A and checks B;
			// clicking B again only unchecks B, leaving no group checked. The callback receives
			// the bean either way, so a receiver must read isChecked to tell a select from a
			// deselect.
			CustomGroupBean customGroupBean = (CustomGroupBean)v.getTag();

			if (!customGroupBean.isChecked()) {
				setGroupState();
				customGroupBean.setChecked(true);
			}else {
				customGroupBean.setChecked(false);
			}

			// Rebinds the visible group rows so every RadioButton shows its bean's new flag.
			notifyDataSetChanged();

			if (groupCheckCallBack != null) {
				groupCheckCallBack.onGroupSelect(customGroupBean);
			}

		}
	}

	private class GroupHolder {
		private TextView groupName;
		private ImageView icon;
		private RadioButton checkButton;
	}

	private class ChildHolder {
		private TextView userName;
		private ImageView iconHead;
	}

	/**
	 * Replaces any earlier callback; passing null stops the notifications.
	 */
	public void setGroupSelectListener(GroupCheckCallBack checkCallBack) {
		groupCheckCallBack = checkCallBack;
	}


	/**
	 * Invoked on the UI thread after each group button click, once the flags are updated and a
	 * redraw has been requested.
	 */
	public interface GroupCheckCallBack {
		void onGroupSelect(CustomGroupBean customGroupBean);
	}

}
