// Stands in for ThinkAndroid's TACommand (com.ta.mvc.command) in the modified form this app extends:
// a protected main-thread handler whose messages reach onHandleMsg, getRequest(), and
// sendSuccessMessage / sendFailureMessage / sendRuntingMessage with or without a tag, which reach
// the listener on the main thread. Own code, written from the callers.
package com.ta.mvc.command;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;

import java.util.function.Consumer;

public abstract class TACommand {

    /** Business classes are given this handler; its messages come to onHandleMsg on the main thread. */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onHandleMsg(msg);
        }
    };
    private final Handler listenerHandler = new Handler(Looper.getMainLooper());
    private TARequest request;
    private TAIResponseListener listener;

    protected abstract void executeCommand();

    protected void onHandleMsg(Message msg) {
    }

    public TARequest getRequest() {
        return request;
    }

    void setRequest(TARequest request) {
        this.request = request;
    }

    void setResponseListener(TAIResponseListener listener) {
        this.listener = listener;
    }

    /** Runs on a worker thread: start, the command itself, then finish. */
    void execute() {
        post(l -> {
            l.onStartCommand();
            l.onRequestStart(request);
        });
        executeCommand();
        post(TAIResponseListener::onFinish);
    }

    protected void sendSuccessMessage(Object data) {
        answer(true, data, null);
    }

    protected void sendSuccessMessage(Object data, int tag) {
        answer(true, data, tag);
    }

    protected void sendFailureMessage(Object data) {
        answer(false, data, null);
    }

    protected void sendFailureMessage(Object data, int tag) {
        answer(false, data, tag);
    }

    protected void sendFailureMessage(String data, String tag) {
        answer(false, data, tag);
    }

    /** The tag comes back as the response's tag, which listeners switch on. */
    private void answer(boolean success, Object data, Object tag) {
        TAResponse response = new TAResponse(data, tag);
        post(l -> {
            if (success) {
                l.onSuccess(response);
                l.onRequestSuccess(response);
            } else {
                l.onFailure(response);
                l.onRequestFailure(response);
            }
        });
    }

    protected void sendRuntingMessage(Object data) {
        TAResponse response = new TAResponse(data, null);
        post(l -> l.onRuning(response));
    }

    private void post(Consumer<TAIResponseListener> call) {
        final TAIResponseListener target = listener;
        if (target != null) {
            listenerHandler.post(() -> call.accept(target));
        }
    }
}
