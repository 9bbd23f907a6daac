/*
 * Receives the request code that ActivityResultReceiver relays from its broadcast.
 */
package com.ralvalor.jxclient.taxpicture.obersver;

public interface OnActivityResultObserver {
    /**
     * 用于通知观察者
     * 
     */
    public void OnActivityResultData(int requestCode);

}
