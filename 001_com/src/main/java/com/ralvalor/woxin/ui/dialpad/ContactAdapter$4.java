package com.ralvalor.woxin.ui.dialpad;

import android.view.View;

class ContactAdapter$4 implements View.OnClickListener {
    final /* synthetic */ ContactAdapter this$0;
    final /* synthetic */ int val$position;
    final /* synthetic */ int val$sourceID;

    /**
     * The constructor takes sourceId before position, the reverse of the field order, so callers
     * must pass them in this order.
     */
    ContactAdapter$4(ContactAdapter adapter, int sourceId, int position) {
        this.this$0 = adapter;
        this.val$sourceID = sourceId;
        this.val$position = position;
    }

    public void onClick(View view) {
        ContactAdapter._access$100(this.this$0).placeCall(this.val$sourceID, (ContactNumber)ContactAdapter._access$000(this.this$0).get(this.val$position));
    }
}
