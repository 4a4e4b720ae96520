/*
 * Stand-in for the vivo ad SDK's interstitial (stubs/): load reports ready, or failure for a
 * missing position id; showAd shows a placeholder dialog and reports it shown; closing the dialog
 * reports the ad closed.
 */
package com.vivo.mobilead.interstitial;

import android.app.Activity;
import android.graphics.Color;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.StandIn;

public class VivoInterstitialAd {
    private final Activity activity;
    private final InterstitialAdParams params;
    private final IAdListener listener;

    public VivoInterstitialAd(Activity activity, InterstitialAdParams params, IAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void load() {
        if (StandIn.missing(params.positionId)) {
            StandIn.post(() -> listener.onAdFailed(new VivoAdError(StandIn.ERROR_NO_ID, StandIn.ERROR_NO_ID_MSG)));
        } else {
            StandIn.post(listener::onAdReady);
        }
    }

    public void showAd() {
        StandIn.showDialog(activity, "插屏广告", Color.rgb(0xAD, 0x14, 0x57), null, listener::onAdClosed);
        StandIn.post(listener::onAdShow);
    }
}
