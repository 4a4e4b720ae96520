/*
 * Tests the dialogs the game activity opens. These are the in-game privacy notice with its
 * orientation-dependent height, the confirm-only privacy dialog, and the quit confirmation. A
 * further test covers how the activity reacts to permission results. Dialogs are found through
 * Screen.dialog() and driven by button label or view id, and heights are read in dp through
 * Screen.heightDp.
 */
package com.lanveza.vivogamesdklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Privacy notices, quit, permission denied in game. */
@RunWith(RobolectricTestRunner.class)
public class GameDialogsTest {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static MainActivity startGame() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Shared setup: starts the game, opens the notice, and checks its title and body before the
     * calling test goes on.
     */
    private static Dialog inGameNotice() {
        startGame();
        MainActivity.showPrivacyInGame();
        Dialog dialog = Screen.dialog();
        assertEquals("隐私协议说明", ((TextView) dialog.findViewById(R.id.uniform_dialog_title)).getText().toString());
        assertEquals(dialog.getContext().getString(R.string.protocol_content_text),
                ((TextView) dialog.findViewById(R.id.protocol_center_content)).getText().toString());
        return dialog;
    }

    @Test
    public void inGameNoticeShowsAndBackClosesIt() {
        Dialog dialog = inGameNotice();
        // In portrait the notice body is 240 dp high. Landscape gets 140 dp, as the next test
        // checks.
        assertEquals(240, Screen.heightDp(dialog.findViewById(R.id.protocol_center_content)));
        dialog.findViewById(R.id.base_backBtn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    @Config(qualifiers = "land")
    public void inGameNoticeTakesTheLandscapeLayout() {
        assertEquals(140, Screen.heightDp(inGameNotice().findViewById(R.id.protocol_center_content)));
    }

    @Test
    public void showPrivacyOffersOnlyConfirm() {
        startGame().showPrivacy();
        Dialog dialog = Screen.dialog();
        // The full text list shows the dialog holds only a title, a body and one confirm button,
        // with no way to decline.
        assertEquals(Arrays.asList("用户协议与隐私政策", dialog.getContext().getString(R.string.protocol_content_text), "[确认]"),
                Screen.texts(dialog.getWindow().getDecorView()));
        Screen.click(dialog, "确认");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void quitConfirmFinishesAndCancelStays() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity game = controller.get();
        MainActivity.quitGame();
        // Cancel closes the dialog and leaves the activity running, while confirm finishes it.
        Screen.click(Screen.dialog(), "取消");
        ShadowLooper.idleMainLooper();
        assertNull(Screen.dialog());
        assertFalse(game.isFinishing());

        MainActivity.quitGame();
        Screen.click(Screen.dialog(), "退出");
        ShadowLooper.idleMainLooper();
        assertTrue(game.isFinishing());
        // Robolectric does not destroy a finishing activity by itself, so the test ends the
        // lifecycle here.
        controller.destroy();
    }

    @Test
    public void deniedPermissionOpensAppSettings() {
        MainActivity game = startGame();
        // A granted result under request code 1 does nothing: no toast appears and no activity
        // starts.
        game.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());

        // A denied result shows a toast and opens the app's details page in system settings,
        // addressed by a package: URI of the app's package.
        game.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.lanveza.haibian.jiari.vivo", settings.getDataString());

        // Under request code 2, even a granted result opens settings, so the handler treats the
        // two codes differently.
        game.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(game).getNextStartedActivity().getAction());
    }
}
