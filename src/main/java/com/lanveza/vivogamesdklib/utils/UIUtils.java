package com.lanveza.vivogamesdklib.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class UIUtils {
	public static boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * The screen's shorter side in px, so a banner fits across in either orientation.
	 */
	public static int getBannerWidthInPx(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return Math.min(metrics.widthPixels, metrics.heightPixels);
	}

	/**
	 * The screen's shorter side in dp.
	 */
	public static int getNativeWidthInDp(Context context) {
		return Math.round(getBannerWidthInPx(context) / context.getResources().getDisplayMetrics().density);
	}
}
