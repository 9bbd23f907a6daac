package com.ralvalor.woxin.ui.dialpad;

import android.view.View;

/**
 * Item点击事件
 */
class ContactAdapter$1 implements View.OnClickListener {
    final /* synthetic */ ContactAdapter this$0;
    final /* synthetic */ int val$position;

    ContactAdapter$1(ContactAdapter adapter, int position) {
        this.this$0 = adapter;
        this.val$position = position;
    }

    public void onClick(View view) {
        // Clicks are ignored while the adapter's list is null or empty. Otherwise the item at the
        // captured position goes to itemClick.
        if (ContactAdapter._access$000(this.this$0) != null && ContactAdapter._access$000(this.this$0).size() != 0) {
            ContactAdapter._access$100(this.this$0).itemClick((ContactNumber)ContactAdapter._access$000(this.this$0).get(this.val$position));
        }
    }
}
