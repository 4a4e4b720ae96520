/*
 * Shows a vivo splash ad and then opens MainActivity. doInit builds the ad parameters in
 * fetchSplashAd, then creates and loads the ad in loadAd with mSplashAdListener. If setup throws,
 * it goes straight to MainActivity. When no ad is available or the ad is clicked, it also goes
 * straight there. On dismissal it goes through next(), which waits if the activity is paused. The
 * canJump flag, toggled by onPause and onResume, is the state shared between the listener and the
 * lifecycle.
 */
package com.lanveza.vivogamesdklib;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;

import com.lanveza.vivogamesdklib.utils.UIUtils;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;
import com.vivo.mobilead.util.VOpenLog;

public class SplashActivity extends BaseActivity {
	private static final String TAG = "VivoSdk";
	protected SplashAdParams.Builder builder;
	protected VivoSplashAd vivoSplashAd;
	/**
	 * Cleared in onPause and set in onResume; next() navigates only when it is already true.
	 */
	public boolean canJump = false;
	/**
	 * Counts onStart calls for needStatistics.
	 */
	private int mStartedCount = 0;

	@Override
	protected void doInit() {
		try {
			fetchSplashAd(this);
			loadAd(this, mSplashAdListener);
		} catch (Exception e) {
			printStatusMsg("doInit catched a Exception !!!");
			e.printStackTrace();
			// A failure in either setup step still leaves this screen.
			toNextActivity();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		mStartedCount++;
	}

	protected void fetchSplashAd(Activity activity) {
		String splashId = AdConfig.SPLASH_ID;
		builder = new SplashAdParams.Builder(splashId);
		builder.setFetchTimeout(3000);
		builder.setAppTitle(AdConfig.SPLASH_TITLE);
		builder.setAppDesc(AdConfig.SPLASH_DES);
		printStatusMsg("fetchSplashAd");
		// The ad uses the screen's current orientation.
		if (UIUtils.isLandscape(this)) {
			builder.setSplashOrientation(Configuration.ORIENTATION_LANDSCAPE);
		} else {
			builder.setSplashOrientation(Configuration.ORIENTATION_PORTRAIT);
		}
	}

	private static void printStatusMsg(String msg) {
		if (msg != null) {
			Log.d(TAG, msg);
		}
	}

	protected void loadAd(Activity activity, SplashAdListener listener) {
		// builder is set only by fetchSplashAd, so that must run first or builder is null here.
		vivoSplashAd = new VivoSplashAd(activity, listener, builder.build());
		vivoSplashAd.loadAd();

	}

	private SplashAdListener mSplashAdListener = new SplashAdListener() {
		@Override
		public void onADDismissed() {
			VOpenLog.d(TAG, "onADDismissed");
			printStatusMsg("onADDismissed");
			showTip("广告消失");
			// Goes through next() so that a dismissal while paused waits for the next onResume.
			next();
		}

		@Override
		public void onNoAD(AdError error) {
			VOpenLog.d(TAG, "onNoAD:" + error.getErrorMsg());
			printStatusMsg("onNoAd: msg:" + error.getErrorMsg() + ",code:" + error.getErrorCode());
			showTip("没有广告：" + error.getErrorMsg());
			// Closes the ad object if it was created before leaving.
			if (vivoSplashAd != null) {
				vivoSplashAd.close();
			}
			toNextActivity();
		}

		@Override
		public void onADPresent() {
			VOpenLog.d(TAG, "onADPresent");
			printStatusMsg("onADPresent");
			showTip("广告展示成功");
		}

		@Override
		public void onADClicked() {
			VOpenLog.d(TAG, "onADClicked");
			printStatusMsg("onADClicked");
			showTip("广告被点击");
			toNextActivity();
		}
	};

	/**
	 * Paused case: canJump is false, so it becomes true and the later onResume calls next() again,
	 * which navigates. Resumed case: canJump is true, so it navigates at once.
	 */
	private void next() {
		if (canJump) {
			toNextActivity();
		} else {
			canJump = true;
		}
	}

	private void toNextActivity() {
		Intent intent = new Intent(SplashActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		canJump = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A true flag here means a dismissal arrived while paused, so navigation happens now.
		if (canJump) {
			next();
		}
		canJump = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes Back and Home so they do not take the user off the splash screen.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean needStatistics(boolean isOnStartCall) {
		if (isOnStartCall) {
			// mStartedCount counts onStart calls; a start counts only before the first start,
			// a stop until the second.
			return mStartedCount < 1;
		} else {
			return mStartedCount < 2;
		}
	}

}
