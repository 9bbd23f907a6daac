/*
 * Listener that copies the text of a compound button into util.selected when that button becomes
 * checked.
 */
package com.ralvalor.jxclient.ydsw.sbsq.util;

import android.widget.CompoundButton;

class RadioCheckListener implements CompoundButton.OnCheckedChangeListener{

    private final RadioUtil util;

    RadioCheckListener(RadioUtil util){
        this.util = util;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking is ignored, so selected holds the text of whichever button was checked most
        // recently.
        if(isChecked){
            util.selected = buttonView.getText().toString();
        }
    }
}
