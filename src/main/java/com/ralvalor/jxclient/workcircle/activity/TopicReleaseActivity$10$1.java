/*
 * Runnable that shows the activity's progress view and switches the given view to the pressed
 * recorder image.
 */
package com.ralvalor.jxclient.workcircle.activity;

import android.view.View;
import android.widget.ImageView;

import com.ralvalor.jxclient.R;

class TopicReleaseActivity$10$1 implements Runnable {
    final TopicReleaseActivity$10 parent;
    final View view;

    TopicReleaseActivity$10$1(final TopicReleaseActivity$10 parent, final View view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public void run() {
        // The view must be an ImageView. Because this code changes views, it has to run on the UI
        // thread.
        TopicReleaseActivity.getProgressView(this.parent.this$0).setVisibility(View.VISIBLE);
        ((ImageView)this.view).setImageResource(R.drawable.bg_recorder_press);
    }
}
