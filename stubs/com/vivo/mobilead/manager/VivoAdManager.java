/*
 * Stand-in for the vivo ad SDK's manager (stubs/): init answers success, or failure for a missing
 * media id, posted to the main looper; enableHotSplash keeps what it is given.
 */
package com.vivo.mobilead.manager;

import android.app.Application;
import android.util.Log;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.StandIn;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();

    private String mediaId;
    private String hotSplashId;
    private int hotSplashOrientation;

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String mediaId, VInitCallback callback) {
        if (StandIn.missing(mediaId)) {
            StandIn.post(() -> callback.failed(new VivoAdError(StandIn.ERROR_NO_ID, "媒体ID为空")));
            return;
        }
        this.mediaId = mediaId;
        StandIn.post(callback::suceess);
    }

    public void enableHotSplash(Application application, String splashId, int orientation) {
        hotSplashId = splashId;
        hotSplashOrientation = orientation;
        Log.d("VivoAdManager", "hot splash " + splashId + ", orientation " + orientation);
    }
}
