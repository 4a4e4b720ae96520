/*
 * Stand-in for the vivo ad SDK's VOpenLog (stubs/): the SDK's log switch and its debug log.
 */
package com.vivo.mobilead.util;

import android.util.Log;

public class VOpenLog {
    private static boolean enableLog;

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void d(String tag, String msg) {
        if (enableLog) {
            Log.d(tag, msg);
        }
    }
}
