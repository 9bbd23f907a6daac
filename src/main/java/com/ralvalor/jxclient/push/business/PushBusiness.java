/*
 * Keeps one pending push notification in the private SharedPreferences file named by
 * PUSH_FILE_NAME and later turns it into a screen. receivePush copies the extras of an incoming
 * intent into that file. getPushObject reads them back into a column or article push bean.
 * processPush then opens the matching screen, marks the column read and clears the file. The calls
 * are meant to run in that order, and because the file holds a single set of keys, a later push
 * overwrites an earlier one key by key.
 */
package com.ralvalor.jxclient.push.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvalor.jxclient.jingxin.receiver.PushNotifyReceiver;
import com.ralvalor.jxclient.jingxun.activity.ArticilesActivity;
import com.ralvalor.jxclient.jingxun.bean.ArticleSubBean;
import com.ralvalor.jxclient.jingxun.bean.ColumnBean;
import com.ralvalor.jxclient.jingxun.fragment.BaseColumnArticleFragment;
import com.ralvalor.jxclient.jingyuan.activity.SelectPersonsActivity;
import com.ralvalor.jxclient.push.bean.ArticlePushBean;
import com.ralvalor.jxclient.push.bean.BasePushBean;
import com.ralvalor.jxclient.push.bean.ColunmPushBean;
import com.ralvalor.jxclient.push.bean.PushNotifyMsgBean;
import com.ralvalor.jxclient.web.WebHelper;

import java.lang.reflect.Type;

public class PushBusiness {

    private static PushBusiness mPushBusiness;
    /**
     * Context behind every preference access, activity start and broadcast made here.
     */
    private Context mContext;
    /**
     * Name of the preference file shared by all readers and writers below; deletePush empties it.
     */
    public static final String PUSH_FILE_NAME = "pushfile";

    public PushBusiness(Context context) {
        mContext = context;
    }

    /**
     * Fills the bean chosen in getPushObject from the decoded message: a column push gets only
     * column data, and an article push gets column data plus the article's URL and title. Any
     * other subtype is left as it is.
     */
    private void convertPushNotifyMsgBean(PushNotifyMsgBean pushNotifyMsgBean, BasePushBean basePushBean) {

        if (basePushBean instanceof ColunmPushBean) {
            ((ColunmPushBean)basePushBean).setColumnBean(getColumnBean(pushNotifyMsgBean));

        } else if (basePushBean instanceof ArticlePushBean) {
            ((ArticlePushBean)basePushBean).setColumnBean(getColumnBean(pushNotifyMsgBean));
            ((ArticlePushBean)basePushBean).setArticleSubBean(getArticleBean(pushNotifyMsgBean));

        }
    }

