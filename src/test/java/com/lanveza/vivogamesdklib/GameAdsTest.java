/*
 * Tests the game activity's static ad entry points after the activity is set up. It covers the
 * view tree the activity builds, banner placement, and the big native ad's load, show, width,
 * expiry and cleanup. It also covers the interstitial and reward video cycles and dp conversion.
 * Loads complete only when the main looper runs, so each test idles between a load and a readiness
 * check. Readiness is reported as the int 1 or 0. Some tests change static AdConfig fields before
 * the calls that use them.
 */
package com.lanveza.vivogamesdklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Game activity start, banner, big native ad, interstitial, reward video, units. */
@RunWith(RobolectricTestRunner.class)
public class GameAdsTest {

    private static MainActivity startGame() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    private static long videoRequests() {
        // Video load requests are counted by their log line, so a test can tell whether a close
        // led to another request.
        return ShadowLog.getLogs().stream().filter(item -> item.msg.endsWith("请求加载视频广告.")).count();
    }

    private static int unityRewards() {
        // Each Unity-tagged log entry is one message sent to the game side. In these tests that
        // message is the reward.
        return ShadowLog.getLogsForTag("Unity").size();
    }

    @Test
    public void gameActivityStartsWithUnityViewAndAdContainer() {
        MainActivity game = startGame();
        ViewGroup content = game.findViewById(android.R.id.content);
        // The Unity view is the first child of the content view, and the ad container sits inside
        // it, so ads are drawn over the game.
        assertSame(MainActivity.paramFrameLayout, content.getChildAt(0));
        assertTrue(MainActivity.paramFrameLayout instanceof UnityPlayer);
        assertSame(MainActivity.paramFrameLayout, MainActivity.mContainer.getParent());
        assertSame(game, MainActivity.mContext);
        assertSame(game, UnityPlayer.currentActivity);
        // Nothing is loaded yet, so all three readiness checks report 0.
        assertEquals(0, MainActivity.isBigNativeAdReady());
        assertEquals(0, MainActivity.isInterReady());
        assertEquals(0, MainActivity.isVideoReady());
    }

    @Test
    public void bannerShowsAtBottomOrTopAndCloses() {
        startGame();
        MainActivity.showBanner(1);
        assertEquals(1, MainActivity.mContainer.getChildCount());
        // Argument 1 puts the banner at the bottom and 2 at the top. A second show replaces the
        // banner rather than adding another.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, MainActivity.mContainer.getGravity());

        MainActivity.showBanner(2);
        assertEquals(1, MainActivity.mContainer.getChildCount());
        assertEquals(Gravity.TOP | Gravity.CENTER, MainActivity.mContainer.getGravity());

        MainActivity.closeBanner();
        assertEquals(0, MainActivity.mContainer.getChildCount());
    }

    @Test
    public void bannerWithoutIdShowsNothing() {
        // With no banner position id, the show places nothing, even after the queued work runs.
        AdConfig.BANNER_ID = null;
        startGame();
        MainActivity.showBanner(1);
        idle();
        assertEquals(0, MainActivity.mContainer.getChildCount());
    }

    @Test
    public void bigNativeAdLoadsShowsAndClosesByTheAd() {
        MainActivity game = startGame();
        MainActivity.loadBigNativeAd(200, 100);
        // Readiness is still 0 straight after the call, because the load completes on the looper.
        assertEquals(0, MainActivity.isBigNativeAdReady());
        idle();
        assertEquals(1, MainActivity.isBigNativeAdReady());

        MainActivity.showBigNativeAd(1);
        assertEquals(1, MainActivity.mContainer.getChildCount());
        ViewGroup ad = (ViewGroup) MainActivity.mContainer.getChildAt(0);
        // The width is given in dp: 200 times the screen density, rounded, is the content width in
        // pixels.
        assertEquals(Math.round(200 * game.getResources().getDisplayMetrics().density),
                ad.getChildAt(0).getLayoutParams().width);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, MainActivity.mContainer.getGravity());

        MainActivity.closeBigNativeAd();
        assertEquals(0, MainActivity.mContainer.getChildCount());
        // Unlike closeBigNativeAd, which keeps the ad loaded, this show works again, and argument
        // 0 moves it to the top.
        MainActivity.showBigNativeAd(0);
        assertEquals(Gravity.TOP | Gravity.CENTER, MainActivity.mContainer.getGravity());

