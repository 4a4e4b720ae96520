/*
 * Stand-in for the vivo ad SDK's feed video view (stubs/): a view that layouts inflate; start()
 * reports the video started to the media listener, posted.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.util.StandIn;

public class NativeVideoView extends FrameLayout {
    private MediaListener mediaListener;

    public NativeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        StandIn.post(() -> {
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
        });
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }
}
