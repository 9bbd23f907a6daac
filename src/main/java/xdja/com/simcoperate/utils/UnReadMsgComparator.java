/*
 * Orders UnReadMsg items by ascending getTime(), earliest first; Long.compare avoids the overflow
 * that subtracting two longs could cause.
 */
package xdja.com.simcoperate.utils;

import com.ralvalor.xmppservice.bean.UnReadMsg;

import java.util.Comparator;

/**
 * 离线消息排序
 */
public class UnReadMsgComparator implements Comparator<UnReadMsg> {

    @Override
    public int compare(UnReadMsg o1, UnReadMsg o2) {
        return Long.compare(o1.getTime(), o2.getTime());
    }

}
