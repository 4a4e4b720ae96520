/*
 * Stand-in for the vivo ad SDK's banner (stubs/): builds its placeholder view when constructed
 * and reports it ready and shown; with a missing position id there is no view and the request
 * fails.
 */
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.StandIn;

public class VivoBannerAd {
    private View adView;

    public VivoBannerAd(Activity activity, BannerAdParams params, IAdListener listener) {
        if (StandIn.missing(params.positionId)) {
            StandIn.post(() -> listener.onAdFailed(new VivoAdError(StandIn.ERROR_NO_ID, StandIn.ERROR_NO_ID_MSG)));
            return;
        }
        adView = StandIn.placeholder(activity, "Banner 广告", Color.rgb(0x6A, 0x1B, 0x9A));
        adView.setOnClickListener(v -> listener.onAdClick());
        StandIn.post(() -> {
            listener.onAdReady();
            listener.onAdShow();
        });
    }

    public View getAdView() {
        return adView;
    }

    public void destroy() {
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }
}
