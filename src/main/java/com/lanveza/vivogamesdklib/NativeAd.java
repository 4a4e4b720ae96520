/*
 * Loads a vivo native express ad and places it in MainActivity.mContainer. load(), show() and
 * close() post their work to the UI thread through MainActivity.mContext. load() requests an ad
 * only when none is ready, and expressListener stores the returned view and marks it ready. show()
 * adds that view to the container at the top or bottom, or starts a load when there is no view
 * yet; it clears the ready flag but keeps the view, so the same view can be shown again after
 * close(). An ad close or destroy() clears both, and a ready ad loaded more than 102 seconds ago
 * is dropped before each load or show.
 */
package com.lanveza.vivogamesdklib;

import android.view.Gravity;
import android.widget.LinearLayout;

import com.lanveza.vivogamesdklib.utils.Log;
import com.lanveza.vivogamesdklib.utils.TToast;
import com.lanveza.vivogamesdklib.utils.UIUtils;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

public class NativeAd {
    private static final String PREV = "[NativeAd] - ";

    /**
     * Time in milliseconds of the last loadAd() call; it stays 0 until the first load, and
     * checkLoadNativeAd() uses that to skip the expiry test.
     */
    private long last_native_ad_load_time = 0;
    /**
     * Static, so one listener is shared by every NativeAd instance; it only logs and shows toasts
     * for video playback inside the ad view.
     */
    private static MediaListener mediaListener = new MediaListener() {
        @Override
        public void onVideoStart() {
            Log.d(PREV, "onVideoStart");
            TToast.show(MainActivity.mContext, "开始播放视频广告");
        }

        @Override
        public void onVideoPause() {
            Log.d(PREV, "onVideoPause....");
        }

        @Override
        public void onVideoPlay() {
            Log.d(PREV, "onVideoPlay....");
        }

        @Override
        public void onVideoError(VivoAdError vivoAdError) {
            Log.e(PREV, "onVideoError:" + vivoAdError.toString());
            TToast.show(MainActivity.mContext, "视频播放错误");
        }

        @Override
        public void onVideoCompletion() {
            Log.d(PREV, "onVideoCompletion");
            TToast.show(MainActivity.mContext, "视频播放完成");
        }

        @Override
        public void onVideoCached() {
            Log.d(PREV, "onVideoCached");
            TToast.show(MainActivity.mContext, "onVideoCached");
        }
    };
    private UnifiedVivoNativeExpressAd nativeExpressAd;
    /**
     * True from onAdReady until the view is shown, expires or is closed; load() makes no new
     * request while it is set.
     */
    private boolean isBigNativeAdReady = false;
    /**
     * Stays set after show(), so close() and show() can reuse it; only onAdClose, expiry or
     * destroy() clear it.
     */
    private VivoNativeExpressView nativeExpressView;

    private UnifiedVivoNativeExpressAdListener expressListener = new UnifiedVivoNativeExpressAdListener() {

        @Override
        public void onAdReady(VivoNativeExpressView adView) {
            Log.d(PREV, "onAdReady................");
            TToast.show(MainActivity.mContext, "广告加载成功");
            // Only a non-null view marks the ad ready; with null the state is unchanged and show()
            // keeps loading.
            if (adView != null) {
                isBigNativeAdReady = true;
                nativeExpressView = adView;
                nativeExpressView.setMediaListener(mediaListener);
            }
        }

        @Override
        public void onAdFailed(VivoAdError adError) {
            Log.e(PREV, "onAdFailed................ error:" + adError);
            TToast.show(MainActivity.mContext, "广告加载失败:" + adError.toString());
        }

        @Override
        public void onAdClick(VivoNativeExpressView adView) {
            Log.d(PREV, "onAdClick................");
            TToast.show(MainActivity.mContext, "广告被点击");
        }

        @Override
        public void onAdShow(VivoNativeExpressView adView) {
            Log.d(PREV, "onAdShow................");
            TToast.show(MainActivity.mContext, "广告曝光");
        }

        @Override
        public void onAdClose(VivoNativeExpressView adView) {
            Log.d(PREV, "onAdClose................");
            TToast.show(MainActivity.mContext, "广告被关闭");
            // Clearing both state fields here makes the next show() start a fresh load instead of
            // re-adding the closed view.
            MainActivity.mContainer.removeAllViews();
            nativeExpressView = null;
            isBigNativeAdReady = false;
        }
    };

