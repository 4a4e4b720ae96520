package com.lanveza.vivogamesdklib;

import com.lanveza.vivogamesdklib.utils.Log;
import com.lanveza.vivogamesdklib.utils.TToast;
import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.interstitial.VivoInterstitialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.VivoAdError;

/**
 * Loads and shows one interstitial ad at a time in MainActivity. isInterstitialAdReady links the
 * listener and the public methods: onAdReady sets it, and show clears it before displaying. load
 * builds a new ad only when that flag is false, and closing an ad triggers another load. This
 * keeps a show, close and reload cycle going. All SDK calls go through MainActivity.mContext's UI
 * thread.
 */
public class InterstitialAd {
    private VivoInterstitialAd mVivoInterstitialAd;
    private int interAdCnt = 0;
    private static final String PREV = "[InterstitialAd] - ";
    /**
     * Only onAdReady sets this to true. show and onAdFailed set it back to false.
     */
    public boolean isInterstitialAdReady = false;
    private boolean isInterAdLoading = false;
    private IAdListener mInterstitialAdListener = new IAdListener() {
        @Override
        public void onAdShow() {
            Log.d(PREV, "onAdShow");
            isInterAdLoading = false;
            TToast.show(MainActivity.mContext, "广告展示成功");
        }

        // A failed load clears readiness without retrying. The next show call then starts a new
        // load.
        @Override
        public void onAdFailed(VivoAdError error) {
            Log.e(PREV, "reason: " + error);
            TToast.show(MainActivity.mContext, "广告加载失败：" + error.getErrorMsg());
            isInterstitialAdReady = false;
            isInterAdLoading = false;
        }

        @Override
        public void onAdReady() {
            Log.d(PREV, "onAdReady");
            isInterstitialAdReady = true;
            isInterAdLoading = false;
            interAdCnt = 0;
        }

        @Override
        public void onAdClick() {
            Log.d(PREV, "onAdClick");
            isInterAdLoading = false;
            TToast.show(MainActivity.mContext, "广告被点击");
        }

        // Reloading on close means the following show usually finds an ad ready.
        @Override
        public void onAdClosed() {
            Log.d(PREV, "onAdClosed");
            TToast.show(MainActivity.mContext, "广告关闭");
            isInterAdLoading = false;
            //拉取新广告
            load();
        }
    };

    /**
     * This does nothing while an ad is already marked ready or still loading. Otherwise it replaces
     * mVivoInterstitialAd with a fresh instance and starts loading it.
     */
    public void load() {
        MainActivity.mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInterstitialAdReady && !isInterAdLoading) {
                    isInterAdLoading = true;
                    Log.d(PREV, "onCreate initVideoinitVideo.rewarded_video_id" + AdConfig.REWARD_VIDEO_ID + ",,interstitial_id=" + AdConfig.INTERSTITIAL_ID);

                    InterstitialAdParams.Builder builder = new InterstitialAdParams.Builder(AdConfig.INTERSTITIAL_ID);
                    String backUrl = "vivobrowser://browser.vivo.com";
                    String btnName = "testabcdteststststststtsst";
                    // The back button label is the fixed string given above, and the back URL is
                    // the browser scheme.
                    BackUrlInfo backUrlInfo = new BackUrlInfo(backUrl, btnName);
                    builder.setBackUrlInfo(backUrlInfo);
                    InterstitialAdParams params = builder.build();
                    mVivoInterstitialAd = new VivoInterstitialAd(MainActivity.mContext, params, mInterstitialAdListener);

                    mVivoInterstitialAd.load();
                }
            }
        });
    }

    public void show() {
        MainActivity.mContext.runOnUiThread(new Runnable() {
        @Override
            public void run() {
            // The flag is cleared before showAd, so a repeat call before the next onAdReady goes
            // to load instead of showing the same ad twice.
            if (isInterstitialAdReady) {
                TToast.show(MainActivity.mContext, "showInterstitialAd");
                isInterstitialAdReady = false;
                if (null != mVivoInterstitialAd) {
                    mVivoInterstitialAd.showAd();
                }
            } else load();
            }
        });
    }

    /**
     * This needs both a loaded ad object and the ready flag, so it returns false after destroy
     * even if the flag is still set.
     */
    public boolean isAdReady() {
        return (mVivoInterstitialAd != null && isInterstitialAdReady);
    }

    /**
     * This only drops the reference. It calls nothing on the SDK object.
     */
    public void destroy() {
        if (null != mVivoInterstitialAd) {
            mVivoInterstitialAd = null;
        }
    }

}
