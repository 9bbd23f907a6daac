package xdja.com.simcoperate.business;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import xdja.com.simcoperate.bean.DraftBean;
import xdja.com.simcoperate.bean.param.SaveDraftParam;
import xdja.com.simcoperate.business.proxy.DraftProxy;

/**
 * A conversation's unsent text (and its @ list), kept as its draft; customer-service
 * conversations keep theirs apart.
 */
public class DraftBusiness {

    /** Saves the draft; an empty one deletes it. */
    public boolean saveDraft(Context context, SaveDraftParam param, boolean isCustomer) {
        if (param == null || TextUtils.isEmpty(param.getTalkId()) || param.getChatType() == null) {
            return false;
        }
        if (TextUtils.isEmpty(param.getDraftString())) {
            return deleteDraft(context, param.getTalkId(), param.getChatType().getKey(), isCustomer);
        }
        boolean saved = DraftProxy.insert(context, param, isCustomer) > -1;
        if (saved) {
            refreshChatList(context);
        }
        return saved;
    }

    public DraftBean getDraft(Context context, String ownerId) {
        if (TextUtils.isEmpty(ownerId)) {
            return null;
        }
        return DraftProxy.getDraft(context, ownerId);
    }

    public boolean deleteDraft(Context context, String ownerId, int type, boolean isCustomer) {
        if (TextUtils.isEmpty(ownerId)) {
            return false;
        }
        boolean deleted = DraftProxy.delete(context, ownerId, type, isCustomer) > -1;
        if (deleted) {
            refreshChatList(context);
        }
        return deleted;
    }

    private static void refreshChatList(Context context) {
        context.getContentResolver().update(Uri.parse("content://com.ralvalor.swbg.base.jx/chatListRefresh"), null, null, null);
    }
}