        // The ad's own close control.
        ad.getChildAt(1).performClick();
        assertEquals(0, MainActivity.mContainer.getChildCount());
        assertEquals(0, MainActivity.isBigNativeAdReady());
    }

    @Test
    public void bigNativeAdWithoutWidthTakesScreenWidth() {
        MainActivity game = startGame();
        // A show with nothing loaded places nothing but starts a load, which makes the ad ready
        // once the looper runs.
        MainActivity.showBigNativeAd(1);
        assertEquals(0, MainActivity.mContainer.getChildCount());
        idle();
        assertEquals(1, MainActivity.isBigNativeAdReady());
        MainActivity.showBigNativeAd(1);
        View content = ((ViewGroup) MainActivity.mContainer.getChildAt(0)).getChildAt(0);
        // With no width given, the content takes the screen's shorter side in pixels. The delta of
        // 2 allows for rounding through dp.
        int shorterSide = Math.min(game.getResources().getDisplayMetrics().widthPixels,
                game.getResources().getDisplayMetrics().heightPixels);
        assertEquals(shorterSide, content.getLayoutParams().width, 2);
    }

    @Test
    @Config(instrumentedPackages = "com.lanveza.vivogamesdklib")
    public void unshownBigNativeAdExpiresAfter102Seconds() {
        startGame();
        MainActivity.loadBigNativeAd(-1, -1);
        idle();
        // After 101 seconds the loaded ad still shows.
        ShadowLooper.idleMainLooper(101, TimeUnit.SECONDS);
        MainActivity.showBigNativeAd(1);
        assertEquals(1, MainActivity.mContainer.getChildCount());

        MainActivity.closeBigNativeAd();
        MainActivity.loadBigNativeAd(-1, -1);
        idle();
        // After 103 seconds the ad counts as expired. The show places nothing and starts a new
        // load instead, which is ready after the next idle.
        ShadowLooper.idleMainLooper(103, TimeUnit.SECONDS);
        MainActivity.showBigNativeAd(1);
        assertEquals(0, MainActivity.mContainer.getChildCount());
        idle();
        assertEquals(1, MainActivity.isBigNativeAdReady());
    }

    @Test
    public void bigNativeAdIsNotReadyOnceTheGameActivityIsDestroyed() {
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity.loadBigNativeAd(-1, -1);
        idle();
        assertEquals(1, MainActivity.isBigNativeAdReady());
        // Destroying the game activity releases the loaded ad, so readiness falls to 0.
        game.pause().stop().destroy();
        assertEquals(0, MainActivity.isBigNativeAdReady());
    }

    @Test
    public void interstitialLoadsShowsOnceAndLoadsNextOnClose() {
        startGame();
        MainActivity.initInterAd();
        MainActivity.loadInterstitialAd();
        idle();
        assertEquals(1, MainActivity.isInterReady());

        // Showing uses up the ad: readiness is 0 while the dialog is up, and closing it loads the
        // next one.
        MainActivity.showInterstitialAd();
        Dialog ad = Screen.dialog();
        assertTrue(Screen.texts(ad.getWindow().getDecorView()).contains("插屏广告"));
        assertEquals(0, MainActivity.isInterReady());

        Screen.click(ad, "关闭");
        idle();
        assertFalse(ad.isShowing());
        assertEquals(1, MainActivity.isInterReady());
    }

    @Test
    public void interstitialShowWithNothingReadyLoads() {
        startGame();
        // A show with nothing ready opens no dialog but starts a load.
        MainActivity.showInterstitialAd();
        idle();
        assertNull(Screen.dialog());
        assertEquals(1, MainActivity.isInterReady());
    }

    @Test
    public void failedLoadsLeaveAdsNotReady() {
        // An empty position id and a null one both make their loads fail.
        AdConfig.INTERSTITIAL_ID = "";
        AdConfig.REWARD_VIDEO_ID = null;
        startGame();
        MainActivity.loadInterstitialAd();
        MainActivity.loadVideo();
        idle();
        assertEquals(0, MainActivity.isInterReady());
        assertEquals(0, MainActivity.isVideoReady());
        // A failed load frees the next one.
        AdConfig.REWARD_VIDEO_ID = "reward_video_position_id";
        MainActivity.loadVideo();
        idle();
        assertEquals(1, MainActivity.isVideoReady());
    }

    @Test
    public void rewardVideoPlayedToItsEndRewardsAndPreloads() {
        startGame();
        MainActivity.initVideo("reward");
        MainActivity.loadVideo();
        idle();
        assertEquals(1, MainActivity.isVideoReady());

        // Playing uses up the loaded video. The reward arrives only after five seconds of play,
        // and completion starts the next load.
        MainActivity.playVideo();
        idle();
        Dialog ad = Screen.dialog();
        assertNotNull(ad);
        assertEquals(0, MainActivity.isVideoReady());
        assertEquals(0, unityRewards());

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The reward message carries an empty quoted string argument.
        assertEquals("SochoSdk.WatchVideoSuccess(\"\")", ShadowLog.getLogsForTag("Unity").get(0).msg);
        idle();
        assertEquals(1, MainActivity.isVideoReady());
        Screen.click(ad, "关闭");
        idle();
        // The close keeps the video that completion preloaded rather than requesting another.
        assertEquals(2, videoRequests());
        assertFalse(ad.isShowing());
        assertEquals(1, unityRewards());
    }

    @Test
    public void rewardVideoClosedEarlyGivesNoReward() {
        startGame();
        // Playing with nothing loaded shows nothing and loads a video instead.
        MainActivity.playVideo();
        idle();
        assertNull(Screen.dialog());
        assertEquals(1, MainActivity.isVideoReady());

        MainActivity.playVideo();
        idle();
        Screen.click(Screen.dialog(), "关闭");
        // Closing before the end sends no reward even as time then passes, and the close itself
        // loads a new video.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(0, unityRewards());
        assertEquals(1, MainActivity.isVideoReady());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void dpConvertsByScreenDensity() {
        MainActivity game = startGame();
        assertEquals(30, MainActivity.dp2px(game, 10));
        assertEquals(30, MainActivity.convertDpToPixel(10));
    }
}
