/*
 * Shows a banner ad in MainActivity's container. The constructor builds request parameters from
 * AdConfig.BANNER_ID. Each show call destroys the last banner, creates a fresh one, clears the
 * container and adds the new view at the top or bottom. All view work runs on the UI thread of
 * MainActivity.mContext, which must exist before any method here is used.
 */
package com.lanveza.vivogamesdklib;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanveza.vivogamesdklib.utils.Log;
import com.lanveza.vivogamesdklib.utils.TToast;
import com.lanveza.vivogamesdklib.utils.UIUtils;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.VivoAdError;

public class BannerAd {

    private static final String PREV = "[BannerAd] - ";
    private VivoBannerAd vivoBannerAd;
    private BannerAdParams adParams;
    /**
     * This listener is static, so every BannerAd instance shares it. Its toasts go to
     * MainActivity.mContext.
     */
    private static IAdListener bannerAdListener = new IAdListener() {
        @Override
        public void onAdShow() {
            Log.d(PREV, "onAdShow");
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            Log.e(PREV, "onAdFailed, error:" + error);
            TToast.show(MainActivity.mContext, error.toString());
        }

        @Override
        public void onAdReady() {
            TToast.show(MainActivity.mContext, "Banner准备就绪");
            Log.d(PREV, "onAdReady");
        }

        @Override
        public void onAdClick() {
            Log.d(PREV, "onAdClick");
        }

        @Override
        public void onAdClosed() {
            Log.d(PREV, "onAdClosed");
        }
    };


    public BannerAd(){
        init();
    }

    private void init() {
        BannerAdParams.Builder builder = new BannerAdParams.Builder(AdConfig.BANNER_ID);
        // The banner refreshes itself every 31 seconds.
        builder.setRefreshIntervalSeconds(31);
        // Back-URL info uses an empty URL and the label "Banner".
        BackUrlInfo backUrlInfo = new BackUrlInfo("", "Banner");
        builder.setBackUrlInfo(backUrlInfo);
        adParams = builder.build();
    }

    /**
     * Passing 1 places the banner at the bottom. Any other value places it at the top.
     */
    public void show(final int _pos) {
        MainActivity.mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new banner object is created on every call. The earlier one is destroyed
                // first, so the vivoBannerAd field holds the only live banner.
                destroy();
                vivoBannerAd = new VivoBannerAd(MainActivity.mContext, adParams, bannerAdListener);

                // This call is already on the UI thread, so Activity.runOnUiThread runs close's
                // task at once. The container is cleared before the new view is added, not after.
                close();

                if (vivoBannerAd != null) {
                    View adView = vivoBannerAd.getAdView();
                    if (adView != null) {
                        // The banner width comes from UIUtils.getBannerWidthInPx. The height wraps
                        // the content.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.getBannerWidthInPx(MainActivity.mContext), ViewGroup.LayoutParams.WRAP_CONTENT);
                        adView.setLayoutParams(params);

                        MainActivity.mContainer.addView(adView);
                        if (_pos == 1) MainActivity.mContainer.setGravity(Gravity.BOTTOM | Gravity.CENTER);
                        else MainActivity.mContainer.setGravity(Gravity.TOP | Gravity.CENTER);
                    }
                }
            }

        });
    }

    /**
     * Removes every child of the container, not only banner views. It does nothing if the
     * container is null.
     */
    public void close() {
        MainActivity.mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != MainActivity.mContainer) MainActivity.mContainer.removeAllViews();
            }
        });
    }

    /**
     * Releases the current banner; show has released the earlier ones.
     */
    public void destroy() {
        if (vivoBannerAd != null) {
            vivoBannerAd.destroy();
        }
    }


}
