package com.ralvalor.jxclient.ydsw.hysq.dialog;

import android.app.Activity;
import android.os.Bundle;

/**
 * Leader choice of a meeting request; nothing is offered to choose, so it closes without a
 * result.
 */
public class LdspDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
