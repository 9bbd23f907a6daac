/*
 * Click listener bound to one grid position that deletes that item. It removes the same index from
 * the adapter's list (reached through _access$1000), from selectedPicture and from
 * selectedOrgPicture, so all three lists must stay index-aligned. It then calls selectPicture and
 * installs a new adapter over thumbPictures.
 */
package com.ralvalor.jxclient.workcircle.activity;

import android.view.View;

class BasePhotoGridActivity$PhotoReleaseGridAdapter$1
  implements View.OnClickListener
{
  final BasePhotoGridActivity$PhotoReleaseGridAdapter gridAdapter;
  final int position;

  BasePhotoGridActivity$PhotoReleaseGridAdapter$1(BasePhotoGridActivity$PhotoReleaseGridAdapter gridAdapter, int position)
  {
    this.gridAdapter = gridAdapter;
    this.position = position;
  }
  
  public void onClick(View view)
  {
    // An out-of-range position throws IndexOutOfBoundsException here, before the other two lists
    // are changed.
    BasePhotoGridActivity$PhotoReleaseGridAdapter._access$1000(this.gridAdapter).remove(this.position);
    this.gridAdapter.this$0.selectedPicture.remove(this.position);
    this.gridAdapter.this$0.selectedOrgPicture.remove(this.position);
    // a single remaining item is cleared as well
    if (BasePhotoGridActivity$PhotoReleaseGridAdapter._access$1000(this.gridAdapter).size() == 1) {
      BasePhotoGridActivity$PhotoReleaseGridAdapter._access$1000(this.gridAdapter).clear();
    }
    this.gridAdapter.this$0.selectPicture();
    BasePhotoGridActivity._access$400(this.gridAdapter.this$0).setAdapter(new BasePhotoGridActivity$PhotoReleaseGridAdapter(this.gridAdapter.this$0, this.gridAdapter.this$0.thumbPictures, this.gridAdapter.this$0));
  }
}
