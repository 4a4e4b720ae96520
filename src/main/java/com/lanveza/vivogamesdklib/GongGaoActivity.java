/*
 * Runs the notice and consent screen before SplashActivity. doInit picks a layout by orientation,
 * fills the company name and registration number from AdConfig, and then asks for privacy consent.
 * It shows a dialog when no consent value is stored. Agreement, or an earlier one, leads to a
 * permission request and SDK setup. Once permissions are settled, a delayed handler message moves
 * on to SplashActivity. Back and home keys are swallowed, and the activity counts toward
 * AdApplication's foreground tracking only for its first start and stop.
 */
package com.lanveza.vivogamesdklib;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanveza.vivogamesdklib.utils.Log;
import com.lanveza.vivogamesdklib.utils.UIUtils;
import com.vivo.ic.BaseLib;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GongGaoActivity extends BaseActivity
{
    /**
     * Set in doInit. It refers to this activity until it is replaced or the process ends.
     */
    public static Context mContext;

    private final String PREV = "[GongGao] - ";
    private static final int PROTOCOL_MSG_TYPE = 100;
    private static final int CONSENT_MSG_TYPE = 200;
    private static final int MSG_DELAY_MS = 2000;
    /**
     * This is the delay, in milliseconds, between settling permissions and opening SplashActivity.
     */
    private static final int NEXT_ACTIVITY_DELAY_MS = 2000;

    public boolean canJump = false;
    /**
     * Incremented after super.onStart. Lifecycle callbacks dispatched inside super.onStart
     * therefore still see the old value.
     */
    private int mStartedCount = 0;
    private LayoutInflater inflater;

    @Override
    protected void doInit()
    {
        mContext = this;

        try
        {
            // The landscape and portrait layouts may lack either text view, so each is
            // null-checked below.
            if (UIUtils.isLandscape(this)) setContentView(R.layout.gonggao_landscape_activity);
            else setContentView(R.layout.gonggao_activity);

            //公司名称
            TextView _text_comp_name = findViewById(R.id.comp_name);
            //软著号
            TextView _text_ruanzhu_no = findViewById(R.id.ruanzhu_no);

            if (_text_comp_name != null)
                _text_comp_name.setText(AdConfig.COMPANY_NAME);
            if (_text_ruanzhu_no != null)
                _text_ruanzhu_no.setText("软著号: " + AdConfig.RUAN_ZHU_NO);

            showPrivacyDialog();
        }
        catch(Exception e)
        {
            Log.d(PREV, "doInit catched Exception !");
            e.printStackTrace();

            // If building the screen fails, the consent flow is skipped and SplashActivity opens
            // at once.
            toNextActivity();
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        mStartedCount++;
    }

    /**
     * The first call only arms canJump. The next call while it is still true opens SplashActivity.
     */
    private void next() {
        if (canJump) toNextActivity();
        else canJump = true;
    }

    private void toNextActivity() {
        android.util.Log.e("TT", "toNextActivity:SplashActivity");
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing disarms the flag, so onResume after a pause finds it false and only re-arms it.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (canJump) next();
        canJump = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back and home key events, so the user cannot leave this screen
        // with them.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean needStatistics(boolean isOnStartCall) {
        // Example: on the first start mStartedCount is 0, so the start counts, and the matching
        // stop sees 1 < 2 and counts too. After a second start the count is 2, so neither that
        // start nor its stop is counted.
        return (isOnStartCall ? mStartedCount < 1 : mStartedCount < 2);
    }

    private void showPrivacyDialog() {
        // The consent value is read from a preferences file named by the package name, under a key
        // that is also the package name. Zero, the default, means the dialog is shown.
        int showConsent = getPreferences(AdApplication.game_package_name, 0);
        if(showConsent == 0) {
            ProtocolDialog protocolDialog = new ProtocolDialog(GongGaoActivity.this);
            // Agreeing runs the same two steps as the branch that skips the dialog. Cancelling
            // finishes this activity without opening SplashActivity.
            protocolDialog.setCallback(new ProtocolDialog.ProtocolDialogCallback() {
                @Override
                public void agree() {
                    getSharedPreferences(AdApplication.game_package_name, MODE_PRIVATE).edit().putInt(AdApplication.game_package_name, 1).apply();
                    requestPermissions();
                    sdkInit();
                }

                @Override
                public void cancel() {
                    //退出游戏
                    finish();
                }
            });
            // Outside taps cannot dismiss the dialog, so only the agree or cancel callbacks end
            // it.
            protocolDialog.setCanceledOnTouchOutside(false);
            protocolDialog.show();
        } else {
            requestPermissions();
            sdkInit();
        }
    }

    private void requestPermissions() {
        // This is a mutable copy, because entries are removed below.
        List<String> permissions = new ArrayList<>(Arrays.asList(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE));
        String permissionDeniedFlag = "Denied";

        int sdkInt = Build.VERSION.SDK_INT;

        int targetSdkVersion = 0;
        try {
            final PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(PREV, e.getMessage());
            e.printStackTrace();
        }
        Log.d(PREV, "SDK_INT=" + sdkInt + " --- M=" + Build.VERSION_CODES.M);
        // Below API 23 on the device or in targetSdkVersion, nothing is requested and the move to
        // SplashActivity is scheduled at once. If the version lookup fails, targetSdkVersion stays
        // 0, which also takes this path.
        if (sdkInt >= Build.VERSION_CODES.M) {
            Log.d(PREV, "sdkVersion=" + targetSdkVersion + " --- M=" + Build.VERSION_CODES.M);
            if (targetSdkVersion >= Build.VERSION_CODES.M) {
                // Earlier denials are stored in a preferences file named by AdConfig.PACKAGE_NAME,
                // under keys formed as permission name plus "Denied".
                SharedPreferences sharedPreferences = getSharedPreferences(AdConfig.PACKAGE_NAME, MODE_PRIVATE);
                // The loop walks backwards, so removing by index never skips the next entry.
                for(int i = permissions.size() - 1; i >= 0; --i) {
                    Log.d(PREV, permissions.get(i) + " - " + checkSelfPermission(permissions.get(i)));
                    // A permission is dropped if it is already granted or was denied before. A
                    // denied permission is therefore never asked for again.
                    if(checkSelfPermission(permissions.get(i)) == PackageManager.PERMISSION_GRANTED ||
                            sharedPreferences.getBoolean(permissions.get(i) + permissionDeniedFlag, false)) {
                        permissions.remove(i);
                    }

                }

                if(permissions.size() > 0) {
                    String[] requestPermissions = permissions.toArray(new String[]{});
                    // Request code 1 is the code onRequestPermissionsResult checks for. The
                    // delayed jump is scheduled there, which is why this branch returns.
                    requestPermissions(requestPermissions, 1);
                    return;
                }
            }
        }
        sendMessage(CONSENT_MSG_TYPE, NEXT_ACTIVITY_DELAY_MS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String permissionDeniedFlag = "Denied";
        // Each returned permission's denied flag is saved, true for denied and false for granted.
        // After that, the move to SplashActivity is scheduled whatever the outcome.
        if(requestCode == 1) {
            for(int i = 0; i < permissions.length; ++i) {
                SharedPreferences sharedPreferences = getSharedPreferences(AdConfig.PACKAGE_NAME, MODE_PRIVATE);
                sharedPreferences.edit().putBoolean(permissions[i] + permissionDeniedFlag, grantResults[i] == PackageManager.PERMISSION_DENIED).apply();
            }
            sendMessage(CONSENT_MSG_TYPE, NEXT_ACTIVITY_DELAY_MS);
        }
    }

    private void sdkInit() {
        // Ad SDK setup is skipped when APP_MEDIA is null or empty. The init outcome is only logged
        // and does not gate navigation.
        if(AdConfig.APP_MEDIA != null && !AdConfig.APP_MEDIA.isEmpty()) {
            VivoAdManager.getInstance().init(getApplication(), AdConfig.APP_MEDIA, new VInitCallback() {
                @Override
                public void suceess() {
                    Log.d(PREV, "VivoAd Init Success !");
                }

                @Override
                public void failed(VivoAdError vivoAdError) {
                    Log.e(PREV, "VivoAd Init Failed ! code:" + vivoAdError.getCode() + " , err:" + vivoAdError.getMsg());
                }
            });
        }

        BaseLib.init(this, "");

        // A value of 0 or below leaves hot splash disabled. A positive value is passed to the SDK
        // as the orientation, together with SPLASH_ID.
        if(AdConfig.SPLASH_HOT_ORIENTAION > 0) {
            VivoAdManager.getInstance().enableHotSplash(getApplication(), AdConfig.SPLASH_ID, AdConfig.SPLASH_HOT_ORIENTAION);
        }

        VOpenLog.setEnableLog(AdConfig.DEBUG);
    }

    /**
     * The file name is always the package name. Only the key and default vary.
     */
    private int getPreferences(String key, int defValue) {
        SharedPreferences sharedPreferences = this.getSharedPreferences(
                AdApplication.game_package_name, Context.MODE_PRIVATE);
        int value = sharedPreferences.getInt(key, defValue);
        Log.d(PREV, "Key:" + key + ", Preference value is: " + value);
        return value;
    }

    private void sendMessage(int what, int delayMillis) {
        Message message = Message.obtain();
        message.what = what;
        mHandler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * The Handler is created during activity construction without a Looper, so it binds to the
     * main thread. Only CONSENT_MSG_TYPE is acted on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CONSENT_MSG_TYPE:
                    Log.d(PREV, "CONSENT_MSG_TYPE+++++++++++");
                    toNextActivity();
                    break;
                default:
                    break;
            }
        }
    };
}
