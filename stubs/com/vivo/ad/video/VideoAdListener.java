/*
 * Stand-in for the vivo ad SDK's older reward video listener (stubs/).
 */
package com.vivo.ad.video;

public interface VideoAdListener {
    void onAdLoad();

    void onAdFailed(String error);

    void onVideoStart();

    void onVideoCompletion();

    void onVideoClose(int playTime);

    void onVideoCloseAfterComplete();

    void onVideoError(String error);

    void onFrequency();

    void onNetError(String error);

    void onRequestLimit();

    void onVideoCached();

    void onRewardVerify();
}
