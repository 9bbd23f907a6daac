/*
 * Passes each view click to MySpinner._access$000 with the spinner given at construction; the
 * clicked view itself is ignored.
 */
package com.ralvalor.jxclient.ydsw.common;

import android.view.View;
import android.view.View.OnClickListener;

class MySpinner$1 implements OnClickListener {
    final MySpinner spinner;

    MySpinner$1(MySpinner spinner) {
        this.spinner = spinner;
    }

    public void onClick(View v) {
        MySpinner._access$000(this.spinner);
    }
}
