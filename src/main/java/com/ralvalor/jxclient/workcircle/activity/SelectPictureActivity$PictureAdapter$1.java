/*
 * Click handler for one picture cell in the picker grid. It toggles the picture's path in the
 * activity's selected-path collection, caps the selection at nine pictures, and swaps the cell's
 * tick icon. After a successful toggle it calls _access$800 on the activity.
 */
package com.ralvalor.jxclient.workcircle.activity;

import android.view.View;
import android.view.View$OnClickListener;
import android.widget.Toast;

import com.ralvalor.jxclient.R;

class SelectPictureActivity$PictureAdapter$1 implements View$OnClickListener {
    final SelectPictureActivity$PictureAdapter adapter;
    final SelectPictureActivity$ImageItem item;

    SelectPictureActivity$PictureAdapter$1(SelectPictureActivity$PictureAdapter adapter, SelectPictureActivity$ImageItem imageItem) {
        this.adapter = adapter;
        this.item = imageItem;
    }

    public void onClick(View v) {
        boolean isChecked = SelectPictureActivity._access$700(this.adapter.this$0).contains(this.item.path);
        // Only a new pick is checked against the cap; deselecting always goes through. With 9
        // paths chosen, 9 + 1 = 10 > 9, so the short toast shows and the method returns with
        // nothing changed. With 8 chosen, 8 + 1 = 9 passes and the path is added.
        if (!isChecked && SelectPictureActivity._access$700(this.adapter.this$0).size() + 1 > 9) {
            Toast.makeText(SelectPictureActivity._access$500(this.adapter.this$0), "最多选择9张", 0).show();
            return;
        } else if (isChecked) {
            SelectPictureActivity._access$700(this.adapter.this$0).remove(this.item.path);
            v.findViewById(R.id.ivSelect).setBackgroundResource(R.drawable.camera_page_icon_unselected);
        } else {
            SelectPictureActivity._access$700(this.adapter.this$0).add(this.item.path);
            v.findViewById(R.id.ivSelect).setBackgroundResource(R.drawable.camera_page_icon_selected);
        }
        // This is reached after an add or a remove, never after a refused pick, so _access$800
        // always sees the updated collection.
        SelectPictureActivity._access$800(this.adapter.this$0);
    }
}
