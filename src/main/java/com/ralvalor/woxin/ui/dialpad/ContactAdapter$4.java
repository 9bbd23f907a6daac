/*
 * Listener that asks the adapter's callback to place a call to the ContactNumber at its row
 * position, using the source id fixed when the listener is built.
 */
package com.ralvalor.woxin.ui.dialpad;

import android.view.View;

class ContactAdapter$4 implements View.OnClickListener {
    final ContactAdapter adapter;
    final int position;
    final int sourceID;

    ContactAdapter$4(ContactAdapter adapter, int sourceId, int position) {
        this.adapter = adapter;
        this.sourceID = sourceId;
        this.position = position;
    }

    public void onClick(View view) {
        ContactAdapter._access$100(this.adapter).placeCall(this.sourceID, (ContactNumber)ContactAdapter._access$000(this.adapter).get(this.position));
    }
}
