/*
 * Gives the app's activities a common base. onCreate stores the context and then calls the
 * subclass's doInit hook. Helpers start other activities and show toasts. needStatistics lets a
 * subclass opt out of AdApplication's foreground counting.
 */
package com.lanveza.vivogamesdklib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public abstract class BaseActivity extends Activity {
    private Context ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ctx = this;

        // doInit runs after super.onCreate and after ctx is set, so subclasses can set content and
        // start activities from it.
        doInit();
    }

    protected abstract void doInit();

    protected void startActivity(Class<? extends Activity> classes) {
        startActivity(new Intent(ctx, classes));
    }

    /**
     * Shows a toast only when AdConfig.DEBUG is true. showTip2 always shows one.
     */
    protected void showTip(String msg) {
        if (AdConfig.DEBUG) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showTip2(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * AdApplication calls this on each start (true) and stop (false). Returning false keeps the
     * event out of its foreground counter.
     */
    public boolean needStatistics(boolean isOnStartCall) {
        return true;
    }
}
