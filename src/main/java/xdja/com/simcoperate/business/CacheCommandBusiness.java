package xdja.com.simcoperate.business;

import android.content.Context;
import android.text.TextUtils;

import xdja.com.simcoperate.bean.CacheCommandBean;
import xdja.com.simcoperate.business.proxy.CacheCommandProxy;

/**
 * Receipts waiting to be sent (CommandType: 1 read, 2 burnt, 3 group read, 4 group burnt), kept
 * until the server acknowledges them and sent again after login.
 */
public class CacheCommandBusiness {

    /** Caches a command of the type for the message id content. */
    public static boolean insertCommand(Context context, int commandType, String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        CacheCommandBean bean = new CacheCommandBean();
        bean.setCommandType(commandType);
        bean.setMessageId(content);
        bean.setTime(System.currentTimeMillis());
        return CacheCommandProxy.insertToDb(context, bean) > -1;
    }
}
