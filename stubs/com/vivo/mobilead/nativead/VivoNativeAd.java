/*
 * Stand-in for the vivo ad SDK's feed ad (stubs/): loadAd hands one placeholder ad (large image,
 * app download, not installed) to onADLoaded, or reports no ad for a missing position id, posted.
 */
package com.vivo.mobilead.nativead;

import android.content.Context;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.util.StandIn;

import java.util.Collections;

public class VivoNativeAd {
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Context context, NativeAdParams params, NativeAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        if (StandIn.missing(params.positionId)) {
            StandIn.post(() -> listener.onNoAD(new AdError(StandIn.ERROR_NO_ID, StandIn.ERROR_NO_ID_MSG)));
        } else {
            StandIn.post(() -> listener.onADLoaded(Collections.singletonList(new NativeResponse(listener, 2, 2, 0))));
        }
    }
}
