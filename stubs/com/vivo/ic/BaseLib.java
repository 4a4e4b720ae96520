/*
 * Stand-in for vivo's BaseLib (stubs/): init keeps what it is given.
 */
package com.vivo.ic;

import android.content.Context;

public class BaseLib {
    private static Context context;
    private static String channel;

    public static void init(Context context, String channel) {
        BaseLib.context = context.getApplicationContext();
        BaseLib.channel = channel;
    }
}
