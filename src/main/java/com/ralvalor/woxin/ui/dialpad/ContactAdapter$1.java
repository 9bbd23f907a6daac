/*
 * Row click listener that passes the ContactNumber at its fixed position to the adapter's
 * itemClick callback.
 */
package com.ralvalor.woxin.ui.dialpad;

import android.view.View;

/**
 * Item点击事件
 */
class ContactAdapter$1 implements View.OnClickListener {
    final ContactAdapter adapter;
    final int position;

    ContactAdapter$1(ContactAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        // Fires only when the list from _access$000 is non-null and non-empty, so clicks on a
        // cleared list do nothing.
        if (ContactAdapter._access$000(this.adapter) != null && ContactAdapter._access$000(this.adapter).size() != 0) {
            ContactAdapter._access$100(this.adapter).itemClick((ContactNumber)ContactAdapter._access$000(this.adapter).get(this.position));
        }
    }
}
