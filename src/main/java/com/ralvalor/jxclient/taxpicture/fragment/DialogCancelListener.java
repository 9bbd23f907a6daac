/*
 * Cancel listener for the history fragment's progress dialog: it dismisses the dialog first, then
 * lets the fragment stop its pending work.
 */
package com.ralvalor.jxclient.taxpicture.fragment;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

    HistoryAndCheckFragment historyAndCheckFragment;

    DialogCancelListener(HistoryAndCheckFragment historyAndCheckFragment) {
        this.historyAndCheckFragment=historyAndCheckFragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        historyAndCheckFragment.dismissDialog();
        historyAndCheckFragment.onProgressCancel();
    }
}
