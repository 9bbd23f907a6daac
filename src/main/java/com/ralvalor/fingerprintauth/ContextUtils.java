/*
 * Static wrapper that returns the package name of the given context.
 */
package com.ralvalor.fingerprintauth;

import android.content.Context;

public class ContextUtils {
  public static String getPackageName(Context context) {
    return context.getPackageName();
  }
}
