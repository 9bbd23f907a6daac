/*
 * Photo click listener for one row that calls photoClick with 1 and the ContactNumber at its
 * position; ContactAdapter$2 differs only by passing 0.
 */
package com.ralvalor.woxin.ui.dialpad;

import android.view.View;

class ContactAdapter$3 implements View.OnClickListener {
    final ContactAdapter adapter;
    final int position;

    ContactAdapter$3(ContactAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        ContactAdapter._access$100(this.adapter).photoClick(1, (ContactNumber)ContactAdapter._access$000(this.adapter).get(this.position));
    }
}
