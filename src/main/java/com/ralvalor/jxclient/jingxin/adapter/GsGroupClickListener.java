/*
 * Gives the group list single-choice selection. On click it unchecks the adapter's previously
 * chosen group and checks the CustomGroupBean taken from the clicked view's tag. It then records
 * that bean as the adapter's choice, refreshes the list and notifies the optional select listener.
 * The clicked view must carry a CustomGroupBean as its tag.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.ralvalor.commonutils.bean.CustomGroupBean;

/*
	* 分组列表ListView点击监听器
	* */
class GsGroupClickListener implements OnClickListener {

    final GsGroupAdapter adapter ;

    GsGroupClickListener(GsGroupAdapter outer) {
        this.adapter = outer;
    }

    public void onClick(View v) {

        CustomGroupBean bean = adapter.choosedGroup;
        if (bean != null) {
            bean.setChecked(false);
        }

        bean = (CustomGroupBean) v.getTag();
        bean.setChecked(true);
        adapter.choosedGroup = bean;
        adapter.notifyDataSetChanged();

        if (adapter.onGroupSelectListener  != null) {
            adapter.onGroupSelectListener.onGroupSelect(bean);
        }
    }

}
