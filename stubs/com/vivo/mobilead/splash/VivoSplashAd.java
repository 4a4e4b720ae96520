/*
 * Stand-in for the vivo ad SDK's splash ad (stubs/): shows a placeholder with the title and
 * description over the activity, reports it present, and dismisses it after a short countdown;
 * a tap reports a click; a missing position id reports no ad.
 */
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.util.StandIn;

public class VivoSplashAd {
    /** How long the splash stays before it is dismissed. */
    private static final long COUNTDOWN_MS = 3000;

    private final Activity activity;
    private final SplashAdListener listener;
    private final SplashAdParams params;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView view;

    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        if (StandIn.missing(params.positionId)) {
            StandIn.post(() -> listener.onNoAD(new AdError(StandIn.ERROR_NO_ID, StandIn.ERROR_NO_ID_MSG)));
            return;
        }
        StandIn.post(() -> {
            view = StandIn.placeholder(activity, params.appTitle + "\n" + params.appDesc + "\n\n广告", Color.rgb(0x1E, 0x3A, 0x5F));
            view.setOnClickListener(v -> {
                handler.removeCallbacksAndMessages(null);
                listener.onADClicked();
            });
            activity.addContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADPresent();
            handler.postDelayed(() -> {
                close();
                listener.onADDismissed();
            }, COUNTDOWN_MS);
        });
    }

    public void close() {
        handler.removeCallbacksAndMessages(null);
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
