/*
 * Reports a dialog choice: if MySpinner._access$100 yields a listener, it gets the index and the
 * matching _access$200 entry.
 */
package com.ralvalor.jxclient.ydsw.common;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class MySpinner$2 implements OnClickListener {
    final MySpinner spinner;

    MySpinner$2(MySpinner spinner) {
        this.spinner = spinner;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (MySpinner._access$100(this.spinner) != null) {
            // which is used directly as an index, so it must be a valid position in that array.
            MySpinner._access$100(this.spinner).onResult(which, MySpinner._access$200(this.spinner)[which]);
        }
    }
}
