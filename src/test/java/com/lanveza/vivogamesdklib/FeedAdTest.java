/*
 * Tests the feed native ad shown in the game activity's ad container. Most tests skip a real load.
 * They take the activity's static listener by reflection and hand it a NativeResponse built with a
 * chosen material mode, ad type and app status, then show it and inspect the inflated view.
 * Together the tests fix which layout each material mode inflates, how ad type and app status
 * shape the app row and install button, the fallback order of the ad mark, and that an empty load
 * keeps the earlier ad.
 */
package com.lanveza.vivogamesdklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;

/** Feed native ad. */
@RunWith(RobolectricTestRunner.class)
public class FeedAdTest {

    /** Hands a response to MainActivity's own feed listener, as the ad SDK does after a load. */
    private static NativeAdListener listener() throws Exception {
        // The listener is a private static field, so it is reached with setAccessible, and
        // get(null) works because no instance is needed.
        Field field = MainActivity.class.getDeclaredField("mNativeAdListener");
        field.setAccessible(true);
        return (NativeAdListener) field.get(null);
    }

    private static View show(NativeResponse response) throws Exception {
        // A one-element list is what a successful load looks like to the listener. The show that
        // follows places that response.
        listener().onADLoaded(Collections.singletonList(response));
        MainActivity.showStreamBigNativeAd(0, 0);
        // A single child shows that each show replaces the previous ad rather than stacking
        // another one.
        assertEquals(1, MainActivity.mContainer.getChildCount());
        return MainActivity.mContainer.getChildAt(0);
    }

    private static View show(int materialMode, int adType, int appStatus) throws Exception {
        return show(new NativeResponse(listener(), materialMode, adType, appStatus));
    }

    /**
     * A missing view and a hidden view both count as not visible, so the helper also works on
     * layouts that lack the id.
     */
    private static boolean visible(View ad, int id) {
        View view = ad.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private static String adMark(NativeResponse response) throws Exception {
        View ad = show(response);
        // The XOR requires exactly one of the logo and the text to be visible, never both and
        // never neither.
        assertTrue(visible(ad, R.id.iv_ad_mark_logo) ^ visible(ad, R.id.tv_ad_mark_text));
        return visible(ad, R.id.iv_ad_mark_logo) ? "logo" : ((TextView) ad.findViewById(R.id.tv_ad_mark_text)).getText().toString();
    }

    @Test
    public void feedAdLoadsShowsInTheCornerAndCloses() {
        // setup() drives the game activity to resumed, which creates the static container the ad
        // is placed in.
        Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity.loadStreamBigNativeAd();
        ShadowLooper.idleMainLooper();
        MainActivity.showStreamBigNativeAd(0, 1);
        // The title comes from the loaded response, and the arguments 0, 1 put the container at
        // the top-left corner.
        assertTrue(Screen.texts(MainActivity.mContainer).contains("信息流广告"));
        assertEquals(Gravity.LEFT | Gravity.TOP, MainActivity.mContainer.getGravity());

        MainActivity.closeStreamBigNativeAd();
        assertEquals(0, MainActivity.mContainer.getChildCount());
        // Closing also drops the loaded response, so a later show with no new load places nothing.
        MainActivity.showStreamBigNativeAd(0, 2);
        assertEquals(0, MainActivity.mContainer.getChildCount());
    }

    @Test
    public void materialModePicksTheLayout() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Mode 4 inflates the video layout, -1 the one with a description, and 1 the multi-image
        // one. Mode 2 gives a large image with an app row and no image strip. Mode 3 gives a small
        // image with neither an app row nor a description.
        assertNotNull(show(4, 2, 0).findViewById(R.id.nvv_video));
        assertNotNull(show(-1, 2, 0).findViewById(R.id.tv_desc));
        assertNotNull(show(1, 2, 0).findViewById(R.id.ll_multi_image));
        View large = show(2, 2, 0);
        assertNotNull(large.findViewById(R.id.ll_app_info));
        assertNull(large.findViewById(R.id.ll_multi_image));
        View tiny = show(3, 2, 0);
        assertNotNull(tiny.findViewById(R.id.iv_image));
        assertNull(tiny.findViewById(R.id.ll_app_info));
        assertNull(tiny.findViewById(R.id.tv_desc));
    }

    @Test
    public void adTypeAndAppStatusShapeTheAppRow() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // In both the large-image and multi-image modes, ad type 1 hides the app row, while type 8
        // shows it without the install button.
        for (int mode : new int[]{2, 1}) {
            View web = show(mode, 1, 0);
            assertTrue(!visible(web, R.id.ll_app_info));
            View rpk = show(mode, 8, 0);
            assertTrue(visible(rpk, R.id.ll_app_info));
            assertTrue(!visible(rpk, R.id.btn_install));
        }
        // With ad type 2 in mode 2, the ad's title moves into the app row and the separate title
        // view stays hidden.
        View large = show(2, 2, 0);
        assertEquals("信息流广告", ((TextView) large.findViewById(R.id.tv_app_title)).getText().toString());
        assertTrue(!visible(large, R.id.tv_title));

        // App status 0 to 3 map to the install, open, detail and detail backgrounds.
        // getCreatedFromResId tells which drawable the button received.
        int[] backgrounds = {R.drawable.bg_install_btn, R.drawable.bg_open_btn, R.drawable.bg_detail_btn, R.drawable.bg_detail_btn};
        for (int status = 0; status < backgrounds.length; status++) {
            View button = show(1, 2, status).findViewById(R.id.btn_install);
            assertEquals(backgrounds[status], shadowOf(button.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void adMarkFallsBackFromLogoToText() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        NativeAdListener listener = listener();
        // Fallback order: a logo bitmap, then a mark image URL, then the mark text (by default
        // vivo广告), then the tag when the text is empty, and finally the fixed text 广告 when both
        // are null.
        assertEquals("logo", adMark(new NativeResponse(listener, 2, 2, 0) {
            @Override
            public Bitmap getAdLogo() {
                // Any non-null bitmap counts as a logo, whatever its size.
                return Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
            }
        }));
        assertEquals("logo", adMark(new NativeResponse(listener, 2, 2, 0) {
            @Override
            public String getAdMarkUrl() {
                // An image loadable from a URL also counts as a logo, even with no bitmap.
                return "file:///android_asset/mark.png";
            }
        }));
        assertEquals("vivo广告", adMark(new NativeResponse(listener, 2, 2, 0)));
        assertEquals("推广", adMark(new NativeResponse(listener, 2, 2, 0) {
            @Override
            public String getAdMarkText() {
                return "";
            }

            @Override
            public String getAdTag() {
                return "推广";
            }
        }));
        assertEquals("广告", adMark(new NativeResponse(listener, 2, 2, 0) {
            @Override
            public String getAdMarkText() {
                return null;
            }

            @Override
            public String getAdTag() {
                return null;
            }
        }));
    }

    @Test
    public void emptyLoadKeepsTheEarlierAd() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        show(-1, 2, 0);
        // Neither an empty list nor null replaces or clears the stored response, so showing again
        // still gives the mode -1 layout.
        listener().onADLoaded(Collections.emptyList());
        listener().onADLoaded(null);
        MainActivity.showStreamBigNativeAd(0, 0);
        assertNotNull(MainActivity.mContainer.getChildAt(0).findViewById(R.id.tv_desc));
    }
}
