/*
 * Handles broadcasts by their action: an action equal to this app's package name notifies the
 * registered login observers, and a logout action sent from another package exits the application.
 * The observers are held in a static list that all receiver instances share. The list is created
 * on the first registration, and observers are added and removed through the static methods.
 */
package com.ralvalor.jxclient.login.authorize;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvalor.jxclient.JXClientApplication;

import java.util.ArrayList;
import java.util.List;

public class AuthorizeReceiver extends BroadcastReceiver
{

    /**
     * Null until registerObserver first runs; notifyObserver and removeRegisterObserver treat null
     * as an empty list.
     */
    private static List<AuthorizeLoginObserver> authorizeLoginObservers;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A broadcast whose action is exactly this package's name counts as a login success.
        if (intent.getAction().equals(context.getPackageName())) {
            notifyObserver();
        } else if (intent.getAction().equals("com.ralvalor.swbg.ACTION_LOGOUT")) {
            // Exit only when the logout came from another package
            String packName = intent.getStringExtra("packageName");
            if (!packName.equals(context.getPackageName())) {
                JXClientApplication.getApplication().exitApp(true);
            }
        }
    }

    private void notifyObserver()
    {
        if (authorizeLoginObservers != null) {
            for (int i = 0; i < authorizeLoginObservers.size(); i++) {
                AuthorizeLoginObserver authorizeLoginObserver = authorizeLoginObservers.get(i);
                // Null entries are skipped. An observer registered twice is called twice, because
                // the list keeps duplicates.
                if (authorizeLoginObserver != null) authorizeLoginObserver.loginSuccess();
            }
        }
    }

    public static void registerObserver(AuthorizeLoginObserver authorizeLoginObserver)
    {
        if (authorizeLoginObservers == null) {
            authorizeLoginObservers = new ArrayList<AuthorizeLoginObserver>();
        }
        authorizeLoginObservers.add(authorizeLoginObserver);
    }

    public static void removeRegisterObserver(AuthorizeLoginObserver authorizeLoginObserver)
    {
        if (authorizeLoginObservers == null) return;

        // ArrayList.remove drops only the first matching entry, so an observer registered twice
        // needs two removals.
        authorizeLoginObservers.remove(authorizeLoginObserver);

    }

}
