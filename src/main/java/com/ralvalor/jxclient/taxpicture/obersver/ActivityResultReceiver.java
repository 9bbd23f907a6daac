/*
 * Relays a broadcast carrying a request code to every observer held in one static list. Observers
 * join and leave through the static register and unregister methods. onReceive reads the
 * "requestCode" extra and hands it to notifyObserver, which calls each non-null observer in
 * registration order while holding the list's lock.
 */
package com.ralvalor.jxclient.taxpicture.obersver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class ActivityResultReceiver extends BroadcastReceiver {

    private static final String TAG = "ActivityResultReceiver";
    
    public static final String ANDROID_ACTIVITYE_RESULT_ACTION = "com.ralvalor.jxclient.taxpicture.obersver.USER_ACTION";

    /**
     * Shared by every receiver instance and static caller. Duplicates are kept, so an observer
     * registered twice is notified twice, and one unregister call removes only its first entry.
     */
    private static ArrayList<OnActivityResultObserver> netChangeObserverArrayList = new ArrayList<OnActivityResultObserver>();

    public static void notifyObserver(int requestCode) {
        synchronized (netChangeObserverArrayList) {
            if (netChangeObserverArrayList != null && netChangeObserverArrayList.size() > 0) {
                for (OnActivityResultObserver observer : netChangeObserverArrayList) {
                    if (observer != null) {
                        observer.OnActivityResultData(requestCode);
                    }
                }
            }
        }
    }

    public static void registerNetStateObserver(OnActivityResultObserver observer) {
        synchronized (netChangeObserverArrayList) {
            if (netChangeObserverArrayList == null) {
                netChangeObserverArrayList = new ArrayList<OnActivityResultObserver>();
            }
            netChangeObserverArrayList.add(observer);
        }
    }

    public static void unRegisterNetStateObserver(OnActivityResultObserver observer) {
        synchronized (netChangeObserverArrayList) {
            if (netChangeObserverArrayList != null) {
                netChangeObserverArrayList.remove(observer);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equalsIgnoreCase(ANDROID_ACTIVITYE_RESULT_ACTION)) {
            // A broadcast without the extra yields -1, and that value is still forwarded to every
            // observer.
            int result = intent.getIntExtra("requestCode", -1);
            notifyObserver(result);
        }

    }

}
