// Stand-in for the SIP engine's service interface (an AIDL interface in the engine): the calls that
// the app makes on the bound SipService. The engine runs in the app's own process, so the Stub hands
// out the service object itself instead of marshalling through a proxy.
package com.normetix.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISipService extends IInterface {

    SipCallSession[] getCalls() throws RemoteException;

    void makeCallWithOptions(String callee, int accountId, Bundle options) throws RemoteException;

    void hangup(int callId, int code) throws RemoteException;

    abstract class Stub extends Binder implements ISipService {
        private static final String DESCRIPTOR = "com.normetix.api.ISipService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISipService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            return (ISipService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
