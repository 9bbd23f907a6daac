/*
 * Runnable that, when run, calls Command.install with the context and the names "bin" and
 * "daemon", then starts Daemon with the stored service class and interval, always in that order.
 */
package com.ralvalor.ms.daemon;

import android.content.Context;

final class DaemonStarter implements Runnable {
    final Context context;
    final Class daemonServiceClazz;
    final int interval;

    DaemonStarter(Context context, Class daemonServiceClazz, int interval){
        this.context = context;
        this.daemonServiceClazz = daemonServiceClazz;
        this.interval = interval;
    }

    @Override
    public void run() {
        Command.install(context,"bin","daemon");
        Daemon.start(context,daemonServiceClazz,interval);
    }
}
