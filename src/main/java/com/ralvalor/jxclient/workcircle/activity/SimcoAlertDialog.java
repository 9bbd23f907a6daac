package com.ralvalor.jxclient.workcircle.activity;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The confirm dialog of the work circle screens (title, confirm and cancel buttons): the
 * platform's alert dialog builder.
 */
public class SimcoAlertDialog extends AlertDialog.Builder {

    public SimcoAlertDialog(Context context) {
        super(context);
    }
}
