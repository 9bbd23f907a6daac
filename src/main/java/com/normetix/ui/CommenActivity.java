package com.normetix.ui;

import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the VoIP screens: a toolbar set as action bar, whose navigation icon closes the screen.
 */
public class CommenActivity extends AppCompatActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
