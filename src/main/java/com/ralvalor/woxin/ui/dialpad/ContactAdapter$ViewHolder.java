/*
 * Holds references to the views of one contact row (name, pinyin, number, tag, photo button and
 * action views) so an adapter can keep them per row.
 */
package com.ralvalor.woxin.ui.dialpad;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 视图容器，用于加快显示
 */
public final class  ContactAdapter$ViewHolder {
    public TextView name;
    public TextView pinyin;
    public TextView number;
    public TextView localTag;
    public ImageButton quick_contact_photo;
    public LinearLayout primary_action_view;
    public Button secondary_action_icon;
}
