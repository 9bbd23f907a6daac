package com.ralvalor.woxin.ui.dialpad;

import android.view.View;

class ContactAdapter$3 implements View.OnClickListener {
    final /* synthetic */ ContactAdapter this$0;
    final /* synthetic */ int val$position;

    ContactAdapter$3(ContactAdapter adapter, int position) {
        this.this$0 = adapter;
        this.val$position = position;
    }

    public void onClick(View view) {
        // Same as ContactAdapter$2, but passes 1 instead of 0 as the first photoClick argument.
        ContactAdapter._access$100(this.this$0).photoClick(1, (ContactNumber)ContactAdapter._access$000(this.this$0).get(this.val$position));
    }
}
