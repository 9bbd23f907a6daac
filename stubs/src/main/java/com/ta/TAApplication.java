// Stands in for ThinkAndroid's TAApplication (com.ta, not served by any registry), in the modified
// form this app calls: commands registered under string-resource keys, doCommand by resource id or
// by string, the SharedPreferences config, exitApp and the create hooks. Own code, written from the
// callers.
package com.ta;

import android.app.Application;
import android.os.Process;

import com.ta.exception.TANoSuchCommandException;
import com.ta.mvc.command.TACommand;
import com.ta.mvc.command.TACommandExecutor;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.util.config.TAIConfig;
import com.ta.util.config.TAPreferenceConfig;

public class TAApplication extends Application {

    private static TAApplication application;
    private TAIConfig preferenceConfig;

    public static TAApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        application = this;
        onPreCreateApplication();
        super.onCreate();
        registerActivityLifecycleCallbacks(TAAppManager.getAppManager());
        onAfterCreateApplication();
    }

    /** Runs at the start of onCreate, before the framework setup. */
    protected void onPreCreateApplication() {
    }

    /** Runs at the end of onCreate; subclasses register their commands here. */
    protected void onAfterCreateApplication() {
    }

    /** The command's key is the text of the string resource, so doCommand may name it either way. */
    public void registerCommand(int resId, Class<? extends TACommand> command) {
        TACommandExecutor.getInstance().registerCommand(getString(resId), command);
    }

    public void doCommand(int resId, TARequest request, TAIResponseListener listener) {
        doCommand(getString(resId), request, listener);
    }

    public void doCommand(String commandKey, TARequest request, TAIResponseListener listener) {
        try {
            TACommandExecutor.getInstance().enqueueCommand(commandKey, request, listener);
        } catch (TANoSuchCommandException e) {
            e.printStackTrace();
        }
    }

    public TAIConfig getPreferenceConfig() {
        if (preferenceConfig == null) {
            preferenceConfig = new TAPreferenceConfig(this);
        }
        return preferenceConfig;
    }

    public TAIConfig getCurrentConfig() {
        return getPreferenceConfig();
    }

    /**
     * Finishes every open activity. true (the user's own exit) also ends the process; false leaves
     * it running, as callers do after starting the splash screen afresh.
     */
    public void exitApp(boolean killProcess) {
        TAAppManager.getAppManager().finishAllActivity();
        if (killProcess) {
            Process.killProcess(Process.myPid());
        }
    }
}
