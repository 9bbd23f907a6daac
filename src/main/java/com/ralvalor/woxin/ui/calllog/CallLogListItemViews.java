package com.ralvalor.woxin.ui.calllog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.normetix.R;

/**
 * Holds the child views of one call log item, so they are looked up once per view rather than on
 * every bind.
 */
public final class CallLogListItemViews {
    /** The container holding the call layout of the item. */
    public final LinearLayout callView;

    /** The quick contact badge for the contact. */
    public final ImageView quickContactView;

    /** Container view for the primary action in the item. */
    public final View primaryActionView;

    /** The secondary action button of the item. */
    public final Button secondaryActionView;

    /** Divider view of the item. */
    public final View dividerView;

    /** Text lines for each call log entry. */
    public final PhoneCallDetailsViews phoneCallDetailsViews;

    /**
     * The constructor is private, so instances only come from fromView.
     */
    private CallLogListItemViews(ImageView quickContactView, View primaryActionView,
                                 Button secondaryActionView, View dividerView, LinearLayout callView,
                                 PhoneCallDetailsViews phoneCallDetailsViews) {
        this.quickContactView = quickContactView;
        this.primaryActionView = primaryActionView;
        this.secondaryActionView = secondaryActionView;
        this.dividerView = dividerView;
        this.phoneCallDetailsViews = phoneCallDetailsViews;
        this.callView = callView;
    }

    /**
     * Creates a ViewHolder object by looking up all the
     * appropriate views.
     *
     * @param view The list item view.
     */
    public static CallLogListItemViews fromView(View view) {
        // The arguments follow the constructor's order, so callView is passed fifth. A missing id
        // leaves that field null, and an id bound to another view type throws ClassCastException
        // here.
        return new CallLogListItemViews(
                (ImageView) view.findViewById(R.id.quick_contact_photo),
                view.findViewById(R.id.primary_action_view),
                (Button) view.findViewById(R.id.secondary_action_icon),
                view.findViewById(R.id.divider),
                (LinearLayout) view.findViewById(R.id.call_layout),
                PhoneCallDetailsViews.fromView(view));
    }
}
