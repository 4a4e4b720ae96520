/*
 * Loads and plays vivo reward video ads and tells Unity through UnitySendMessage when a video is
 * watched to the end. mVideoType picks one of two SDK paths: 0 uses VivoVideoAd with
 * mVideoAdListener, and any other value uses UnifiedVivoRewardVideoAd with mUnifiedVideoAdListener
 * and mediaListener. The constructor sets mVideoType to 1. loadVideo() and playVideo() run on the
 * UI thread and test the ready and loading flags that the listeners update. After a play ends, the
 * close or completion callbacks call loadVideo() again so the next playVideo() has an ad.
 */
package com.lanveza.vivogamesdklib;

import android.view.WindowManager;

import com.lanveza.vivogamesdklib.utils.Log;
import com.lanveza.vivogamesdklib.utils.TToast;
import com.unity3d.player.UnityPlayer;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;

public class RewardVideoAd {
    private static final String PREV = "[RewardVideoAd] - ";

    private VivoVideoAd mVivoVideoAd;
    /**
     * Ready flag for the mVideoType 0 path; onAdLoad sets it, and a show or a failure clears it.
     */
    public  boolean     isVideoReady = false;

    private UnifiedVivoRewardVideoAd mUnifiedVivoVideoAd;
    /**
     * Ready flag for the unified path; onAdReady sets it, and playVideo() clears it on show, as
     * does onAdFailed.
     */
    public  boolean                  isUnifiedVideoReady = false;

    private        boolean isVideoAdLoading = false;
    /**
     * 0 selects the VivoVideoAd path; any other value selects the unified path.
     */
    private        int     mVideoType       = 1;
    /**
     * Guard for loadVideo(): it is set when a request starts, so later calls do nothing until a
     * unified callback clears it.
     */
    private boolean isVideoLoading = false;

    /**
     * 视频广告播放监听
     */
    private MediaListener mediaListener = new MediaListener() {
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

        // The unified path grants its reward here by sending WatchVideoSuccess to the SochoSdk
        // object. By now playVideo() has cleared the ready flag and onAdShow has cleared the
        // guard, so the loadVideo() call starts a new request.
        @Override
        public void onVideoCompletion() {
            Log.d(PREV, "onVideoCompletion");
            loadVideo();
            TToast.show(MainActivity.mContext, "视频播放完成");
            UnityPlayer.UnitySendMessage("SochoSdk","WatchVideoSuccess","");
        }

        @Override
        public void onVideoCached() {
            Log.d(PREV, "onVideoCached");
            TToast.show(MainActivity.mContext, "onVideoCached");
        }
    };

    public RewardVideoAd(){
        this.init();
    }

    /**
     * Resets the path to the unified SDK; the constructor calls it.
     */
    public void init(){
        mVideoType = 1;
    }

    public void loadVideo(){
        MainActivity.mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Returns while a request is pending, so repeated calls from callbacks and
                // playVideo() do not start overlapping loads.
                if (isVideoLoading) {
                    Log.d(PREV, "isVideoLoading.");
                    return;
                }
                // A ready unified ad is kept rather than replaced.
                if (mUnifiedVivoVideoAd != null) {
                    if (isUnifiedVideoReady) {
                        Log.d(PREV, "isUnifiedVideoReady.mUnifiedVivoVideoAd != null");
                        return;
                    }
                }
                isVideoLoading = true;

                // Enables hardware acceleration on the activity window before the ad is created;
                // passing the same flag as value and mask sets only that bit.
                MainActivity.mContext.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                );

                // Each call builds a new ad object for the chosen path and replaces the previous
                // reference.
                if(mVideoType == 0){
                    VideoAdParams.Builder builder = new VideoAdParams.Builder(AdConfig.REWARD_VIDEO_ID);
                    mVivoVideoAd = new VivoVideoAd(MainActivity.mContext, builder.build(), mVideoAdListener);
                    mVivoVideoAd.loadAd();
                }
                else {
                    AdParams.Builder builder = new AdParams.Builder(AdConfig.REWARD_VIDEO_ID);
                    mUnifiedVivoVideoAd = new UnifiedVivoRewardVideoAd(MainActivity.mContext, builder.build(), mUnifiedVideoAdListener);
                    mUnifiedVivoVideoAd.setMediaListener(mediaListener);
                    mUnifiedVivoVideoAd.loadAd();
                }

