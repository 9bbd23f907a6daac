package com.ralvalor.unifyauthorize.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.ralvalor.unifyauthorize.R;

/**
 * The sign-in screen's menu: about, settings, update and exit. Each item is handed to the given
 * listener; a touch outside the menu closes it.
 */
public class SelectPicPopupWindow extends PopupWindow {

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View menuView = context.getLayoutInflater().inflate(R.layout.login_menu, null);
        int[] items = {R.id.lay_about, R.id.lay_config, R.id.lay_update, R.id.lay_exit};
        for (int id : items) {
            menuView.findViewById(id).setOnClickListener(itemsOnClick);
        }
        setContentView(menuView);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }
}
