package com.ralvalor.jxclient.jingxin.activity;

/**
 * 选择图片发送：the conversation screen's picture chooser is the picture and video chooser
 * (ChoosePicVideoActivity) opened without extras, which returns the chosen pictures under
 * ChoosePicVideoActivity.SELECTED_IMGS.
 */
public class ChoosePictureActivity extends ChoosePicVideoActivity {
}
