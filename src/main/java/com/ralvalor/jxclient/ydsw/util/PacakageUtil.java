/*
 * Static helpers that check through the PackageManager whether a package is installed and start it
 * by its launch intent.
 */
package com.ralvalor.jxclient.ydsw.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PacakageUtil {

	public static boolean isInstalled(Context context,String packageName) {  
		PackageInfo packageInfo;  
		try {  
			packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);  
		} catch (PackageManager.NameNotFoundException e) {  
			packageInfo = null;  
			e.printStackTrace();  
		}  
		if (packageInfo == null) {  
			return false;  
		} else {  
			return true;  
		}  
	}
	
	public static void startAppByPkg(Context context,String packageName){
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);  
		// A null launch intent, such as for a package without a launcher activity, makes the call
		// do nothing.
		if (null != intent) {  
			context.startActivity(intent);  
		}
	}
}