                Log.d(PREV, "onCreate initVideoinitVideo.rewarded_video_id" + AdConfig.REWARD_VIDEO_ID + ",,interstitial_id=" + AdConfig.INTERSTITIAL_ID);
                Log.d(PREV, "请求加载视频广告.");
            }
        });

    }

    /**
     * Shows the ad only when the chosen path has one ready; otherwise it shows a toast and
     * triggers loadVideo(), so the caller must try again later.
     */
    public void playVideo() {
        MainActivity.mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mVideoType == 0){
                    if (mVivoVideoAd != null && isVideoReady) {
                        mVivoVideoAd.showAd(MainActivity.mContext);
                        isVideoReady = false;
                    } else {
                        TToast.show(MainActivity.mContext, "暂无广告,请稍等");
                        loadVideo();
                    }
                }
                else {
                    if (mUnifiedVivoVideoAd != null && isUnifiedVideoReady) {
                        mUnifiedVivoVideoAd.showAd(MainActivity.mContext);
                        // Cleared at once so a second playVideo() cannot show the same ad again
                        // before a reload.
                        isUnifiedVideoReady = false;
                    } else {
                        TToast.show(MainActivity.mContext, "暂无广告,请稍等");
                        loadVideo();
                    }
                }

            }
        });
    }

    /**
     * Answers for the path that mVideoType picks, like playVideo().
     */
    public boolean isVideoReady(){
        if (mVideoType == 0) return mVivoVideoAd != null && isVideoReady;
        return mUnifiedVivoVideoAd != null && isUnifiedVideoReady;
    }

    /*
     * 视频广告
     */
    private VideoAdListener mVideoAdListener = new VideoAdListener() {

        @Override
        public void onAdLoad() {
            // 广告预加载成功时的回调，此回调可不做处理，等待player资源准备完毕之后去显示广告
            TToast.show(MainActivity.mContext, "广告请求成功");
            Log.d(PREV, "normal onAdLoad");
            // Marks the legacy ad playable; playVideo() checks this flag together with
            // mVivoVideoAd.
            isVideoReady = true;
            isVideoAdLoading = false;
        }

        @Override
        public void onAdFailed(String adError) {
            // 广告预加载失败时的回调，此回调可不做处理，也可根据错误码具体查看失败原因
            isVideoReady = false;
            isVideoAdLoading = false;
            TToast.show(MainActivity.mContext, "广告请求失败：" + adError);
            Log.e(PREV, "normal onAdFailed");

        }

        @Override
        public void onVideoStart() {
            // 视频广告开始播放
            Log.d(PREV, "normal onVideoStart");
        }

        // Reward point of the legacy path, which sends the same WatchVideoSuccess message as the
        // unified completion; this callback does not reload by itself.
        @Override
        public void onVideoCompletion() {
            // 视频广告播放完成，此时可以给用户发放广告奖励了。
            UnityPlayer.UnitySendMessage("SochoSdk","WatchVideoSuccess","");
            isVideoAdLoading = false;
            isVideoReady = false;
            TToast.show(MainActivity.mContext, "视频播放完成，奖励发放成功");
            Log.d(PREV, "normal onVideoCompletion");
        }

        @Override
        public void onVideoClose(int playTime) {
            // 广告关闭，此时需要区分是广告内部的关闭按钮还是用户手动关闭的，如果是内部关闭按钮，则与onCompletion()同时回调，表示视频已经完播

            isVideoAdLoading = false;
            isVideoReady = false;
            // Both close callbacks reload so the next playVideo() finds an ad.
            loadVideo();
            TToast.show(MainActivity.mContext, "视频播放被用户中断");
            Log.d(PREV, "onVideoClose");
        }

        @Override
        public void onVideoCloseAfterComplete() {
            // 广告关闭，此时需要区分是广告内部的关闭按钮还是用户手动关闭的，此回调表示视频播放完整，是点击广告内部关闭按钮触发的

            isVideoAdLoading = false;
            isVideoReady = false;
            loadVideo();
            TToast.show(MainActivity.mContext, "视频播放完成，回到游戏界面");
            Log.d(PREV, "onVideoCloseAfterComplete");
        }

        @Override
        public void onVideoError(String error) {
            // 视频广告播放错误，如果是直接从onVideoStart()回调走到这里，表示广告资源没有准备好直接开始视频播放，建议在onAdLoad()回调后再进行广告显示操作
            isVideoReady = false;
            Log.e(PREV, "onVideoError");
            TToast.show(MainActivity.mContext, "视频播放错误：" + error);
        }

        @Override
        public void onFrequency() {
            //"frequency limit"  触发频次限制
            isVideoReady = false;
            isVideoAdLoading = false;

            TToast.show(MainActivity.mContext, "广告请求过于频繁");
            Log.d(PREV, "onFrequency");
        }

        @Override
        public void onNetError(String error) {
            //网络错误通知
            isVideoReady = false;
            isVideoAdLoading = false;
            TToast.show(MainActivity.mContext, error);
            Log.e(PREV, "onNetError");
        }

        @Override
        public void onRequestLimit() {
            //"当前应用广告请求量超限"
            Log.d(PREV, "onRequestLimit");
        }

        @Override
        public void onVideoCached() {
            Log.d(PREV, "onVideoCached");
            TToast.show(MainActivity.mContext, "onVideoCached");
        }

        @Override
        public void onRewardVerify() {
            Log.d(PREV, "onRewardVerify");
        }

    };

    /**
     * Every terminal callback of a request clears isVideoLoading, which releases the guard in
     * loadVideo().
     */
    private UnifiedVivoRewardVideoAdListener mUnifiedVideoAdListener = new UnifiedVivoRewardVideoAdListener() {

        @Override
        public void onAdReady() {
            Log.d(PREV, "onAdReady");
            // Marks the ad playable and releases the loadVideo() guard.
            isUnifiedVideoReady = true;
            isVideoLoading = false;

            TToast.show(MainActivity.mContext, "广告加载成功");
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            Log.e(PREV, "onAdFailed:" + vivoAdError.toString());
            isUnifiedVideoReady = false;
            isVideoLoading = false;
        }

        @Override
        public void onAdClick() {
            Log.d(PREV, "onAdClick");
            isVideoLoading = false;

            TToast.show(MainActivity.mContext, "广告被点击");
        }

        @Override
        public void onAdShow() {
            Log.d(PREV, "onAdShow");
            // Show and click also clear the guard, so a loadVideo() during playback is not
            // blocked.
            isVideoLoading = false;

            TToast.show(MainActivity.mContext, "广告展示成功");
        }

        @Override
        public void onAdClose() {
            Log.d(PREV, "onAdClose");
            // Preloads the next ad when this one closes, so the following playVideo() has one
            // ready. The flags are left alone: playVideo() already cleared ready, and after a
            // completed video they belong to the ad that completion is loading, whose request
            // the guard then keeps.
            loadVideo();

            TToast.show(MainActivity.mContext, "广告被关闭");
        }

        @Override
        public void onRewardVerify() {
            Log.d(PREV, "onRewardVerify");
            
        }
    };

    /**
     * Drops both ad references without calling into the SDK; afterwards isVideoReady() returns
     * false and playVideo() falls through to loadVideo().
     */
    public void destroy(){
        if (mUnifiedVivoVideoAd != null) {
            mUnifiedVivoVideoAd = null;
        }

        if (mVivoVideoAd != null) {
            mVivoVideoAd = null;
        }
    }
}
