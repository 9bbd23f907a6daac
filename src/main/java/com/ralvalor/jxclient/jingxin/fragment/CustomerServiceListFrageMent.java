/*
 * Shows the customer-service conversations for the current visitState and keeps the list current.
 * queryData sends a command request tagged 56, and onRequestSuccess copies the reply into datas,
 * which is the list the adapter reads. A content observer on the chatListRefresh URI triggers a
 * new query on each change. A broadcast receiver registered in onCreate passes message-state
 * intents to handleMsgStateChanged, which updates one conversation's last message in place. The
 * adapter's finished flag is set from visitState only in initView, so later calls to setVisitState
 * affect queries but not that flag.
 */
package com.ralvalor.jxclient.jingxin.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseFragment;
import com.ralvalor.jxclient.jingxin.adapter.CustomerServiceAdapter;
import com.ralvalor.jxclient.jingxin.bean.TalkBean;

import java.util.ArrayList;

import xdja.com.simcoperate.bean.TalkListBean;
import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.ReceiverMessageState;
import xdja.com.simcoperate.bean.enumerate.SenderMessageState;

public class CustomerServiceListFrageMent extends BaseFragment {

    private ListView listView;
    private LinearLayout nocustomerLayout;
    /**
     * The single list the adapter was built over; it is cleared and refilled in place so the
     * adapter keeps reading the same instance.
     */
    private ArrayList<TalkBean> datas;
    private CustomerServiceAdapter adapter;
    /**
     * 0 selects unfinished visits and 1 finished ones; any other value is still sent in queries,
     * but initView then leaves setFinish uncalled.
     */
    int visitState = 0;

    CustomerServiceListReceiver receiver = null;

    /**
     * Any message triggers a reload, whatever it contains; the handler also serves as the
     * observer's handler, so onChange runs on this handler's thread.
     */
    public Handler refreshTalkListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            queryData();
        }
    };

    private ContentObserver observer = new ContentObserver(refreshTalkListHandler) {
        @Override
        public void onChange(boolean selfChange) {
            queryData();
        }
    };

    /**
     * Matches only the first conversation whose id equals talkId and stops there, even if its
     * contentId differs from msgId, in which case nothing changes. For example, msgId "wc_7"
     * compares talkId with csSessionId, while "7" compares it with ownerId.
     */
    private void handleMsgStateChanged(Intent intent) {
        Bundle b = intent.getExtras();
        if (b != null) {
            String talkId = b.getString("talkId");
            String msgId = b.getString("msgId");
            // -1 marks a missing extra; the message state is then kept, but the adapter is still
            // refreshed.
            int msgState = b.getInt("msgState", -1);
            boolean isWechat = false;
            if(!TextUtils.isEmpty(msgId)) {
                isWechat = msgId.startsWith("wc_");
            }
            ArrayList<TalkBean> talkBeans = datas;
            for (TalkBean talkBean : talkBeans) {
                TalkListBean talkListBean = talkBean.getTalkListBean();
                boolean isEqual = false;
                if (isWechat) {
                    isEqual = TextUtils.equals(talkId, talkListBean.getCsSessionId());
                } else {
                    isEqual = TextUtils.equals(talkId, talkListBean.getOwnerId());
                }
                if ( isEqual) {
                    if (TextUtils.equals(msgId, talkListBean.getContentId())) {
                        TalkMessageBean tmb = (TalkMessageBean) talkListBean.getTalkShowContent();
                        if (tmb != null) {
                            // The same int is decoded by the sender enumeration for own messages
                            // and by the receiver enumeration for others.
                            if (tmb.isMine()) {
                                if (msgState != -1) {

                                    tmb.setMessageState(SenderMessageState.getMessageType(msgState));
                                }
                            } else {
                                if (msgState != -1) {

                                    tmb.setMessageState(ReceiverMessageState.getMessageType(msgState));
                                }
                            }
                        }
                        // Runs whenever contentId matches, even if the shown content is null.
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check keeps the receiver registered only once per instance; onDestroy
        // unregisters it.
        if(receiver == null) {
            receiver = new CustomerServiceListReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.ralvalor.swbg.base.action.msgState.changed");
            getActivity().registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ViewUtils.inject(getActivity());
        View view = inflater.inflate(R.layout.jingxin_customer_service_list, null);
        initView(view);
        queryData();
        // notifyForDescendants is false, so only changes reported for this exact URI trigger a
        // reload.
        getActivity().getContentResolver().registerContentObserver(
                Uri.parse("content://com.ralvalor.swbg.base.jx/chatListRefresh"), false, observer);
        return view;
    }

    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.list_view);
        nocustomerLayout = (LinearLayout) view.findViewById(R.id.no_customer_layout);
        datas = new ArrayList<TalkBean>();
        adapter = new CustomerServiceAdapter(getActivity(), datas);
        if (visitState == 0) {
            // 未完结
            adapter.setFinish(false);
        } else if (visitState == 1) {
            // 已完结
            adapter.setFinish(true);
        }
        listView.setAdapter(adapter);

    }

    /**
     * visitState is boxed into the request, and tag 56 lets onRequestSuccess recognise this reply;
     * the result arrives later through the request callbacks.
     */
    private void queryData() {
        TARequest request = new TARequest();
        request.setData(new Integer(visitState));
        request.setTag(56);
        doCommand(R.string.customerservicecommand, request, TAIResponeListener);
    }

    /**
     * 获得访客状态：1为已结束，0为未结束
     */
    public int getVisitState() {
        return visitState;
    }

    //设置
    public void setVisitState(int state) {
        this.visitState = state;
    }

    @Override
    protected void onRequestSuccess(TAResponse response) {
        super.onRequestSuccess(response);
        // A reply without a tag is reported with the same toast used for failures.
        if (response.getTag() == null) {
            showToast(getString(R.string.friend_verify_query_fail));
        } else {
            int tag = (int) response.getTag();
            if(56==tag){
                ArrayList<TalkBean> talkBeans = (ArrayList<TalkBean>) response.getData();
                // A null or empty result clears the list and shows the placeholder instead of
                // leaving stale rows.
                if (talkBeans != null && talkBeans.size()>0) {
                    nocustomerLayout.setVisibility(View.GONE);
                    datas.clear();
                    datas.addAll(talkBeans);
                    adapter.notifyDataSetChanged();
                } else {
                    datas.clear();
                    adapter.notifyDataSetChanged();
                    nocustomerLayout.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    @Override
    protected void onRequestFailure(TAResponse response) {
        super.onRequestFailure(response);
        String msg = getString(R.string.friend_verify_query_fail);
        // Uses the response data as the toast text when it is a non-empty string; otherwise it
        // falls back to the default failure text.
        if (response.getData() != null) {
            String text = (String) response.getData();
            if(!TextUtils.isEmpty(text)) {
                msg = text;
            }
        }
        showToast(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().getContentResolver().unregisterContentObserver(observer);
        if(receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    /**
     * Static, with an explicit fragment reference; it acts only on the message-state action it was
     * registered for.
     */
    static class CustomerServiceListReceiver extends BroadcastReceiver {

        private CustomerServiceListFrageMent fragment;

        CustomerServiceListReceiver(CustomerServiceListFrageMent fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "com.ralvalor.swbg.base.action.msgState.changed".equals(intent.getAction())) {
                fragment.handleMsgStateChanged(intent);
            }
        }
    }
}
