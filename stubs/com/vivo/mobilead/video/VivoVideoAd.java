/*
 * Stand-in for the vivo ad SDK's older reward video (stubs/): loadAd reports it loaded, or
 * failure for a missing position id; showAd shows a placeholder dialog and reports the video
 * started; playing to its end reports completion and the reward; closing reports how it closed.
 */
package com.vivo.mobilead.video;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;

import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.util.StandIn;

public class VivoVideoAd {
    private final VideoAdParams params;
    private final VideoAdListener listener;
    private boolean completed;

    public VivoVideoAd(Activity activity, VideoAdParams params, VideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        if (StandIn.missing(params.positionId)) {
            StandIn.post(() -> listener.onAdFailed(StandIn.ERROR_NO_ID_MSG));
        } else {
            StandIn.post(listener::onAdLoad);
        }
    }

    public void showAd(Activity activity) {
        long start = SystemClock.uptimeMillis();
        completed = false;
        StandIn.showDialog(activity, "激励视频广告", Color.rgb(0xE6, 0x51, 0x00), () -> {
            completed = true;
            listener.onVideoCompletion();
            listener.onRewardVerify();
        }, () -> {
            if (completed) {
                listener.onVideoCloseAfterComplete();
            } else {
                listener.onVideoClose((int) ((SystemClock.uptimeMillis() - start) / 1000));
            }
        });
        StandIn.post(listener::onVideoStart);
    }
}
