package com.ralvalor.jxclient.utils;

import android.content.Context;
import android.location.LocationManager;

public class GPSUtils {

    /** Whether location is switched on: by satellite or by network. */
    public static boolean isOPen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
