package com.lormeren.mobile.ads;

import android.util.Log;

/**
 * Log that the extension can switch off. df() writes even when it is off.
 */
public class GLog {

  private static boolean enabled = true;

  public static void setEnabled(boolean enabled) {
    GLog.enabled = enabled;
  }

  public static void d(String tag, String message) {
    if (enabled) {
      Log.d(tag, message);
    }
  }

  public static void df(String tag, String message) {
    Log.d(tag, message);
  }

  public static void i(String tag, String message) {
    if (enabled) {
      Log.i(tag, message);
    }
  }

  public static void e(String tag, String message) {
    if (enabled) {
      Log.e(tag, message);
    }
  }
}
