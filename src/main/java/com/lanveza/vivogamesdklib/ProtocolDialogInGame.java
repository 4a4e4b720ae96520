/*
 * Shows the privacy protocol dialog in game: the window has no title bar, the layout follows the
 * current Unity activity's orientation, the content text scrolls and the back button dismisses the
 * dialog.
 */
package com.lanveza.vivogamesdklib;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lanveza.vivogamesdklib.utils.UIUtils;
import com.unity3d.player.UnityPlayer;

public class ProtocolDialogInGame extends Dialog {
    private Context context;
    private TextView title;
    private TextView content;
    private Button backButton;

    public ProtocolDialogInGame(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is set only after requestWindowFeature, because Android requires window
        // features to be requested before setContentView. Orientation is read from
        // UnityPlayer.currentActivity, not from the context passed in.
        if(UIUtils.isLandscape(UnityPlayer.currentActivity)){
            setContentView(R.layout.dialog_protocol_landscape_ingame);
        }else{
            setContentView(R.layout.dialog_protocol_ingame);
        }

        init();
    }

    /**
     * 初始化操作
     */
    private void init() {
        title = findViewById(R.id.uniform_dialog_title);
        title.setText("隐私协议说明");
        content = findViewById(R.id.protocol_center_content);
        // ScrollingMovementMethod lets the TextView scroll its own text without a ScrollView.
        content.setMovementMethod(ScrollingMovementMethod.getInstance());

        backButton = findViewById(R.id.base_backBtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
