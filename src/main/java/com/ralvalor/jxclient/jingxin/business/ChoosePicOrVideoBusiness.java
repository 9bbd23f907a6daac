package com.ralvalor.jxclient.jingxin.business;

import com.ralvalor.jxclient.jingxin.bean.ImageBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * 类功能说明： （图片和视频）选择器 业务接口
 */
public interface ChoosePicOrVideoBusiness {

    /**
     * 获取所有文件夹下的图片或视屏
     * @return
     */
    Map<String, ArrayList<ImageBean>> getImages();
}
