package com.lanveza.vivogamesdklib;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Utils {
    /**
     * Hides the soft keyboard from the activity's window, if it has one yet.
     */
    public static void hideSoftInput(Activity activity) {
        View decorView = activity.getWindow().peekDecorView();
        if (decorView != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }
}
