/*
 * Stand-in for the vivo ad SDK's native express view (stubs/): a placeholder of the requested
 * width (and height, when one is given) in dp, reported shown when attached; its close control
 * reports the ad closed.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.util.StandIn;

/**
 * Builds a placeholder sized in dp from the ad params, where a height that is not positive wraps
 * content; clicking it reports a click, its top-end close control reports a close, and each attach
 * posts a show.
 */
public class VivoNativeExpressView extends FrameLayout {
    private final UnifiedVivoNativeExpressAdListener listener;
    private MediaListener mediaListener;

    VivoNativeExpressView(Context context, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        super(context);
        this.listener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        int height = params.getNativeExpressHeight() > 0
                ? Math.round(params.getNativeExpressHeight() * density) : ViewGroup.LayoutParams.WRAP_CONTENT;
        TextView content = StandIn.placeholder(context, "原生广告", Color.rgb(0x00, 0x69, 0x5C));
        content.setOnClickListener(v -> listener.onAdClick(this));
        addView(content, new LayoutParams(Math.round(params.getNativeExpressWidth() * density), height));
        TextView close = StandIn.placeholder(context, "关闭", Color.rgb(0x26, 0x32, 0x38));
        close.setOnClickListener(v -> listener.onAdClose(this));
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        StandIn.post(() -> listener.onAdShow(this));
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void destroy() {
        removeAllViews();
    }
}
