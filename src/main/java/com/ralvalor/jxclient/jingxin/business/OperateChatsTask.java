/*
 * Applies one ADD, DELETE or CLEAR change to a shared TalkDetailBean list on a background thread
 * and returns that same list. The constructor fixes the target list, the operation and the input
 * data, so each instance carries out exactly one change. The change only happens once execute is
 * called.
 */
package com.ralvalor.jxclient.jingxin.business;

import android.os.AsyncTask;

import com.ralvalor.jxclient.jingxin.bean.TalkDetailBean;

import java.util.List;

/**
 * 类功能说明：会话列表展示
 */
public class OperateChatsTask extends AsyncTask{

    /**
     * Changed in place from the background thread, so the caller's own list is what gets modified.
     */
    private List<TalkDetailBean> chatCollection;//原有的集合
    private List<TalkDetailBean> data;
    private OperateType operateType;

    public OperateChatsTask(List<TalkDetailBean> chatCollection, OperateType operateType, List<TalkDetailBean> data) {
        this.chatCollection = chatCollection;
        this.operateType = operateType;
        this.data = data;
    }

    //做的操作类型
    public static enum OperateType {
        ADD, DELETE, UPDATE,CLEAR
    }

    @Override
    protected Object doInBackground(Object[] params) {
        switch (operateType) {
            case ADD:
                chatCollection.addAll(data);
                break;
            case DELETE:
                // removeAll matches entries by equals, so what is removed depends on how
                // TalkDetailBean defines equality.
                chatCollection.removeAll(data);
                break;
            case UPDATE:
                break;
            case CLEAR:
                chatCollection.clear();
                break;
            default:
                break;
        }

        return chatCollection;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
    }
}
