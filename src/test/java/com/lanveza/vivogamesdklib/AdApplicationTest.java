/*
 * Checks two jobs the application object does on start under Robolectric. First, it copies
 * configuration from the manifest into static fields. Second, it tracks whether the app is in the
 * foreground by counting activity starts and stops. The expected strings are the ones the test
 * manifest carries. isForceground and isProgressSwitch are read after each lifecycle step.
 */
package com.lanveza.vivogamesdklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** App start and configuration, foreground tracking. */
@RunWith(RobolectricTestRunner.class)
public class AdApplicationTest {

    @Test
    public void startFillsConfigurationFromManifest() {
        // Robolectric creates the manifest's application class before each test, so the cast holds
        // and the start-up code has already run when the asserts read the static fields.
        AdApplication app = (AdApplication) RuntimeEnvironment.getApplication();
        assertSame(app, AdApplication.myApp);
        assertEquals("com.lanveza.haibian.jiari.vivo", AdApplication.game_package_name);
        assertEquals("105500001", AdConfig.APP_ID);
        assertEquals("media_id_of_the_game", AdConfig.APP_MEDIA);
        assertEquals("splash_position_id", AdConfig.SPLASH_ID);
        assertEquals("interstitial_position_id", AdConfig.INTERSTITIAL_ID);
        assertEquals("reward_video_position_id", AdConfig.REWARD_VIDEO_ID);
        assertEquals("banner_position_id", AdConfig.BANNER_ID);
        assertEquals("native_position_id", AdConfig.NATIVE_ID);
        assertEquals("假日游戏", AdConfig.SPLASH_TITLE);
        assertEquals("轻松一刻", AdConfig.SPLASH_DES);
        assertFalse(AdConfig.DEBUG);
        assertEquals("某某网络科技有限公司", AdConfig.COMPANY_NAME);
        assertEquals("2026SR0000000", AdConfig.RUAN_ZHU_NO);
        assertEquals(0, AdConfig.SPLASH_HOT_ORIENTAION);

        assertEquals("VIVO", MainActivity.getSdkType());
        assertEquals("analysis_key_of_the_game", MainActivity.getAnalysis());
        assertEquals("com.lanveza.haibian.jiari.vivo", MainActivity.getPredefinedPackageName());
        assertEquals("bluepr_of_the_game", MainActivity.getPredefinedBluepr());
        assertFalse(MainActivity.isNoAds());

        // getMetaValue looks up a single manifest key. An absent key yields null rather than an
        // empty string or an exception.
        assertEquals("banner_position_id", AdApplication.getMetaValue("BANNER_ID"));
        assertNull(AdApplication.getMetaValue("NO_SUCH_KEY"));
    }

    @Test
    public void foregroundFollowsCountedStartsAndStops() {
        AdApplication app = (AdApplication) RuntimeEnvironment.getApplication();
        // Driving one plain Activity to onStart counts as entering the foreground. This first
        // entry is not reported as a switch.
        ActivityController<Activity> plain = Robolectric.buildActivity(Activity.class).create().start();
        assertTrue(app.isForceground());
        assertFalse(app.isProgressSwitch());

        // Stopping the only started activity brings the count back to zero, which reads as
        // background.
        plain.stop();
        assertFalse(app.isForceground());

        // A start that comes back from zero counts as switching back into the process, so
        // isProgressSwitch turns true.
        plain.start();
        assertTrue(app.isForceground());
        assertTrue(app.isProgressSwitch());

        // A further counted start while in the foreground is no switch.
        Robolectric.buildActivity(Activity.class).create().start();
        // The flag reflects only the latest counted start, not whether a switch has ever happened.
        assertFalse(app.isProgressSwitch());
    }
}
