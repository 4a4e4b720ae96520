/*
 * Sets up process-wide state when the app starts. onCreate stores the instance and package name in
 * static fields, copies manifest meta-data into AdConfig, then registers lifecycle callbacks. The
 * callbacks keep a count of started activities to track whether the app is in the foreground and
 * whether the latest start brought it back from the background. isForceground and isProgressSwitch
 * expose that state. Statics such as myApp and game_package_name are only valid after onCreate has
 * run, so getMetaValue and the two getters depend on it.
 */
package com.lanveza.vivogamesdklib;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AdApplication extends Application {
    public static AdApplication myApp;
    public static String game_package_name = "";

    private static AppActivityLifecycleCallbacks appActivityLifecycleCallbacks;

    @Override
    public void onCreate() {
        super.onCreate();
        myApp = this;
        game_package_name = getPackageName();
        // Meta-data is loaded before any activity starts, so launch code reading AdConfig sees
        // filled values.
        getMetaData();

        appActivityLifecycleCallbacks = new AppActivityLifecycleCallbacks();
        // Without this registration both getters would dereference a null callbacks object.
        registerActivityLifecycleCallbacks(appActivityLifecycleCallbacks);
    }

    /**
     * 提取 AndroidManifest 中配置的信息
     */
    public void getMetaData() {
        // Any failure, such as a missing meta-data bundle, is caught and printed. Fields after the
        // failing line keep their prior values: null, false or 0.
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);

            Bundle bundle = appInfo.metaData;
            // APP_ID is read as an int and turned into text, so a missing key yields "0" rather
            // than null.
            AdConfig.APP_ID = "" + bundle.getInt("APP_ID");
            AdConfig.APP_MEDIA = bundle.getString("APP_MEDIA", null);
            AdConfig.SPLASH_ID = bundle.getString("SPLASH_ID", null);
            AdConfig.INTERSTITIAL_ID = bundle.getString("INTERSTITIAL_ID", null);
            AdConfig.REWARD_VIDEO_ID = bundle.getString("REWARD_VIDEO_ID", null);
            AdConfig.BANNER_ID = bundle.getString("BANNER_ID", null);
            AdConfig.NATIVE_ID = bundle.getString("NATIVE_ID", null);

            AdConfig.PACKAGE_NAME = bundle.getString("PACKAGE_NAME", null);
            AdConfig.BLUEPR = bundle.getString("BLUEPR", null);
            AdConfig.SPLASH_TITLE = bundle.getString("SPLASH_TITLE", "示例游戏");
            AdConfig.SPLASH_DES = bundle.getString("SPLASH_DES", "快乐游戏 快乐生活");
            // DEBUG controls the debug-only toasts in BaseActivity.showTip and SDK logging in
            // GongGaoActivity.sdkInit.
            AdConfig.DEBUG = bundle.getBoolean("DEBUG", false);

            //公告内容：公司名称  软著号
            AdConfig.COMPANY_NAME = bundle.getString("COMPANY_NAME", null);
            AdConfig.RUAN_ZHU_NO = bundle.getString("RUAN_ZHU_NO", null);

            //热启动的 横竖屏方向
            AdConfig.SPLASH_HOT_ORIENTAION = bundle.getInt("SPLASH_HOT_ORIENTATION", 0);

            AdConfig.NO_ADS = bundle.getBoolean("NO_ADS", false);

            AdConfig.ANALYSIS = bundle.getString("ANALYSIS", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads one string meta-data entry on demand. It returns null if the key is absent or the
     * lookup throws. It needs myApp, so it must not be called before onCreate.
     */
    public static String getMetaValue(String _meta) {
        String value = null;
        try {
            ApplicationInfo appInfo = myApp.getPackageManager().getApplicationInfo(myApp.getPackageName(), PackageManager.GET_META_DATA);

            value = appInfo.metaData.getString(_meta, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Counts started activities that opt in through BaseActivity.needStatistics. Activities that
     * are not BaseActivity always count.
     */
    private class AppActivityLifecycleCallbacks implements ActivityLifecycleCallbacks {
        /**
         * Starts true, so the app's first activity start is not treated as a return from the
         * background.
         */
        private boolean mIsForceground = true;
        private boolean mIsProgressSwitch = false;
        /**
         * Goes up on each counted start and down on each counted stop. Zero means no counted
         * activity is visible.
         */
        private int mCounter = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (!(activity instanceof BaseActivity) || ((BaseActivity) activity).needStatistics(true)) {
                mCounter++;
                // Example: a start gives 1, a stop gives 0 and clears the foreground flag, and the
                // next start gives 1 again, setting both flags. Any later counted start resets the
                // switch flag to false.
                if (!mIsForceground && mCounter == 1) {
                    mIsForceground = true;
                    mIsProgressSwitch = true;
                } else {
                    mIsProgressSwitch = false;
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The same opt-out check is used as in onActivityStarted, keeping starts and stops
            // paired so the counter stays balanced.
            if (!(activity instanceof BaseActivity) || ((BaseActivity) activity).needStatistics(false)) {
                mCounter--;
                // Going back to the foreground happens only in onActivityStarted. Here the flag is
                // only ever cleared.
                if (mIsForceground && mCounter == 0) {
                    mIsForceground = false;
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    public boolean isForceground() {
        return appActivityLifecycleCallbacks.mIsForceground;
    }

    /**
     * This is true only right after the counted start that brought the app back from the
     * background, and it stays true until the next counted start.
     */
    public boolean isProgressSwitch() {
        return appActivityLifecycleCallbacks.mIsProgressSwitch;
    }
}
