/*
 * Runs the whole app in one test. It starts the manifest's launcher activity, accepts the notice,
 * grants the requested permissions and follows the splash into the game activity. It then calls
 * the game-side static entry points for each ad kind, the privacy notice and quit. Time moves only
 * by idling the main looper. Robolectric does not launch started activities itself, so each next
 * screen is built from the intent the previous one recorded. print() writes the screen's texts,
 * the ad container and any open dialog to standard output, and nothing is asserted.
 */
package com.lanveza.vivogamesdklib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start (README): plays Android's and the Unity game's part from launch to quit, printing
 * after each step what is on screen. Run with {@code mvn -q test -Dtest=AppWalkthrough}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppWalkthrough {
    /**
     * Step counter shared by print() and the closing line, so numbering runs 1, 2, 3 and so on
     * through the walk.
     */
    private int step;

    @Test
    public void walkThrough() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher activity is looked up rather than named, so the walk follows whatever the
        // manifest marks as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity notice = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        print("launched " + launch.getComponent().getShortClassName(), notice);

        // Screen.dialog() is the dialog showing now. Clicking the button labelled with the ok
        // string gives consent, which leads to the permission request read next.
        Screen.click(Screen.dialog(), app.getString(R.string.ok));
        String[] asked = shadowOf(notice).getLastRequestedPermission().requestedPermissions;
        print("agreed; permissions asked: " + Arrays.toString(asked), notice);

        // One granted result per requested permission mirrors what the system would return.
        // grantPermissions makes later permission checks agree with it.
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        shadowOf(app).grantPermissions(asked);
        // Delivered by hand because Robolectric shows no permission prompt of its own.
        notice.onRequestPermissionsResult(1, asked, granted);
        // Two seconds of looper time let the delayed start of the splash fire, so the next started
        // intent is the splash.
        idle(2);
        Intent next = shadowOf(notice).getNextStartedActivity();
        Activity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        // Idling for zero seconds runs only tasks already due, such as those the splash queues
        // during its setup.
        idle(0);
        print("permissions granted; 2 s later " + next.getComponent().getShortClassName(), splash);

        // Three more seconds let the splash end and record the intent for the game activity.
        idle(3);
        next = shadowOf(splash).getNextStartedActivity();
        MainActivity game = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        print("splash dismissed; " + next.getComponent().getShortClassName() + " started", game);

        MainActivity.showBanner(1);
        idle(0);
        print("game: showBanner(1)", game);
        // Each ad is closed before the next one is loaded, so the container holds one ad at a time
        // and each printout shows only the current one.
        MainActivity.closeBanner();

        // Loads finish on the main looper, so readiness is read only after idling.
        MainActivity.loadBigNativeAd(-1, -1);
        idle(0);
        int ready = MainActivity.isBigNativeAdReady();
        MainActivity.showBigNativeAd(1);
        idle(0);
        print("game: loadBigNativeAd(-1, -1), isBigNativeAdReady() = " + ready + ", showBigNativeAd(1)", game);
        MainActivity.closeBigNativeAd();

        MainActivity.loadStreamBigNativeAd();
        idle(0);
        MainActivity.showStreamBigNativeAd(0, 3);
        idle(0);
        print("game: loadStreamBigNativeAd(), showStreamBigNativeAd(0, 3)", game);
        MainActivity.closeStreamBigNativeAd();
        idle(0);

        MainActivity.initInterAd();
        MainActivity.loadInterstitialAd();
        idle(0);
        ready = MainActivity.isInterReady();
        MainActivity.showInterstitialAd();
        idle(0);
        print("game: initInterAd(), loadInterstitialAd(), isInterReady() = " + ready + ", showInterstitialAd()", game);
        // Closing the interstitial queues the next load, which the following idle completes before
        // readiness is printed.
        Screen.click(Screen.dialog(), "关闭");
        idle(0);
        print("interstitial closed, the next one loaded: isInterReady() = " + MainActivity.isInterReady(), game);

        MainActivity.initVideo("reward");
        MainActivity.loadVideo();
        idle(0);
        ready = MainActivity.isVideoReady();
        MainActivity.playVideo();
        idle(0);
        print("game: initVideo(\"reward\"), loadVideo(), isVideoReady() = " + ready + ", playVideo()", game);
        // Five seconds let the video play to its end, which sends the reward. Each Unity-tagged
        // log entry is a message the game side received.
        idle(5);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("    Unity received: " + item.msg);
        }
        Screen.click(Screen.dialog(), "关闭");
        idle(0);
        print("video played to its end and closed; isVideoReady() = " + MainActivity.isVideoReady(), game);

        MainActivity.showPrivacyInGame();
        idle(0);
        print("game: showPrivacyInGame()", game);
        Screen.click(Screen.dialog(), app.getString(R.string.back));

        MainActivity.quitGame();
        idle(0);
        print("game: quitGame()", game);
        // Confirming quit finishes the game activity. The walk ends by printing whether it is
        // finishing.
        Screen.click(Screen.dialog(), "退出");
        idle(0);
        System.out.println((++step) + ". confirmed: MainActivity finishing = " + game.isFinishing());
    }

    /**
     * Advances the looper clock by the given time and runs every task due by then. Zero runs only
     * what is already due.
     */
    private static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    private void print(String what, Activity activity) {
        System.out.println((++step) + ". " + what);
        System.out.println("    screen: " + activity.getClass().getSimpleName() + " " + oneLine(Screen.texts(activity)));
        // mContainer is static and belongs to the game activity, so other screens print no
        // container line.
        View container = activity instanceof MainActivity ? MainActivity.mContainer : null;
        if (container != null) {
            System.out.println("    ad container: " + oneLine(Screen.texts(container)) + ", gravity 0x"
                    + Integer.toHexString(MainActivity.mContainer.getGravity()));
        }
        Dialog dialog = Screen.dialog();
        if (dialog != null) {
            System.out.println("    dialog: " + oneLine(Screen.texts(dialog.getWindow().getDecorView())));
        }
    }

    /**
     * Notice texts contain line breaks, and flattening them keeps each printed entry on one output
     * line.
     */
    private static String oneLine(List<String> texts) {
        return texts.toString().replace('\n', ' ');
    }
}
