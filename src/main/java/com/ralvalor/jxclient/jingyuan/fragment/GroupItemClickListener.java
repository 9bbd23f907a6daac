/*
 * Opens the group chat screen for a tapped group row. It takes the tapped group from the
 * fragment's list and counts its unread and not-yet-received messages through SimcService. It then
 * reloads the group's details by id through GroupBusiness and passes them as extras to
 * TalkDetailActivity.
 */
package com.ralvalor.jxclient.jingyuan.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ralvalor.groupoperate.bean.GroupInfoBean;
import com.ralvalor.groupoperate.business.GroupBusiness;
import com.ralvalor.jxclient.jingxin.activity.TalkDetailActivity;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.enumerate.ChatType;

class GroupItemClickListener implements OnItemClickListener {

	final GroupFragment fragment;
	GroupItemClickListener(GroupFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A null or empty list means there is no row to open, so the tap is ignored.
		if(null==GroupFragment.getGroupList(fragment)||GroupFragment.getGroupList(fragment).size()<=0){
			return;
		}
		GroupBusiness groupBusiness = new GroupBusiness();
		GroupInfoBean groupBean = GroupFragment.getGroupList(fragment).get(position);
		String groupId = groupBean.getGroupId();
		SimcService service = new SimcService();
		int unread = service.getUnReadCount(
				fragment.getActivity(), groupId);
		int offcount = service.getUnReceiveCount(
				fragment.getActivity(), groupId);
		// The list row is replaced by freshly loaded info for the same id, and every extra below
		// comes from this copy.
		groupBean = groupBusiness.getGroupInfo(
				fragment.getActivity(), groupId);
		Intent intent = new Intent(fragment.getActivity(), TalkDetailActivity.class);
		intent.putExtra("ownerid", groupBean.getGroupId());
		intent.putExtra("ownername", groupBean
				.getGroupName() + "(" + groupBean.getGroupNum() + ")");
		intent.putExtra("groupMaxMid", groupBean.getGroupMaxMid());
		intent.putExtra("chattype", ChatType.P2G_CHAT.getKey());
		// The total adds both kinds, e.g. 3 unread plus 2 not received gives 5, while offlinecount
		// keeps the 2 alone.
		intent.putExtra("newMsgCount", unread + offcount);
		intent.putExtra("offlinecount", offcount);// 未接收消息条数

		intent.putExtra("IS_BACK_FINISH", true);
		fragment.startActivity(intent);
	}

}
