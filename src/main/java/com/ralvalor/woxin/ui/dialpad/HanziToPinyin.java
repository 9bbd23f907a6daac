package com.ralvalor.woxin.ui.dialpad;

/**
 * Pinyin of contact names, for matching them on the dial pad.
 */
public class HanziToPinyin {

    /** The full spelling, as group names get it: "张三" gives "zhangsan". */
    public static String getPinYin(String name) {
        return com.ralvalor.groupoperate.utils.HanziToPinyin.getFullSpell(name);
    }
}
