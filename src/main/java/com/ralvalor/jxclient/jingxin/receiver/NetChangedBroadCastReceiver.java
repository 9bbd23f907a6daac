/*
 * Passes connection-state broadcasts on to observers kept in a static list shared by every
 * receiver instance. Observers are added through registerObserver, which skips duplicates, and
 * removed one at a time or all together. Each matching broadcast that carries extras delivers its
 * connectState int, 0 when absent, to every observer in registration order.
 */
package com.ralvalor.jxclient.jingxin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralvalor.commonutils.JXLog;

import java.util.ArrayList;
import java.util.List;

public class NetChangedBroadCastReceiver extends BroadcastReceiver {
	
	/**
	 * Static so observers outlive the short-lived receiver instances the system creates for each
	 * broadcast.
	 */
	private static List<NetChangedObserver> observers = new ArrayList<NetChangedObserver>();

	@Override
	public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals("com.ralvalor.swbg.base.action.connect.state.changed", intent.getAction())) {
        	
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
            	//获取连接状态int值
                int connectState = bundle.getInt("connectState", 0);
                
                JXLog.e("openfireConnectState", connectState + "");
                
                //获取错误信息
                String errMsg = bundle.getString("Extra_ERROR_MESSAGE");
                
                JXLog.e("openfireConnectState", "errMsg : " + errMsg);
                //如果观察者不为空的话 就调用观察者的回调函数
                if(observers != null){
                	// Callbacks run in list order on the receiver's thread. Observers must not
                	// register or remove themselves inside onChanged, because the list is being
                	// iterated here.
                	for(NetChangedObserver observer : observers){
                		observer.onChanged(connectState);
                	}
                }

            }
        }
	}
	
    public static void registerObserver(NetChangedObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static void removeObserver(NetChangedObserver observer) {
    	observers.remove(observer);
    }
    
    public static void clearObserver(){
    	observers.clear();
    }
}
