package com.ralvalor.woxin.ui.dialpad;

import android.view.View;

class ContactAdapter$2 implements View.OnClickListener {
    final /* synthetic */ ContactAdapter this$0;
    final /* synthetic */ int val$position;

    ContactAdapter$2(ContactAdapter adapter, int position) {
        this.this$0 = adapter;
        this.val$position = position;
    }

    public void onClick(View view) {
        // Photo click for this row, passing 0 as the first argument. ContactAdapter$3 passes 1 for
        // the same item.
        ContactAdapter._access$100(this.this$0).photoClick(0, (ContactNumber)ContactAdapter._access$000(this.this$0).get(this.val$position));
    }
}
