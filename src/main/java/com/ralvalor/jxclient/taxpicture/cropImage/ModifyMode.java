package com.ralvalor.jxclient.taxpicture.cropImage;

//裁剪框活动状态
enum ModifyMode {
    None,  //无状态
    Move,  //改变裁剪框的位置
    Grow   //缩放裁剪框大小
}
