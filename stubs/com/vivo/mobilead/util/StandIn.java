/*
 * Stand-in support, not a class of the vivo ad SDK: the rules that the SDK stand-ins in stubs/
 * share. A request whose position id (or media id) is null or empty fails; callbacks are posted to
 * the main looper; what an ad shows is a plain coloured placeholder.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class StandIn {
    public static final int ERROR_NO_ID = 40210;
    public static final String ERROR_NO_ID_MSG = "广告位ID为空";
    /** How long a placeholder video plays before it reaches its end. */
    private static final long PLAY_MS = 5000;

    private StandIn() {
    }

    public static boolean missing(String id) {
        return id == null || id.isEmpty();
    }

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public static TextView placeholder(Context context, String text, int color) {
        TextView view = new TextView(context);
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        view.setTextColor(Color.WHITE);
        view.setText(text);
        return view;
    }

    /**
     * Shows a full-screen ad as a dialog with a close button. onEnd, when given, runs after
     * PLAY_MS unless the dialog is closed first; onClose runs when it closes.
     */
    public static Dialog showDialog(Activity activity, String text, int color, Runnable onEnd, Runnable onClose) {
        Handler handler = new Handler(Looper.getMainLooper());
        Dialog dialog = new AlertDialog.Builder(activity)
                .setView(placeholder(activity, text, color))
                .setNegativeButton("关闭", null)
                .setCancelable(false)
                .create();
        dialog.setOnDismissListener(d -> {
            handler.removeCallbacksAndMessages(null);
            onClose.run();
        });
        dialog.show();
        if (onEnd != null) {
            handler.postDelayed(onEnd, PLAY_MS);
        }
        return dialog;
    }
}