    /**
     * Removes every key in the push file, not just the four written by savePush, and commits
     * synchronously, so a later getPushObject returns null.
     */
    private void deletePush(){
        SharedPreferences preferences = mContext.getSharedPreferences(PUSH_FILE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    private ArticleSubBean getArticleBean(PushNotifyMsgBean pushNotifyMsgBean) {
        ArticleSubBean bean = new ArticleSubBean();
        bean.setHtmlPath(pushNotifyMsgBean.getUrl());
        bean.setTitle(pushNotifyMsgBean.getTitle());
        return bean;
    }

    /**
     * Builds the column from the flat message fields; takeFlag is always true for a column built
     * from a push.
     */
    private ColumnBean getColumnBean(PushNotifyMsgBean pushNotifyMsgBean) {
        ColumnBean bean = new ColumnBean();
        bean.setId(pushNotifyMsgBean.getColumnId());
        bean.setName(pushNotifyMsgBean.getColumnName());
        bean.setType(pushNotifyMsgBean.getType());
        bean.setChannelId(pushNotifyMsgBean.getChannelId());
        bean.setDescription(pushNotifyMsgBean.getDesc());
        bean.setImgUrl(pushNotifyMsgBean.getImgUrl());
        bean.setTakeFlag(true);
        return bean;
    }

    /**
     * Returns -1 when the key is absent, which getPushObject treats as no pending push.
     */
    public int getIntParam(String key){
        SharedPreferences preferences = mContext.getSharedPreferences(PUSH_FILE_NAME, Activity.MODE_PRIVATE);
        return preferences.getInt(key, -1);
    }

    public BasePushBean getPushObject() {
        BasePushBean basePushBean = null;
        String type = getStringParam("NOTIFY_SOURCE");

        String newsType = getStringParam("NEWS_TYPE");

        int notifyId = getIntParam("NOTIFY_ID");

        String pushNotifyMsgBean = getStringParam("PUSH_MSG");

        // Any missing piece means no complete push is stored, so nothing is built. NOTIFY_ID is
        // saved as 0, not -1, when the incoming intent lacked it, so that case passes this check.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(newsType) || TextUtils.isEmpty(pushNotifyMsgBean) || notifyId == -1) {
            return null;
        }

        // Only the policeNews source is handled. NEWS_TYPE "0" selects an article push and "1" a
        // column push; any other value leaves the bean null, so the method returns null.
        if (TextUtils.equals(type, "policeNews")) {
            if (TextUtils.equals(newsType, "0")){
                basePushBean = new ArticlePushBean();

            } else if (TextUtils.equals(newsType, "1")){
                basePushBean = new ColunmPushBean();
            }

            Gson gson = new Gson();

            Type dataType = new TypeToken<PushNotifyMsgBean>() {}.getType();
            // savePush stored the message as Gson JSON, so decoding it with Gson restores the same
            // fields.
            PushNotifyMsgBean bean = gson.fromJson(pushNotifyMsgBean, dataType);

            // If decoding yields null, the bean is still returned with only its notify ID set.
            if (bean != null && basePushBean != null) {
                convertPushNotifyMsgBean(bean,basePushBean);
            }
        }

        if(null != basePushBean) {
            basePushBean.setNotifyID(notifyId);
        }

        return basePushBean;
    }

    public String getStringParam(String key) {
        SharedPreferences preferences = mContext.getSharedPreferences(PUSH_FILE_NAME, Activity.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    /**
     * A null or unknown subtype skips both branches and only clears the stored push.
     */
    public void processPush(BasePushBean basePushBean) {

        if (basePushBean instanceof ColunmPushBean) {

            Intent intent = new Intent(mContext, ArticilesActivity.class);
            intent.putExtra("column_bean", ((ColunmPushBean) basePushBean).getColumnBean());
            mContext.startActivity(intent);
            // Unread state is cleared by column ID. The readed broadcast carries the channel ID as
            // group_id and the column ID as column_id.
            PushNotifyReceiver.clearUnreadNews(mContext,((ColunmPushBean) basePushBean).getColumnBean().getId());
            Intent readIntent = new Intent("com.ralvalor.swbg.jingxun.column.readed");
            readIntent.putExtra("group_id",((ColunmPushBean)basePushBean).getColumnBean().getChannelId());
            readIntent.putExtra("column_id",((ColunmPushBean)basePushBean).getColumnBean().getId());
            mContext.sendBroadcast(readIntent);

        } else if (basePushBean instanceof ArticlePushBean) {

            final ArticlePushBean articlePushBean = (ArticlePushBean)basePushBean;

            WebHelper helper = new WebHelper(mContext, articlePushBean.getColumnBean().getName());
            helper.setUrl(articlePushBean.getArticleSubBean().getHtmlPath());

            // Forwarding from the web view opens the person picker in share mode with the article
            // bean attached.
            helper.setTransmitListener(new WebHelper.OnTransmitListener() {
                @Override
                public void onTransmit() {
                    Intent intent = new Intent(mContext, SelectPersonsActivity.class);
                    intent.putExtra(SelectPersonsActivity.TYPE_SHARE, true);
                    intent.putExtra(BaseColumnArticleFragment.EXTRA_ARTICLE_SHARE, articlePushBean.getArticleSubBean());
                    mContext.startActivity(intent);

                }
            });

            // The view-column menu opens the article list of the column the pushed article belongs
            // to.
            helper.setViewColumnListener(new WebHelper.OnViewColumnListener() {
                @Override
                public void onViewColumn() {
                    Intent intent = new Intent(mContext, ArticilesActivity.class);
                    intent.putExtra("column_bean", articlePushBean.getColumnBean());
                    mContext.startActivity(intent);
                }
            });

            helper.setDisplayTransmitMenu(true);
            helper.setDisplayViewColumnMenu(true);

            helper.openExplorer();
            // The same unread clearing and readed broadcast as the column branch follow once the
            // browser is opened.
            PushNotifyReceiver.clearUnreadNews(mContext,((ArticlePushBean)basePushBean).getColumnBean().getId());
            Intent intent = new Intent("com.ralvalor.swbg.jingxun.column.readed");
            intent.putExtra("group_id",((ArticlePushBean)basePushBean).getColumnBean().getChannelId());
            intent.putExtra("column_id",((ArticlePushBean)basePushBean).getColumnBean().getId());
            mContext.sendBroadcast(intent);
        }

        // Runs after either branch, so a handled push is not returned again.
        deletePush();
    }

    /**
     * Returns true whenever the intent carries a non-empty NOTIFY_SOURCE, even when savePush
     * stores nothing because the source is not policeNews.
     */
    public boolean receivePush(Intent intent) {

        boolean isNotify = false;
        Bundle bundle = intent.getExtras();
        if (bundle != null) {

            String type = bundle.getString("NOTIFY_SOURCE","");
            if (!TextUtils.isEmpty(type)) {
                isNotify = true;
                savePush(bundle,type);
            }
        }
        return isNotify;
    }

    private void saveParam(String key,int value) {
        SharedPreferences preferences = mContext.getSharedPreferences(PUSH_FILE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key,value);
        editor.commit();
    }

    private void saveParam(String key,String value) {
        SharedPreferences preferences = mContext.getSharedPreferences(PUSH_FILE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key,value);
        editor.commit();
    }

    /**
     * Keys absent from the new bundle are not cleared. A null NEWS_TYPE removes that key, as
     * putString with null does, while a missing PUSH_MSG leaves any earlier message in place.
     */
    private void savePush(Bundle bundle, String type) {

        if (TextUtils.equals(type, "policeNews")) {

            saveParam("NOTIFY_SOURCE", "policeNews");
            saveParam("NOTIFY_ID",bundle.getInt("NOTIFY_ID"));
            saveParam("NEWS_TYPE",bundle.getString("NEWS_TYPE"));

            // The message arrives as a Serializable extra and is kept as JSON text, because
            // SharedPreferences holds only simple values.
            PushNotifyMsgBean msg = (PushNotifyMsgBean)bundle.getSerializable("PUSH_MSG");
            if (msg != null) {
                Gson gson = new Gson();
                String pushValue = gson.toJson(msg);
                saveParam("PUSH_MSG",pushValue);
            }

        }
    }

    private void setContext(Context context) {
        mContext = context;
    }
}
