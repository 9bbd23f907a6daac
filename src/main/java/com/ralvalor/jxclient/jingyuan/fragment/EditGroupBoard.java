/*
 * Handles group state change broadcasts for the group fragment. A disband or a kick-out shows a
 * toast. Kick-out, disband and exit also delete the group's chat history and cancel its
 * new-message notification before the group list reloads, while join and update only reload the
 * list. Other actions and other update types are ignored.
 */
package com.ralvalor.jxclient.jingyuan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralvalor.groupoperate.utils.GroupParam;
import com.ralvalor.jxclient.jingxin.manage.NewMsgArrivedNotice;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.enumerate.ChatType;

/**
 * 功能描述: 监听群组状态变化广播并刷新群组列表
 */
class EditGroupBoard extends BroadcastReceiver
{
	private final GroupFragment fragment;
	public EditGroupBoard(GroupFragment fragment){
		this.fragment = fragment;
	}

    @Override
    public void onReceive(Context context, Intent data)
    {
        if(TextUtils.equals(data.getAction(),"com.ralvalor.swbg.base.action.GROUP_STATE_CHANGE"))
        {
            String groupId = data.getStringExtra("GROUP_ID");
            String groupName = data.getStringExtra("group_name");
            int edittype = data.getIntExtra("group_update_type",-1);
            // Stays empty for every type other than disband and kick-out, which keeps the toast
            // from showing for those types.
            String groupTip = "";
            if(edittype == GroupParam.GROUP_TYPE_DISBAND){
            	groupTip = fragment.getString(2131296440);
            }else if(edittype == GroupParam.GROUP_TYPE_KICKOUT){
            	groupTip = fragment.getString(2131296556);
            }
            if(!TextUtils.isEmpty(groupTip)){
            	Toast.makeText(context, groupTip, Toast.LENGTH_SHORT).show();
            }
            switch (edittype)
            {
                case GroupParam.GROUP_TYPE_KICKOUT:
                case GroupParam.GROUP_TYPE_DISBAND:
                case GroupParam.GROUP_TYPE_EXIT:
                    //删除相应的聊天信息
                    SimcService simService = new SimcService();
                    simService.deleteTalk(fragment.getActivity(),groupId, ChatType.P2G_CHAT, true);
                    // Looks up this group's notification id so that its new-message notification
                    // can be cancelled.
                    int notifyId = NewMsgArrivedNotice.getNotifyId(groupId);
                    NewMsgArrivedNotice.cancelNotifyMessage(fragment.getActivity(), notifyId);
                    // The list reloads only after the chat and the notification have been removed.
                    GroupFragment.refreshGroups(fragment);
                    break;
                case GroupParam.GROUP_TYPE_JOIN:
                case GroupParam.GROUP_TYPE_UPDATE:
                    GroupFragment.refreshGroups(fragment);
                    break;
            }
        }
    }
}
