/*
 * Load-more listener for a paged list: when the list asks for more items, it calls _access$100 on
 * the owning activity, passing the value _access$000 returns for that same activity.
 */
package com.ralvalor.jxclient.workcircle.activity;

import com.ralvalor.jxclient.common.view.pulltorefresh.PagedListView$OnLoadMoreListener;

class OtherBaseTopicActivity$1 implements PagedListView$OnLoadMoreListener {
    final OtherBaseTopicActivity activity;

    OtherBaseTopicActivity$1(OtherBaseTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMoreItems() {
        OtherBaseTopicActivity._access$100(this.activity, OtherBaseTopicActivity._access$000(this.activity));
    }
}
