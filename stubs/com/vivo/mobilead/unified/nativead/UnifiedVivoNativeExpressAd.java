/*
 * Stand-in for the vivo ad SDK's native express ad (stubs/): loadAd hands a placeholder view to
 * onAdReady, or reports failure for a missing position id, posted.
 */
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.StandIn;

public class UnifiedVivoNativeExpressAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoNativeExpressAdListener listener;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        if (StandIn.missing(params.getPositionId())) {
            StandIn.post(() -> listener.onAdFailed(new VivoAdError(StandIn.ERROR_NO_ID, StandIn.ERROR_NO_ID_MSG)));
        } else {
            StandIn.post(() -> listener.onAdReady(new VivoNativeExpressView(activity, params, listener)));
        }
    }
}
