package com.ralvalor.jxclient.jingwu.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.ydsw.bean.MenuBean;

import java.util.List;

/**
 * The workbench grid: each menu with its icon (an installed app's own icon for a third-party
 * app), its name and its unread count when there is one.
 */
public class MenusAdapter extends BaseAdapter {
    private final List<MenuBean> menus;
    private final Context context;

    public MenusAdapter(List<MenuBean> menus, Context context) {
        this.menus = menus;
        this.context = context;
    }

    @Override
    public int getCount() {
        return menus == null ? 0 : menus.size();
    }

    @Override
    public Object getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.jingwu_menu_item, parent, false);
        }
        MenuBean menu = menus.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.menu_icon);
        if (menu.isThirdPartyApp() && menu.getAppIcon() != null) {
            icon.setImageDrawable(menu.getAppIcon());
        } else {
            icon.setImageResource(menu.getIcon());
        }
        ((TextView) convertView.findViewById(R.id.menu_name)).setText(menu.getName());
        TextView unread = (TextView) convertView.findViewById(R.id.menu_unread);
        if (menu.getUnreadNum() > 0) {
            unread.setText(String.valueOf(menu.getUnreadNum()));
            unread.setVisibility(View.VISIBLE);
        } else {
            unread.setVisibility(View.GONE);
        }
        return convertView;
    }
}