    /**
     * A size of 0 or less means automatic. Example: load(0, 300) uses the width from
     * UIUtils.getNativeWidthInDp and a fixed height of 300, while load(-1, -1) leaves both
     * automatic.
     */
    public void load(final int _width,final int _height){
        MainActivity.mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Expiry runs first so a stale ready ad no longer blocks the reload below.
                checkLoadNativeAd();
                if (!isBigNativeAdReady) {
                    Utils.hideSoftInput(MainActivity.mContext);

                    boolean autoWidth = true;
                    boolean autoHeight = true;
                    if(_width > 0) autoWidth = false;
                    if (_height > 0) autoHeight = false;

                    AdParams.Builder builder = new AdParams.Builder(AdConfig.NATIVE_ID);
                    builder.setVideoPolicy(1);
                    if (!autoWidth && _width > 0)
                        builder.setNativeExpressWidth(_width);
                    else
                        builder.setNativeExpressWidth(UIUtils.getNativeWidthInDp(MainActivity.mContext));

                    if (autoHeight || _height <= 0) {
                        //可以不设置，默认自动高度
                    } else {
                        builder.setNativeExpressHegiht(_height);
                    }

                    // Each request replaces the previous ad object; the result arrives later in
                    // expressListener.
                    nativeExpressAd = new UnifiedVivoNativeExpressAd(MainActivity.mContext, builder.build(), expressListener);
                    nativeExpressAd.loadAd();
                    // Stamped at request time, so the 102-second expiry counts from the load call,
                    // not from onAdReady.
                    last_native_ad_load_time = System.currentTimeMillis();
                }
            }
        });
    }

    /**
     * _pos 1 pins the ad to the bottom and every other value to the top.
     */
    public void show(final int _pos) {
        MainActivity.mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkLoadNativeAd();
                if (nativeExpressView == null) {
                    // With no view yet, nothing is displayed now; an auto-sized ad is requested
                    // and show() must be called again once it is ready.
                    load(-1,-1);
                }else {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    nativeExpressView.setLayoutParams(lp);
                    int gravity = Gravity.NO_GRAVITY;
                    if (_pos == 1){
                        gravity = Gravity.BOTTOM;
                    } else {
                        gravity = Gravity.TOP;
                    }

                    // Landscape adds RIGHT to the vertical gravity and portrait adds CENTER; for
                    // example, _pos 1 in landscape gives BOTTOM | RIGHT.
                    if (UIUtils.isLandscape(MainActivity.mContext)) {
                        gravity = gravity | Gravity.RIGHT;
                    } else{
                        gravity = gravity | Gravity.CENTER;
                    }

                    MainActivity.mContainer.setGravity(gravity);
                    MainActivity.mContainer.removeAllViews();
                    MainActivity.mContainer.addView(nativeExpressView);
                    // Clearing the flag lets the next load() fetch a replacement while this view
                    // stays on screen and in nativeExpressView.
                    isBigNativeAdReady = false;
                }
            }
        });

    }

    /**
     * Only detaches views; nativeExpressView is kept, so a later show() re-adds the same ad
     * without loading.
     */
    public void close(){
        MainActivity.mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.mContainer.removeAllViews();
            }
        });

    }

    /**
     * Not wrapped in runOnUiThread, so it must be called on the UI thread. The view and the ready
     * flag are cleared, so isAdReady() turns false and show() loads a new ad.
     */
    public void destroy() {
        if(nativeExpressView != null){
            nativeExpressView.destroy();
            MainActivity.mContainer.removeAllViews();
            nativeExpressView = null;
            isBigNativeAdReady = false;
        }
    }

    public boolean isAdReady(){
        // Tests the view, not isBigNativeAdReady, so it stays true after show() has consumed the
        // ready flag.
        return nativeExpressView != null;
    }

    private void checkLoadNativeAd() {
        // Example: an ad loaded at time T that is still waiting to be shown is dropped at T +
        // 102001 ms. The check that the time is above 10 skips the test until a load has been
        // stamped.
        if (isBigNativeAdReady && (System.currentTimeMillis() - last_native_ad_load_time > 102000)
        && (last_native_ad_load_time > 10)) {
            isBigNativeAdReady = false;
            nativeExpressView = null;
        }
    }
}
