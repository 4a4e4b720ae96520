/*
 * Shows a short toast only when AdConfig.DEBUG is true; otherwise it does nothing.
 */
package com.lanveza.vivogamesdklib.utils;

import android.content.Context;
import android.widget.Toast;

import com.lanveza.vivogamesdklib.AdConfig;

public class TToast {
	public static void show(Context context, String toastStr) {
		if (AdConfig.DEBUG) {
			Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
		}
	}
}
