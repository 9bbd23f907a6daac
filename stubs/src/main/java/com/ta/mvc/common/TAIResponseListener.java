// Stands in for ThinkAndroid's TAIResponseListener (com.ta.mvc.common) in the modified form this app
// implements: two method sets (onStartCommand/onSuccess/onFailure/onRuning/onFinish and
// onRequestStart/Success/Failure/Error/Cancel), each implemented by some callers, so every method
// has an empty default. Commands call both sets; all calls come on the main thread.
package com.ta.mvc.common;

public interface TAIResponseListener {

    default void onStartCommand() {
    }

    default void onSuccess(TAResponse response) {
    }

    default void onFailure(TAResponse response) {
    }

    default void onRuning(TAResponse response) {
    }

    default void onFinish() {
    }

    default void onRequestStart(TARequest request) {
    }

    default void onRequestSuccess(TAResponse response) {
    }

    default void onRequestFailure(TAResponse response) {
    }

    default void onRequestError(TAResponse response) {
    }

    default void onRequestCancel(TARequest request) {
    }
}
