package com.vivo.mobilead.util;

import android.util.Log;

/** Stand-in for the vivo ad SDK's log: writes to android.util.Log while enabled. */
public class VOpenLog {
    private static boolean enabled = true;

    public static void setEnableLog(boolean enable) {
        enabled = enable;
    }

    public static void d(String tag, String msg) {
        if (enabled) Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (enabled) Log.e(tag, msg);
    }
}
