/*
 * Stand-in for the vivo ad SDK's reward video (stubs/): loadAd reports ready, or failure for a
 * missing position id; showAd shows a placeholder dialog and reports it shown and the video
 * started; a video that plays to its end reports completion and the reward; closing the dialog
 * reports the ad closed.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.graphics.Color;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.util.StandIn;

public class UnifiedVivoRewardVideoAd {
    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        if (StandIn.missing(params.getPositionId())) {
            StandIn.post(() -> listener.onAdFailed(new VivoAdError(StandIn.ERROR_NO_ID, StandIn.ERROR_NO_ID_MSG)));
        } else {
            StandIn.post(listener::onAdReady);
        }
    }

    public void showAd(Activity activity) {
        StandIn.showDialog(activity, "激励视频广告", Color.rgb(0xE6, 0x51, 0x00), () -> {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
            listener.onRewardVerify();
        }, listener::onAdClose);
        StandIn.post(() -> {
            listener.onAdShow();
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
        });
    }
}
