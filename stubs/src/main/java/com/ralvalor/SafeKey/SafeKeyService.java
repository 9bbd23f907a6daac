/*
 * Stand-in for the safe-client app's AIDL service com.ralvalor.safeclient/com.ralvalor.SafeKey.SafeKeyService
 * (interface ISafeKey) that AidlSolvaBex binds to: EnumDev finds the one card (SafeCard), OpenDev
 * opens it as handle 1, CloseDev closes it and VerifyPIN checks the PIN. Every other ISafeKey
 * function answers -1: the stand-in does no card cryptography.
 */
package com.ralvalor.SafeKey;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.ralvalor.safeclient.SafeCard;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class SafeKeyService extends Service {
    private static final int HANDLE = 1;

    /** The binder the service hands out; in this process it is the ISafeKey itself. */
    public static IBinder newBinder() {
        final Binder binder = new Binder();
        ISafeKey safeKey = (ISafeKey) Proxy.newProxyInstance(ISafeKey.class.getClassLoader(),
                new Class<?>[]{ISafeKey.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        String name = method.getName();
                        if (name.equals("asBinder")) {
                            return binder;
                        } else if (name.equals("EnumDev")) {
                            ((int[]) args[1])[0] = SafeCard.getCardId() == null ? 0 : 1;
                            return 0;
                        } else if (name.equals("OpenDev")) {
                            int ret = SafeCard.open();
                            ((int[]) args[1])[0] = ret == 0 ? HANDLE : 0;
                            return ret;
                        } else if (name.equals("CloseDev")) {
                            SafeCard.close();
                            return 0;
                        } else if (name.equals("VerifyPIN")) {
                            return SafeCard.verifyPin(new String((byte[]) args[2], 0, (Integer) args[3]));
                        } else if (name.equals("hashCode")) {
                            return System.identityHashCode(proxy);
                        } else if (name.equals("equals")) {
                            return proxy == args[0];
                        } else if (name.equals("toString")) {
                            return "SafeKeyService stand-in";
                        }
                        return -1;
                    }
                });
        binder.attachInterface(safeKey, "com.ralvalor.SafeKey.ISafeKey");
        return binder;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return newBinder();
    }
}
