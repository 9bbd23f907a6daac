/*
 * Toggles a member's check box when the row is clicked and mirrors the result in the shared static
 * GroupMemberActivity.choosed list. Entries are matched by person id rather than object identity.
 * Afterwards the adapter's check-change listener, if one is set, is told to update.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.ralvalor.jxclient.jingxin.activity.GroupMemberActivity;
import com.ralvalor.jxclient.jingyuan.bean.GroupMemberBean;

class MemberClickListener implements View.OnClickListener {

    final MemberAdapter adapter;
    final CheckBox checkBox;
    final GroupMemberBean member;

    MemberClickListener(MemberAdapter outer, CheckBox checkBox,GroupMemberBean member) {
        this.adapter = outer;
        this.checkBox = checkBox;
        this.member = member;
    }


    @Override
    public void onClick(View v) {
        // The box is flipped first, so its new state decides below whether the member is added or
        // removed.
        checkBox.setChecked((!checkBox.isChecked()));

        boolean find = false;
        GroupMemberBean findBean = null ;
        for (GroupMemberBean bean : GroupMemberActivity.choosed){
            if (TextUtils.equals(bean.getPersonId(),member.getPersonId())){
                find = true ;
                findBean = bean;
                break;
            }
        }
        // 选中
        if (checkBox.isChecked()){
            // Adding only when no entry with this id exists keeps the list free of duplicates.
            // Removal deletes the entry that was found, which may be a different object with the
            // same id.
            if (!find){
                GroupMemberActivity.choosed.add(member);
            }
        }else {
            if (find){
                if (null != findBean){
                    GroupMemberActivity.choosed.remove(findBean);
                }
            }
        }

        if (null != adapter.onCheckChangeListener){
            adapter.onCheckChangeListener.update();
        }

    }
}
