package com.ralvalor.ms.keep;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the service that MacrobioticDemand.macrobioticService keeps running: a started service
 * that nothing binds to and that the system restarts after it is killed.
 */
public abstract class MacrobioticService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
