/*
 * Hosts the Unity player and links it to the vivo union and ad SDKs. onCreate stores this activity
 * and the player view in statics, adds a LinearLayout for feed ads, starts the union SDK and
 * builds four ad helper objects. Static entry points called from the game pass work to those
 * helpers, or run native feed ad work on the UI thread. A feed ad goes through load, show and
 * close: the listener keeps the first returned response, and show picks a layout by its material
 * mode, fills it, places it in one of four corners and registers it.
 */
package com.lanveza.vivogamesdklib;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.unity3d.player.UnityPlayerActivity;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends UnityPlayerActivity {
    private static final int REQUEST_PERMISSIONS_CODE = 100;
    public static final String SPLASH_POS_ID = "23213";
    private final static String TAG = "VivoSdk";
    /**
     * Set in onCreate. Every static method dereferences it, so any static call made before
     * onCreate throws a NullPointerException.
     */
    public static MainActivity mContext;
    /**
     * The Unity player's view. It is the parent that receives mContainer.
     */
    public static FrameLayout paramFrameLayout;

    private List<String> mNeedRequestPMSList = new ArrayList<>();

    private InterstitialAd interstitialAd;
    private RewardVideoAd rewardVideoAd;
    private BannerAd bannerAd;
    private NativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        paramFrameLayout = mUnityPlayer;

        // Built here because the feed ad show and close paths call removeAllViews on it. It is
        // added as the last child of the player's FrameLayout, so its ads draw on top of the game
        // view.
        mContainer = new LinearLayout(mContext);
        paramFrameLayout.addView(mContainer);

        Log.i(TAG, "onCreate.");

        // Uses the app id and the debug flag from AdConfig.
        VivoUnionSDK.initSdk(this, AdConfig.APP_ID, AdConfig.DEBUG);

        init();
    }

    /**
     * Builds one helper per ad format. onDestroy calls destroy on all four, so they must exist
     * before the activity can be torn down.
     */
    private void init() {
        interstitialAd = new InterstitialAd();
        rewardVideoAd = new RewardVideoAd();
        bannerAd = new BannerAd();
        nativeAd = new NativeAd();
    }

    public static String getSdkType() {
        return "VIVO";
    }

    public static String getAnalysis() {
        return AdConfig.ANALYSIS;
    }

    public static String getPredefinedPackageName() {
        return AdConfig.PACKAGE_NAME;
    }

    public static String getPredefinedBluepr() {
        return AdConfig.BLUEPR;
    }

    private void requestPermission() {
        // Below API 23 the permission is granted at install, so the runtime request is skipped.
        // Request code 1 must match the check in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 with no denied entry takes the empty branch. Any other request code,
        // or any denial, shows the toast and opens this app's system settings page. An empty
        // grantResults array counts as all granted.
        if (requestCode == 1 && hasAllPermissionsGranted(grantResults)) {
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
    }

    /**
     * Returns false at the first PERMISSION_DENIED entry and true otherwise, so an empty array
     * gives true.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNoAds() {
        return AdConfig.NO_ADS;
    }

    /*
     * Banner ad
     */

    public static void showBanner(int _pos) {
        // Static bridge for the game. _pos is passed unchanged to the banner helper, which handles
        // loading and placement.
        mContext.bannerAd.show(_pos);
    }

    public static void closeBanner() {
        mContext.bannerAd.close();
    }

    /*
     * 大原生广告
     */

    public static void loadBigNativeAd(int _width, int _height) {
        // Passes the requested size to the native helper. showBigNativeAd and isBigNativeAdReady
        // then work with that same helper.
        mContext.nativeAd.load(_width, _height);
    }

    public static void showBigNativeAd(int _pos) {
        mContext.nativeAd.show(_pos);
    }

    public static void closeBigNativeAd() {
        mContext.nativeAd.close();
    }

    /**
     * Returns 1 or 0 instead of a boolean, like isVideoReady and isInterReady.
     */
    public static int isBigNativeAdReady() {
        return mContext.nativeAd.isAdReady() ? 1 : 0;
    }

    /*
     * 原生信息流
     */
    private static boolean isRegister = true;
    /**
     * Created on the first load and reused after that. Later loads call loadAd on the same
     * instance with the same listener.
     */
    private static VivoNativeAd mVivoNativeAd;
    /**
     * Set by onADLoaded and cleared by closeStreamBigNativeAd. showStreamBigNativeAd does nothing
     * while it is null.
     */
    private static NativeResponse mNativeResponse;
    /**
     * Corner index from 0 to 3. It is stored at show time and read by addNativeView.
     */
    private static int native_offset = 0;
    private static RelativeLayout mAdContainer;
    private static NativeVideoView videoView;
    /**
     * Created in onCreate. It holds at most one feed ad view at a time because each show and close
     * clears it first.
     */
    public static LinearLayout mContainer;
    public static void loadStreamBigNativeAd() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String posId = AdConfig.NATIVE_ID;

                NativeAdParams.Builder builder = new NativeAdParams.Builder(posId);

                // A builder is made on every call, but it is used only the first time, because the
                // existing instance is kept afterwards.
                if (mVivoNativeAd == null) {
                    mVivoNativeAd = new VivoNativeAd(mContext, builder.build(), mNativeAdListener);
                }

                //加载广告
                mVivoNativeAd.loadAd();
            }
        });
    }

    public static void showStreamBigNativeAd(int _native_size, int _offset) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no loaded response, the call returns without touching mContainer, so any ad
                // already shown stays in place.
                if (mNativeResponse != null) {
                    native_offset = _offset;

                    // Clears the previous ad before the new layout is inflated and added.
                    mContainer.removeAllViews();

                    // The material mode picks the layout: 4 is video, -1 is no image, 1 is three
                    // images, 2 is large image, and any other value uses the tiny image layout.
                    // For example, a response with mode 2 goes to showLargeImageAd.
                    if (mNativeResponse.getMaterialMode() == 4) {
                        showVideo();
                    } else if (mNativeResponse.getMaterialMode() == -1) {
                        showNoneImageAd();
                    } else if (mNativeResponse.getMaterialMode() == 1) {
                        showMultiImageAd();
                    } else if (mNativeResponse.getMaterialMode() == 2) {
                        showLargeImageAd();
                    } else {
                        showTinyImageAd();
                    }
                }
            }
        });
    }

    public static void closeStreamBigNativeAd() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With the response cleared, a later show does nothing until another load
                // succeeds.
                mContainer.removeAllViews();
                mNativeResponse = null;
            }
        });
    }

    /**
     * Shared by the single VivoNativeAd instance. Its callbacks only store the response or show
     * debug tips; none of them shows an ad.
     */
    private static NativeAdListener mNativeAdListener = new NativeAdListener() {
        @Override
        public void onADLoaded(List<NativeResponse> nativeResponses) {
            // Only the first response is kept. A null list, an empty list or a null first entry
            // leaves any earlier response in place and only logs and shows a debug tip.
            if (nativeResponses != null && nativeResponses.size() > 0 && nativeResponses.get(0) != null) {
                mNativeResponse = nativeResponses.get(0);
            } else {
                Log.i(TAG, "NOADReturn");
                showTip("返回广告列表为空");
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            Log.i(TAG, "onNoAD:" + adError);
            showTip("广告加载失败：" + adError);
        }

        @Override
        public void onClick(NativeResponse nativeResponse) {
            showTip("广告被点击了！");
        }

        @Override
        public void onAdShow(NativeResponse nativeResponse) {
            Log.i(TAG, "onNativeAdShow");
            showTip("onNativeAdShow");
        }
    };

    /*
     * 全屏插屏广告
     */

    public static void initInterAd() {
        // Posts an empty task to the UI thread. Loading goes through loadInterstitialAd.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public static void loadInterstitialAd() {
        mContext.interstitialAd.load();
    }

    public static void showInterstitialAd() {
        mContext.interstitialAd.show();
    }

    /*
     * 激励视频
     */

    public static void initVideo(String videoId) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
        // Logged only when AdConfig.DEBUG is set. videoId is not used.
        printStatusMsg("onCreate initVideoinitVideo.");
    }

    public static void loadVideo() {
        mContext.rewardVideoAd.loadVideo();
    }

    public static void playVideo() {
        mContext.rewardVideoAd.playVideo();
    }

    public static int isVideoReady() {
        return mContext.rewardVideoAd.isVideoReady() ? 1 : 0;
    }

    public static int isInterReady() {
        return mContext.interstitialAd.isAdReady() ? 1 : 0;
    }

    private void closeAndroidPDialog(){
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs only when txt is non-null and AdConfig.DEBUG is true.
     */
    private static void printStatusMsg(String txt) {
        if ((txt != null) && (AdConfig.DEBUG)) {
            Log.d(TAG, txt);
        }
    }

    public static void showPrivacyInGame() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built on the UI thread because a dialog must be created and shown there.
                ProtocolDialogInGame dialogInGame = new ProtocolDialogInGame(mContext);
                dialogInGame.show();
            }
        });
    }

    public static void quitGame() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The union SDK shows its own exit prompt. The activity finishes only when the
                // player confirms; cancelling leaves the game running.
                VivoUnionSDK.exit(mContext, new VivoExitCallback(){

                    @Override
                    public void onExitConfirm() {
                        mContext.finish();
                    }

                    @Override
                    public void onExitCancel() {
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases each helper's ads before the activity's own teardown in super.onDestroy.
        interstitialAd.destroy();
        rewardVideoAd.destroy();
        bannerAd.destroy();
        nativeAd.destroy();

        super.onDestroy();
    }

    /**
     * Debug-only toast. showTip2 below always shows.
     */
    protected static void showTip(String msg) {
        if (AdConfig.DEBUG) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected static void showTip2(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }


        /*
     * Privacy protocol && consent
     */

    private static final String APP_TITLE = "HEYTAP广告联盟";

    private static final String APP_DESC = "让天下没有难做的广告";

    private static final int MSG_DELAY_MS = 1000;

    private static final int PROTOCOL_MSG_TYPE = 100;

    private static final int CONSENT_MSG_TYPE = 200;

    private static final int FETCH_TIME_OUT = 3000;

    private Dialog curDialog = null;

    /**
     * Reacts only to CONSENT_MSG_TYPE, and only while the window has focus. A message that arrives
     * without focus is dropped and not retried. Returning false lets the Handler's own
     * handleMessage run as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (hasWindowFocus()) {
                Log.i(TAG, "handleMessage." + msg.what);
                switch (msg.what) {
                    case CONSENT_MSG_TYPE:
                        checkConsentStatus();
                        break;
                }
            }
            return false;
        }
    });

    /**
     * Static, so the value lasts across activity instances in the same process.
     */
    private static long last_loadBanner_time = 0;
    private static String banner_id = "";

    private void checkConsentStatus() {

    }

    /**
     * The cancel button is hidden and the OK text is replaced, so agree is the only button left.
     * agree dismisses curDialog if one is set, and setCanceledOnTouchOutside(false) stops an
     * outside touch from closing this dialog.
     */
    public void showPrivacy() {
        Log.i(TAG, "showPrivacyDialog.");
        Log.i(TAG, "Show protocol dialog.");
        ProtocolDialog dialog = new ProtocolDialog(this);
        dialog.getCancelBtn().setVisibility(View.GONE);
        dialog.getOkBtn().setText("确认");
        dialog.setCallback(new ProtocolDialog.ProtocolDialogCallback() {
            @Override
            public void agree() {
                if (curDialog != null) {
                    curDialog.dismiss();
                }
            }

            @Override
            public void cancel() {
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showConsentDialog() {
        Log.i(TAG, "Show consent dialog.");
    }

    private int getPreferences(String key, int defaultValue) {
        // Reads from the preferences file named by AdApplication.game_package_name. defaultValue
        // is returned when the key is absent.
        SharedPreferences preferences = getSharedPreferences(AdApplication.game_package_name, Context.MODE_PRIVATE);
        int result = preferences.getInt(key, defaultValue);
        Log.i(TAG, "Key:" + key + ", Preference value is: " + result);
        return result;
    }

    /**
     * Message.obtain reuses a pooled message. mHandler was created on the thread that built the
     * activity, so the message is handled on that thread's looper after delayMillis.
     */
    private void sendMessage(int what, int delayMillis) {
        Message msg = Message.obtain();
        msg.what = what;
        mHandler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Uses the system display metrics, so it needs no Context.
     */
    public static int convertDpToPixel(float dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // The scale is densityDpi divided by 160. For example, densityDpi 480 gives 3, so 10 dp
        // becomes 30 px after rounding.
        float px = dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        Log.d(TAG, "metrics.densityDpi==" + metrics.densityDpi + ",,px==" + px + ",,,dp==========="+ dp + metrics.widthPixels);
        return Math.round(px);
    }

    private static void showNoneImageAd() {
        // Inflated with a null parent. addNativeView then supplies the LinearLayout params.
        VivoNativeAdContainer vivoNativeAdContainer = (VivoNativeAdContainer) LayoutInflater.from(mContext).inflate(R.layout.layout_stream_no_image, null);
        ImageView ivIcon = vivoNativeAdContainer.findViewById(R.id.iv_icon);
        TextView tvTitle = vivoNativeAdContainer.findViewById(R.id.tv_title);
        TextView tvDesc = vivoNativeAdContainer.findViewById(R.id.tv_desc);

        tvTitle.setText(mNativeResponse.getTitle());
        tvDesc.setText(mNativeResponse.getDesc());
        Picasso.with(mContext).load(mNativeResponse.getIconUrl()).into(ivIcon);

        renderAdLogoAndTag(vivoNativeAdContainer);
        addNativeView(vivoNativeAdContainer);

        // Registered only after the view sits in mContainer. No media or click view is passed.
        mNativeResponse.registerView(vivoNativeAdContainer, null, null);
    }

    private static void showTinyImageAd() {
        VivoNativeAdContainer vivoNativeAdContainer = (VivoNativeAdContainer) LayoutInflater.from(mContext).inflate(R.layout.layout_stream_tiny_image, null);
        ImageView ivImage = vivoNativeAdContainer.findViewById(R.id.iv_image);
        TextView tvTitle = vivoNativeAdContainer.findViewById(R.id.tv_title);
        // Needs at least one image URL in the response.
        Picasso.with(mContext).load(mNativeResponse.getImgUrl().get(0)).into(ivImage);
        tvTitle.setText(mNativeResponse.getTitle());
        renderAdLogoAndTag(vivoNativeAdContainer);
        addNativeView(vivoNativeAdContainer);
        mNativeResponse.registerView(vivoNativeAdContainer, null, null);
    }

    private static void showVideo() {
        VivoNativeAdContainer vivoNativeAdContainer = (VivoNativeAdContainer) LayoutInflater.from(mContext).inflate(R.layout.layout_stream_video, null);
        // Also kept in the static videoView field.
        videoView = vivoNativeAdContainer.findViewById(R.id.nvv_video);
        Button btnInstall = vivoNativeAdContainer.findViewById(R.id.btn_install);

        TextView tvTitle = vivoNativeAdContainer.findViewById(R.id.tv_title);
        tvTitle.setText(mNativeResponse.getTitle());

        renderAdLogoAndTag(vivoNativeAdContainer);
        addNativeView(vivoNativeAdContainer);

        // The install button and the video view are passed to registration before playback starts.
        mNativeResponse.registerView(vivoNativeAdContainer, null, btnInstall, videoView);

        videoView.start();

        // The listener only logs each playback event.
        videoView.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {
                Log.v(TAG, "onVideoStart");
            }

            @Override
            public void onVideoPause() {
                Log.v(TAG, "onVideoPause");
            }

            @Override
            public void onVideoPlay() {
                Log.v(TAG, "onVideoPlay");
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                Log.v(TAG, "onVideoError");
            }

            @Override
            public void onVideoCompletion() {
                Log.v(TAG, "onVideoCompletion");
            }

            @Override
            public void onVideoCached() {
                Log.v(TAG, "onVideoCached");
            }
        });
    }

    private static void showLargeImageAd() {
        VivoNativeAdContainer adView = (VivoNativeAdContainer) LayoutInflater.from(mContext).inflate(R.layout.layout_stream_large_image, null);
        ImageView ivImage = adView.findViewById(R.id.iv_image);

        ImageView ivIcon = adView.findViewById(R.id.iv_icon);
        LinearLayout llAppInfo = adView.findViewById(R.id.ll_app_info);
        TextView tvAppTitle = adView.findViewById(R.id.tv_app_title);
        Button btnInstall = adView.findViewById(R.id.btn_install);

        TextView tvTitle = adView.findViewById(R.id.tv_title);

        // The listener removes itself on its first call, so sizing runs once, after ivImage has a
        // measured width. API 16 and later use the newer remove method.
        adView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    adView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                int bitmapWidth = mNativeResponse.getImgDimensions()[0];
                int bitmapHeight = mNativeResponse.getImgDimensions()[1];

                float imageViewWidth = ivImage.getMeasuredWidth();
                // imageViewWidth is a float, so the division keeps the fraction. A 1280x720 bitmap
                // in a 1080 px wide view gives 1080 / 1280 * 720 = 607.5, rounded to 608 px tall.
                int imageViewHeight = Math.round(imageViewWidth / bitmapWidth * bitmapHeight);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivImage.getLayoutParams();
                lp.height = imageViewHeight;
                ivImage.setLayoutParams(lp);

                // The image loads only after the height is set, and only if a URL is present.
                // noFade skips Picasso's fade-in.
                if(!mNativeResponse.getImgUrl().isEmpty()){
                    Picasso.with(mContext).load(mNativeResponse.getImgUrl().get(0)).noFade().into(ivImage);
                }

            }
        });

        // The icon loads only when its URL is non-empty.
        if (!TextUtils.isEmpty(mNativeResponse.getIconUrl())) {
            Picasso.with(mContext).load(mNativeResponse.getIconUrl()).into(ivIcon);
        }

        // A web ad hides the app-info row and uses the plain title. Other types show the app
        // title, and an RPK ad also hides the install button.
        if (mNativeResponse.getAdType() == VAdType.AD_WEBSITE) {
            llAppInfo.setVisibility(View.GONE);
            tvTitle.setText(mNativeResponse.getTitle());
        } else {
            tvTitle.setVisibility(View.GONE);
            tvAppTitle.setText(mNativeResponse.getTitle());

            if (mNativeResponse.getAdType() == VAdType.AD_RPK) {
                btnInstall.setVisibility(View.GONE);
            } else {
                setButton(btnInstall);
            }
        }

        renderAdLogoAndTag(adView);
        addNativeView(adView);

        // isRegister starts as true and is not reassigned here, so the install button is passed to
        // registerView.
        if (isRegister) {
            mNativeResponse.registerView(adView, null, btnInstall);
        } else {
            mNativeResponse.registerView(adView, null, null);
        }

    }


    private static void showMultiImageAd() {
        VivoNativeAdContainer adView = (VivoNativeAdContainer) LayoutInflater.from(mContext).inflate(R.layout.layout_stream_multi_image, null);
        LinearLayout llMultiImage = adView.findViewById(R.id.ll_multi_image);
        ImageView ivImage = adView.findViewById(R.id.iv_image);
        ImageView ivImage1 = adView.findViewById(R.id.iv_image1);
        ImageView ivImage2 = adView.findViewById(R.id.iv_image2);

        LinearLayout llAppInfo = adView.findViewById(R.id.ll_app_info);
        TextView tvAppTitle = adView.findViewById(R.id.tv_app_title);
        Button btnInstall = adView.findViewById(R.id.btn_install);

        adView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    adView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // Reads the first image's dimensions and applies the result to all three image
                // views.
                int bitmapWidth = mNativeResponse.getImgDimensions()[0];
                int bitmapHeight = mNativeResponse.getImgDimensions()[1];

                int layoutWidth = llMultiImage.getMeasuredWidth();
                // The three images share the row width minus 2 dp. For example, a 1000 px row at
                // density 3 gives (1000 - 6) / 3 = 331 px each. A 300x200 bitmap then gives a
                // ratio of 331/300 and a height of round(200 * 1.1033) = 221 px.
                int adImageWidth = (layoutWidth - dp2px(mContext, 2)) / 3;
                float ratio = (float) adImageWidth / bitmapWidth;
                int adImageHeight = Math.round(bitmapHeight * ratio);

                LinearLayout.LayoutParams adLayoutParams = (LinearLayout.LayoutParams) ivImage.getLayoutParams();
                adLayoutParams.width = adImageWidth;
                adLayoutParams.height = adImageHeight;
                ivImage.setLayoutParams(adLayoutParams);

                LinearLayout.LayoutParams adLayoutParams1 = (LinearLayout.LayoutParams) ivImage1.getLayoutParams();
                adLayoutParams1.width = adImageWidth;
                adLayoutParams1.height = adImageHeight;
                ivImage1.setLayoutParams(adLayoutParams1);

                LinearLayout.LayoutParams adLayoutParams2 = (LinearLayout.LayoutParams) ivImage2.getLayoutParams();
                adLayoutParams2.width = adImageWidth;
                adLayoutParams2.height = adImageHeight;
                ivImage2.setLayoutParams(adLayoutParams2);

                // Needs at least three image URLs in the response.
                Picasso.with(mContext).load(mNativeResponse.getImgUrl().get(0)).noFade().into(ivImage);
                Picasso.with(mContext).load(mNativeResponse.getImgUrl().get(1)).noFade().into(ivImage1);
                Picasso.with(mContext).load(mNativeResponse.getImgUrl().get(2)).noFade().into(ivImage2);
            }
        });

        // A web ad hides the app-info row. An RPK ad hides the install button; other types style
        // it with setButton.
        if (mNativeResponse.getAdType() == VAdType.AD_WEBSITE) {
            llAppInfo.setVisibility(View.GONE);
        } else {
            tvAppTitle.setText(mNativeResponse.getTitle());

            if (mNativeResponse.getAdType() == VAdType.AD_RPK) {
                btnInstall.setVisibility(View.GONE);
            } else {
                setButton(btnInstall);
            }
        }

        renderAdLogoAndTag(adView);
        addNativeView(adView);

        // Uses the same registration choice as showLargeImageAd.
        if (isRegister) {
            mNativeResponse.registerView(adView, null, btnInstall);
        } else {
            mNativeResponse.registerView(adView, null, null);
        }
    }

    private static void addNativeView(View _view) {
        // WRAP_CONTENT lets the ad keep its inflated size, and the container's gravity then places
        // it in a corner.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        _view.setLayoutParams(layoutParams);
        // Offset 0 is top right, 1 top left, 2 bottom right and 3 bottom left. Any other value
        // keeps whatever gravity the container had before.
        if (native_offset == 0) {
            mContainer.setGravity(Gravity.RIGHT | Gravity.TOP);
        } else if (native_offset == 1) {
            mContainer.setGravity(Gravity.LEFT | Gravity.TOP);
        } else if (native_offset == 2) {
            mContainer.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
        } else if (native_offset == 3) {
            mContainer.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        }

        mContainer.addView(_view);
    }

    public static int dp2px(Context context, float dpVal) {
        // Uses the given context's display metrics, unlike convertDpToPixel. The cast truncates,
        // so 2 dp at density 2.625 gives 5 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, context.getResources().getDisplayMetrics());
    }

    private static void setButton(Button btn_adInstall) {
        // Status 0 gets the install background, 1 the open background, and any other value the
        // detail background.
        switch (mNativeResponse.getAPPStatus()) {
            case 0:
                btn_adInstall.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_install_btn));
                break;
            case 1:
                btn_adInstall.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_open_btn));
                break;
            default:
                btn_adInstall.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_detail_btn));
                break;
        }
    }

    private static void renderAdLogoAndTag(View adView) {
        ImageView ivAdMarkLogo = adView.findViewById(R.id.iv_ad_mark_logo);
        TextView tvAdMarkText = adView.findViewById(R.id.tv_ad_mark_text);

        // Priority order: the logo bitmap, then the mark image URL, then the mark text, then the
        // ad tag, then the fixed fallback label. Exactly one of the logo view or the text view is
        // left visible.
        if (mNativeResponse.getAdLogo() != null) {
            ivAdMarkLogo.setVisibility(View.VISIBLE);
            tvAdMarkText.setVisibility(View.GONE);
            ivAdMarkLogo.setImageBitmap(mNativeResponse.getAdLogo());
        } else if (!TextUtils.isEmpty(mNativeResponse.getAdMarkUrl())) {
            ivAdMarkLogo.setVisibility(View.VISIBLE);
            tvAdMarkText.setVisibility(View.GONE);
            Picasso.with(mContext).load(mNativeResponse.getAdMarkUrl()).into(ivAdMarkLogo);
        } else {
            String adMark;
            if (!TextUtils.isEmpty(mNativeResponse.getAdMarkText())) {
                adMark = mNativeResponse.getAdMarkText();
            } else if (!TextUtils.isEmpty(mNativeResponse.getAdTag())) {
                adMark = mNativeResponse.getAdTag();
            } else {
                adMark = "广告";
            }

            tvAdMarkText.setVisibility(View.VISIBLE);
            ivAdMarkLogo.setVisibility(View.GONE);
            tvAdMarkText.setText(adMark);
        }
    }

}
