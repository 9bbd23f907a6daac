package com.ralvalor.jxclient.common.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ta.TAApplication;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TAResponse;
import com.ta.mvc.common.TARequest;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.common.view.JXProgressDialog;

/**
 * The base of the app's screens: starts commands registered with the application and hands
 * their answers to the onRequest* hooks (through taiResponseListener), and gives the screens
 * their toast, progress dialog, keyboard and navigation helpers.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Hears the commands this screen starts and hands their answers to the hooks below (named
     * through BaseActivity.this: the listener has default methods of the same names).
     */
    protected TAIResponseListener taiResponseListener = new TAIResponseListener() {
        @Override
        public void onStartCommand() {
            BaseActivity.this.onRequestStart();
        }

        @Override
        public void onRuning(TAResponse response) {
            BaseActivity.this.onRequestRunning(response);
        }

        @Override
        public void onSuccess(TAResponse response) {
            BaseActivity.this.onRequestSuccess(response);
        }

        @Override
        public void onFailure(TAResponse response) {
            BaseActivity.this.onRequestFailure(response);
        }
    };

    private JXProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onAfterOnCreate(savedInstanceState);
    }

    /** Runs once onCreate has set the screen up. */
    protected void onAfterOnCreate(Bundle savedInstanceState) {
    }

    protected void onRequestStart() {
    }

    protected void onRequestRunning(TAResponse response) {
    }

    protected void onRequestSuccess(TAResponse response) {
    }

    protected void onRequestFailure(TAResponse response) {
    }

    public JXClientApplication getJXClientApplication() {
        return (JXClientApplication) getApplication();
    }

    /**
     * Runs the command registered under the text of the string resource; its answers come to the
     * listener on the main thread.
     */
    public void doCommand(int resId, TARequest request, TAIResponseListener listener) {
        ((TAApplication) getApplication()).doCommand(resId, request, listener);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog(String message) {
        showProgressDialog(message, true);
    }

    /** A progress dialog over the screen; a cancelable one closes on back. */
    public void showProgressDialog(String message, boolean cancelable) {
        dismissDialog();
        progressDialog = new JXProgressDialog();
        progressDialog.show(this, message, false, cancelable, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissDialog();
            }
        });
    }

    public void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void showKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            showKeyboard(focus);
        }
    }

    public void showKeyboard(View view) {
        view.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        hideKeyboard(focus != null ? focus : getWindow().getDecorView());
    }

    public void hideKeyboard(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Opens a screen, with the extras when there are. */
    public void startMyActivity(Class<?> activity, Bundle extras) {
        Intent intent = new Intent(this, activity);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }
}
