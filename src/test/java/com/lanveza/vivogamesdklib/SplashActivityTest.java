/*
 * Starts SplashActivity under Robolectric and checks that each way out of the splash starts
 * MainActivity and finishes the splash. The ways are dismissal after the countdown, a null splash
 * id and a tap on the ad.
 */
package com.lanveza.vivogamesdklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Splash ad. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static SplashActivity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // setup runs create, start and resume; idling then runs tasks posted meanwhile, so an ad
        // added by a posted callback is on screen before the test looks.
        ShadowLooper.idleMainLooper();
        return splash;
    }

    private static void assertMainActivityStarted(Activity splash) {
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void dismissedSplashLeadsToMainActivity() {
        SplashActivity splash = start();
        // The title, description and ad label sit in one TextView, separated by newlines.
        assertTrue(Screen.texts(splash).contains("假日游戏\n轻松一刻\n\n广告"));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Advances main-looper time by 3 s and runs each delayed task due by then, which includes
        // the splash dismissal.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(Screen.texts(splash).contains("假日游戏\n轻松一刻\n\n广告"));
        assertMainActivityStarted(splash);
    }

    @Test
    public void noAdLeadsToMainActivityAtOnce() {
        AdConfig.SPLASH_ID = null;
        assertMainActivityStarted(start());
    }

    @Test
    public void clickLeadsToMainActivity() {
        SplashActivity splash = start();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The ad is taken to be the last child of the content frame, as it is added on top of the
        // activity's own layout.
        View ad = content.getChildAt(content.getChildCount() - 1);
        assertTrue(ad instanceof TextView);
        ad.performClick();
        assertMainActivityStarted(splash);
    }
}
