package com.ralvalor.jxclient.ydsw.dbgw;

import android.content.DialogInterface;

/**
 * Makes cancelling the dialog, by back key or outside touch, go through dismissDialog.
 */
class AdviceSubmitDialog$1 implements DialogInterface.OnCancelListener {
    final AdviceSubmitDialog dialog;

    AdviceSubmitDialog$1(AdviceSubmitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.dialog.dismissDialog();
    }
}
