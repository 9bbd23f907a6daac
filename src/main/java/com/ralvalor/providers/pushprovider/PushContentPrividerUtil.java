/*
 * Holds the authority and content URI of a push content provider and a method-name constant, and
 * returns a device card identifier through DeviceUtil.
 */
package com.ralvalor.providers.pushprovider;

import android.content.Context;
import android.net.Uri;

import com.ralvalor.commonutils.DeviceUtil;

public class PushContentPrividerUtil {

    public static final String AUTOHORITY = "com.ralvalor.provider.push";
    public static final Uri SOLVABEX_URI = Uri
            .parse("content://" + AUTOHORITY);


    public static final String METHOD_GETPUSHID = "getPushId";
    
    
    
    
    public static String getPn(Context mContext)
    {
    	return DeviceUtil.getCardId(mContext);
    }
}
