package com.ralvalor.jxclient.common.view;

/**
 * 过滤中文
 */
public interface FilterChineseListener {
    /**
     * 提示
     */
    void inputChineseHint();
}
