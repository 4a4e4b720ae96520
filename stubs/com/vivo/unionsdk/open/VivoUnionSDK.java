/*
 * Stand-in for the vivo union SDK (stubs/): initSdk keeps what it is given; exit shows a plain
 * confirm/cancel dialog that calls the callback.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class VivoUnionSDK {
    private static Context context;
    private static String appId;
    private static boolean debug;

    public static void initSdk(Context context, String appId, boolean debug) {
        VivoUnionSDK.context = context.getApplicationContext();
        VivoUnionSDK.appId = appId;
        VivoUnionSDK.debug = debug;
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", (dialog, which) -> callback.onExitConfirm())
                .setNegativeButton("取消", (dialog, which) -> callback.onExitCancel())
                .setCancelable(false)
                .show();
    }
}
