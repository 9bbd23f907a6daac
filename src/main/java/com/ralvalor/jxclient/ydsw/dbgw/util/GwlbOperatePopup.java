/*
 * Shows a small dropdown of three operation labels anchored at a clicked view and reports the
 * chosen label with the given position. showPopupMenus stores the callback and position, rebuilds
 * one TextView per label tagged with its text, then creates the PopupWindow on first use and shows
 * it; the shared click listener reads the tag, calls OperateAction.onMenuClick, and dismisses. The
 * inflated view and window are kept and reused across calls.
 */
package com.ralvalor.jxclient.ydsw.dbgw.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvalor.unifyauthorize.R;

/**
 * 公文操作
 *
 */
public class GwlbOperatePopup {

    private final String[] MENUS1 = {"发送", "退回", "办结"};

    private OnClickListener clickListener;
    private Context context;
    private PopupWindow pw = null;
    private View view = null;
    private GwlbOperatePopup.OperateAction action = null;

    private int position = 0;

    public GwlbOperatePopup(Context context) {
        clickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag is the label set in createMenu; an empty tag is ignored and leaves the
                // popup open.
                String label = (String) v.getTag();//将标签值赋为操作标识值
                if (!TextUtils.isEmpty(label)) {
                    // action is assigned in showPopupMenus before any menu view with this listener
                    // exists.
                    action.onMenuClick(label, position);
                    if (pw != null) {
                        pw.dismiss();
                    }
                }
            }
        };
        this.context = context;
    }

    private TextView createMenu(String name) {
        TextView tv = new TextView(context);
        tv.setText(name);
        tv.setTag(name);
        tv.setOnClickListener(clickListener);
        tv.setGravity(Gravity.CENTER);
        // Each item is padding_80 wide and padding_40 high; the offset in showPopupMenus relies on
        // this width.
        tv.setLayoutParams(new LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.padding_80),
                context.getResources().getDimensionPixelSize(R.dimen.padding_40)));
        tv.setTextColor(context.getResources().getColor(R.color.dbgw_popupwindow_title_color));
        return tv;
    }

    public void showPopupMenus(View clickView, int position,
                               OperateAction action) {

        this.action = action;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.dbgw_popop_operate, null);
        }
        this.position = position;
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.pop_menus_id);
        // the inflated view is reused, so drop menus added by an earlier call
        layout.removeAllViews();
        for (String str : MENUS1) {
            layout.addView(createMenu(str));
        }

        if (pw == null) {
            pw = new PopupWindow(view,
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            ColorDrawable cd = new ColorDrawable(context.getResources().getColor(android.R.color.transparent));
            pw.setBackgroundDrawable(cd);
            pw.setTouchable(true);
            pw.setOutsideTouchable(true);
            pw.setFocusable(true);
        }
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        int popupWidth = context.getResources().getDimensionPixelSize(R.dimen.padding_80);
        // Centres three items of popupWidth: a 1080 px display and 240 px items give 540 - 360 =
        // 180, so with the anchor at the left edge the 720 px row spans 180 to 900; the 3 must
        // follow MENUS1's length.
        int xoff = display.getWidth() / 2 - 3 * popupWidth / 2;
        // A negative height lifts the popup so it covers the anchor instead of sitting below it.
        int yoff = -clickView.getHeight();
        pw.showAsDropDown(clickView, xoff, yoff);
    }

    public interface OperateAction {
        void onMenuClick(String tags, int position);
    }
}
