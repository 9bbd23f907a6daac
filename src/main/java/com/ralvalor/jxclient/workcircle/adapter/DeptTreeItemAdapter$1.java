/*
 * Toggles a department tree row when it is clicked, then keeps the tree and any listener in step
 * with the change. It takes the TreeElement stored as the clicked view's tag and flips its choosed
 * flag. It then hands the element's children and the new flag to _access$000, and the parent's
 * children to _access$100. Only after both passes does it redraw the list and report _access$300
 * to the listener from _access$200.
 */
package com.ralvalor.jxclient.workcircle.adapter;

import android.view.View;

import com.ralvalor.jxclient.jingyuan.bean.TreeElement;

class DeptTreeItemAdapter$1 implements android.view.View.OnClickListener {

    final DeptTreeItemAdapter adapter;

    DeptTreeItemAdapter$1(DeptTreeItemAdapter arg1) {
        this.adapter = arg1;
    }

    public void onClick(View v) {
        // The clicked view's tag must hold a TreeElement, otherwise this cast throws.
        TreeElement treeElement = (TreeElement)v.getTag();
        boolean choosed = !treeElement.isChoosed();
        treeElement.setChoosed(choosed);
        DeptTreeItemAdapter._access$000(this.adapter, treeElement.getChildren(), treeElement.isChoosed());
        // A root element has no parent node, so the sibling pass is skipped for it.
        if(treeElement.getParentNode() != null) {
            DeptTreeItemAdapter._access$100(this.adapter, treeElement.getParentNode().getChildren());
        }

        this.adapter.notifyDataSetChanged();
        if(DeptTreeItemAdapter._access$200(this.adapter) != null) {
            DeptTreeItemAdapter._access$200(this.adapter).onDeptItemChecked(DeptTreeItemAdapter._access$300(this.adapter));
        }
    }
}
