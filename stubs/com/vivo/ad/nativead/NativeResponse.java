/*
 * Stand-in for the vivo ad SDK's loaded feed ad (stubs/): a placeholder ad of the given material
 * mode, ad type and app status. Its image URLs are local and need no network; nothing stands
 * behind them. Registering a container reports the ad shown; a tap on the container or on the
 * click view reports a click.
 */
package com.vivo.ad.nativead;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.util.StandIn;

import java.util.Arrays;
import java.util.List;

public class NativeResponse {
    private final NativeAdListener listener;
    private final int materialMode;
    private final int adType;
    private final int appStatus;

    public NativeResponse(NativeAdListener listener, int materialMode, int adType, int appStatus) {
        this.listener = listener;
        this.materialMode = materialMode;
        this.adType = adType;
        this.appStatus = appStatus;
    }

    public int getMaterialMode() {
        return materialMode;
    }

    public int getAdType() {
        return adType;
    }

    public int getAPPStatus() {
        return appStatus;
    }

    public String getTitle() {
        return "信息流广告";
    }

    public String getDesc() {
        return "占位广告的描述";
    }

    public String getIconUrl() {
        return "file:///android_asset/vivo_ad/icon.png";
    }

    public List<String> getImgUrl() {
        return Arrays.asList("file:///android_asset/vivo_ad/image0.png",
                "file:///android_asset/vivo_ad/image1.png", "file:///android_asset/vivo_ad/image2.png");
    }

    public int[] getImgDimensions() {
        return new int[]{1280, 720};
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public String getAdMarkUrl() {
        return null;
    }

    public String getAdMarkText() {
        return "vivo广告";
    }

    public String getAdTag() {
        return "广告";
    }

    public void registerView(VivoNativeAdContainer container, FrameLayout.LayoutParams adMarkParams, View clickView) {
        container.setOnClickListener(v -> listener.onClick(this));
        if (clickView != null) {
            clickView.setOnClickListener(v -> listener.onClick(this));
        }
        StandIn.post(() -> listener.onAdShow(this));
    }

    public void registerView(VivoNativeAdContainer container, FrameLayout.LayoutParams adMarkParams, View clickView,
                             NativeVideoView videoView) {
        registerView(container, adMarkParams, clickView);
    }
}
