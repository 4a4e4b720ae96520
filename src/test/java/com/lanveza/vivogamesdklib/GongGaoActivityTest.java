/*
 * Tests the notice activity run at launch. It shows configured company text and opens the
 * agreement dialog. After consent it asks for three permissions, sets up the ad SDK, and starts
 * the splash 2000 ms after the permission result, finishing itself. Consent is stored in shared
 * preferences, so later launches skip the dialog. Further tests cover disagreeing, a denied
 * permission, targets below API 23, SDK setup driven by configuration, swallowed keys, and
 * foreground counting.
 */
package com.lanveza.vivogamesdklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Notice and consent. */
@RunWith(RobolectricTestRunner.class)
public class GongGaoActivityTest {
    /**
     * The three permissions requested after consent. Both sides are sorted before comparing, so
     * request order is not checked.
     */
    private static final String[] ALL = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE};

    private static GongGaoActivity launch() {
        return Robolectric.buildActivity(GongGaoActivity.class).setup().get();
    }

    private static String[] asked(Activity activity) {
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        Arrays.sort(asked);
        return asked;
    }

    /** The activity started next after the given time, with what was started before left out. */
    private static Intent startedAfter(Activity activity, int millis) {
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        // Looper time adds up across calls, so waits of 1999 ms and then 1 ms together reach a
        // 2000 ms delay.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static boolean logged(String text) {
        // SDK setup is observed through its log lines in these tests.
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void firstLaunchShowsNoticeAndAgreeingLeadsToSplash() {
        GongGaoActivity activity = launch();
        List<String> texts = Screen.texts(activity);
        assertTrue(texts.contains("某某网络科技有限公司"));
        assertTrue(texts.contains("软著号: 2026SR0000000"));
        Dialog dialog = Screen.dialog();
        assertTrue(Screen.texts(dialog.getWindow().getDecorView()).contains("用户协议与隐私政策"));

        Screen.click(dialog, "同意");
        assertFalse(dialog.isShowing());
        // Sorts ALL in place, matching how asked() sorts its result, so the two lists compare
        // element by element.
        Arrays.sort(ALL);
        assertEquals(Arrays.asList(ALL), Arrays.asList(asked(activity)));
        // Idling runs the SDK setup. No hot-splash line appears, because SPLASH_HOT_ORIENTAION is
        // 0 in the default configuration, as AdApplicationTest shows.
        ShadowLooper.idleMainLooper();
        assertTrue(logged("VivoAd Init Success !"));
        assertFalse(logged("hot splash"));

        activity.onRequestPermissionsResult(1, ALL, new int[]{0, 0, 0});
        // Nothing starts after 1999 ms. One more millisecond reaches 2000, when the splash starts
        // and the notice finishes.
        assertNull(startedAfter(activity, 1999));
        Intent next = startedAfter(activity, 1);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The next launch goes straight on: no dialog, permissions asked at once.
        GongGaoActivity again = launch();
        assertNull(Screen.dialog());
        assertNotNull(shadowOf(again).getLastRequestedPermission());
        // Consent is stored as 1 under the package-name key, in the preferences file of the same
        // name.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences(
                AdApplication.game_package_name, Context.MODE_PRIVATE).getInt(AdApplication.game_package_name, 0));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeTakesTheLandscapeLayouts() {
        GongGaoActivity activity = launch();
        // Landscape lays the company row out horizontally and shortens the notice body to 140 dp.
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) activity.findViewById(R.id.comp_name).getParent()).getOrientation());
        assertEquals(140, Screen.heightDp(Screen.dialog().findViewById(R.id.protocol_center_content)));
    }

    @Test
    public void disagreeClosesTheScreen() {
        GongGaoActivity activity = launch();
        // Disagreeing finishes the screen without requesting permissions or starting anything.
        Screen.click(Screen.dialog(), "不同意");
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Not agreed, so the next launch asks again.
        launch();
        assertNotNull(Screen.dialog());
    }

    @Test
    public void deniedPermissionIsNotAskedAgain() {
        GongGaoActivity activity = launch();
        Screen.click(Screen.dialog(), "同意");
        String[] asked = asked(activity);
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            // Only the phone-state permission is denied. The others are also granted in the shadow
            // app, so later checks see them as held.
            boolean denied = asked[i].equals(Manifest.permission.READ_PHONE_STATE);
            results[i] = denied ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
            if (!denied) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked[i]);
        }
        activity.onRequestPermissionsResult(1, asked, results);
        assertNotNull(startedAfter(activity, 2000));

        // Granted ones and the denied one are all left out, so nothing is asked and the splash follows.
        GongGaoActivity again = launch();
        assertNull(shadowOf(again).getLastRequestedPermission());
        assertEquals(SplashActivity.class.getName(), startedAfter(again, 2000).getComponent().getClassName());
    }

    @Test
    public void targetBelowApi23AsksNothingAndGoesOnToSplash() {
        Context app = RuntimeEnvironment.getApplication();
        // With target 22 there are no runtime permissions: consent leads to no request, yet the
        // splash still starts after 2000 ms.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.targetSdkVersion = 22;
        GongGaoActivity activity = launch();
        Screen.click(Screen.dialog(), "同意");
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(SplashActivity.class.getName(), startedAfter(activity, 2000).getComponent().getClassName());
    }

    @Test
    public void sdkSetUpFollowsConfiguration() {
        // An empty media id skips SDK init entirely. A non-zero hot-splash orientation logs the
        // splash position id together with that orientation.
        AdConfig.APP_MEDIA = "";
        AdConfig.SPLASH_HOT_ORIENTAION = 2;
        launch();
        Screen.click(Screen.dialog(), "同意");
        ShadowLooper.idleMainLooper();
        assertFalse(logged("VivoAd Init"));
        assertTrue(logged("hot splash splash_position_id, orientation 2"));
    }

    @Test
    public void backAndHomeAreSwallowed() {
        GongGaoActivity activity = launch();
        // Back and Home return true as consumed and do not finish the screen. Other keys fall
        // through, and for A the result is false.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        assertFalse(activity.isFinishing());
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    }

    @Test
    public void onlyTheFirstStartAndStopAreCounted() {
        AdApplication app = (AdApplication) RuntimeEnvironment.getApplication();
        ActivityController<GongGaoActivity> notice = Robolectric.buildActivity(GongGaoActivity.class).setup();
        assertTrue(app.isForceground());
        notice.pause().stop();
        assertFalse(app.isForceground());
        notice.start();
        assertFalse(app.isForceground());
        Robolectric.buildActivity(Activity.class).create().start();
        assertTrue(app.isForceground());
        assertTrue(app.isProgressSwitch());
    }
}
