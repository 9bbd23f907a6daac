/*
 * Runs one HTTP request off the main thread and turns the JSON reply into a BusinessHandler
 * callback tagged with the business tag. Subclasses supply the request through getRequest and
 * convert the reply's data field through getRespsonse. execute builds the Observable once. On
 * every call it drops the previous Subscriber and subscribes a new one, so each call sends the
 * request again with whatever getRequest returns at that moment. A reply with code 0 leads to
 * onSuccess. Other codes, malformed JSON, empty replies and IOExceptions lead to onFailure with an
 * ErrorBean.
 */
package com.ralvalor.swbg.autocheck.business;

import android.text.TextUtils;
import android.util.Log;

import com.ralvalor.swbg.autocheck.http.ErrorBean;
import com.ralvalor.swbg.autocheck.http.HttpServer;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseCheckBusiness {

    public static final String FLAG = "code";
    public static final String MESSAGE = "message";
    public static final String SUCCESS_TAG = "0";
    //额外的一个空数据标识
    public static final String NULL = "null";
    public static final String JSON_OBJECT = "data";
    /**
     * Built on the first execute and reused afterwards; its OnSubscribe calls getRequest again on
     * every subscription.
     */
    Observable<String> observable;
    /**
     * The subscriber of the latest execute call, kept so the next call can unsubscribe it.
     */
    Subscriber<String> subscriber;
    private int mBusinessTag;
    private BusinessHandler mBusinessHandler;

    BaseCheckBusiness(int businessTag, BusinessHandler businessHandler) {
        mBusinessTag = businessTag;
        mBusinessHandler = businessHandler;
    }

    public abstract RequestBean getRequest();

    public abstract Object getRespsonse(String result);

    public void execute() {
        if (observable == null) {
            observable = Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    try {
                        // Blocks on the io scheduler thread. Subclass fields set before execute
                        // are read here, when the request is built.
                        String result = HttpServer.request(getRequest());
                        if (!TextUtils.isEmpty(result)) {
                            subscriber.onNext(result);
                            subscriber.onCompleted();
                        } else {
                            // A null or empty body is reported as an error, so the handler gets
                            // onFailure with the message "返回数据为空".
                            subscriber.onError(new Throwable("返回数据为空"));
                        }
                    } catch (IOException e) {
                        //回调到onError()
                        subscriber.onError(e);
                    }
                }
            });
        }
        //处理同一条任务需要重复执行的情况。
        if (subscriber != null) {
            // Unsubscribing the earlier subscriber stops it from receiving a reply that is still
            // pending, so with repeated execute calls only the newest subscription reports to the
            // handler.
            subscriber.unsubscribe();
            subscriber = null;
        }

        subscriber = new Subscriber<String>() {
            @Override
            public void onCompleted() {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.unsubscribe();
                }
            }

            @Override
            public void onError(Throwable e) {
                ErrorBean errorBean = new ErrorBean();
                errorBean.setErrorMessage(e.getMessage());
                if (mBusinessHandler != null) {
                    mBusinessHandler.onFailure(mBusinessTag, errorBean);
                }
            }

            @Override
            public void onNext(String s) {
                JSONObject jsonObject = null;
                try {
                    // A body of exactly the text null counts as success and is reported as
                    // Boolean.TRUE.
                    if (!NULL.equals(s)) {
                        jsonObject = new JSONObject(s);
                        // optInt reads a missing or non-numeric code as 0, so the body {} counts
                        // as success. A code of "7" becomes "7" and goes to onFailure.
                        String code = String.valueOf(jsonObject.optInt(FLAG));
                        if (SUCCESS_TAG.equals(code)) {
                            String json;
                            // get(...).toString() gives the data field as text, so JSON null
                            // arrives at getRespsonse as the text null.
                            if (jsonObject.has(JSON_OBJECT) && (json = jsonObject.get(JSON_OBJECT).toString()) != null) {
                                Object result = getRespsonse(json);
                                if (mBusinessHandler != null) {
                                    mBusinessHandler.onSuccess(mBusinessTag, result);
                                }
                            } else if (mBusinessHandler != null) {
                                // Success without a data field carries Boolean.TRUE instead of a
                                // parsed object.
                                mBusinessHandler.onSuccess(mBusinessTag, Boolean.TRUE);
                            }
                        } else {
                            // The failure carries the server's code and its message field, which
                            // is empty when the field is absent.
                            ErrorBean errorBean = new ErrorBean();
                            errorBean.setErrorCode(code);
                            errorBean.setErrorMessage(jsonObject.optString(MESSAGE));
                            if (mBusinessHandler != null) {
                                mBusinessHandler.onFailure(mBusinessTag, errorBean);
                            }
                        }
                    } else {
                        mBusinessHandler.onSuccess(mBusinessTag, Boolean.TRUE);
                    }
                } catch (JSONException e) {
                    ErrorBean errorBean = new ErrorBean();
                    errorBean.setErrorMessage(e.getMessage());
                    if (mBusinessHandler != null) {
                        mBusinessHandler.onFailure(mBusinessTag, errorBean);
                    }
                }
            }
        };
        Log.e("BaseCheckBusiness", subscriber.isUnsubscribed() + "");
        // The request runs on an io thread, while all callbacks arrive on the main thread, so
        // handlers may touch UI or service state directly.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
