/*
 * Runnable that merges newly compressed thumbnails into the activity's thumbPictures. It first
 * calls _access$200 and _access$300 on the activity. It then makes sure the list ends with a
 * placeholder item, prepends the new items, and drops the placeholder when the first item is a
 * video. Finally it calls selectPicture and replaces the grid's adapter, which is obtained through
 * _access$400.
 */
package com.ralvalor.jxclient.workcircle.activity;

import com.ralvalor.jxclient.jingxin.bean.ImageBean;

import java.util.ArrayList;

class BasePhotoGridActivity$CompressRun$1
  implements Runnable
{
  final BasePhotoGridActivity$CompressRun compressRun;
  final ArrayList tempThumbPictures;

  BasePhotoGridActivity$CompressRun$1(BasePhotoGridActivity$CompressRun compressRun, ArrayList tempThumbPictures)
  {
    this.compressRun = compressRun;
    this.tempThumbPictures = tempThumbPictures;
  }
  
  public void run()
  {
    BasePhotoGridActivity._access$200(this.compressRun.this$0);
    BasePhotoGridActivity._access$300(this.compressRun.this$0);
    if (this.compressRun.this$0.thumbPictures.isEmpty())
    {
      // trailing item whose path is a drawable resource id
      ImageBean imageBean = new ImageBean();
      imageBean.setPath("2130838504");
      imageBean.setType(ImageBean.TYPE.IMAGE);
      this.compressRun.this$0.thumbPictures.add(imageBean);
    }
    // Inserting at index 0 keeps the placeholder last. For example, an empty list plus new items
    // [a, b] becomes [a, b, placeholder].
    this.compressRun.this$0.thumbPictures.addAll(0, this.tempThumbPictures);
    // When a video comes first, the element at index 1 is removed. For example, [video,
    // placeholder] becomes [video].
    if ((this.compressRun.this$0.thumbPictures.size() > 1) && (((ImageBean)this.compressRun.this$0.thumbPictures.get(0)).getType() == ImageBean.TYPE.VIDEO)) {
      this.compressRun.this$0.thumbPictures.remove(1);
    }
    this.compressRun.this$0.selectPicture();
    // A fresh adapter is built over the current list instead of notifying the old one, so the grid
    // rebinds every cell.
    BasePhotoGridActivity$PhotoReleaseGridAdapter adapter = new BasePhotoGridActivity$PhotoReleaseGridAdapter(this.compressRun.this$0, this.compressRun.this$0.thumbPictures, this.compressRun.this$0);
    BasePhotoGridActivity._access$400(this.compressRun.this$0).setAdapter(adapter);
  }
}
