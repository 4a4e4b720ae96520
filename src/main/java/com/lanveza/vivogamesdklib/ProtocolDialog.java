/*
 * Builds a modal privacy-notice dialog and wires its two buttons in init(). The content view is
 * chosen once, at construction, from the screen orientation at that moment. Callers reach the
 * buttons through the getters to relabel or hide them, and install a listener with setCallback.
 * Without a listener, a click only dismisses.
 */
package com.lanveza.vivogamesdklib;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lanveza.vivogamesdklib.utils.UIUtils;

/**
 * Privacy notice with agree and disagree buttons. The views are built in the constructor, so
 * callers can change the buttons before show(). A button closes the dialog, then calls the
 * callback.
 */
public class ProtocolDialog extends Dialog {
    private TextView content;
    private Button okBtn;
    private Button cancelBtn;
    private ProtocolDialogCallback callback;

    public interface ProtocolDialogCallback {
        void agree();

        void cancel();
    }

    public ProtocolDialog(Context context) {
        super(context, R.style.dialog);
        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title request above must come before setContentView, because Android rejects
        // window features once content has been added. Orientation is read only here, so a dialog
        // that is open when the screen rotates keeps the layout chosen now.
        if (UIUtils.isLandscape(context)) {
            setContentView(R.layout.dialog_protocol_landscape);
        } else {
            setContentView(R.layout.dialog_protocol);
        }

        init();
    }

    /**
     * 初始化操作
     */
    private void init() {
        content = findViewById(R.id.protocol_center_content);
        // Lets a long notice scroll inside the TextView itself, with no ScrollView in the layout.
        content.setMovementMethod(ScrollingMovementMethod.getInstance());

        okBtn = findViewById(R.id.base_okBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the callback can show another dialog or finish the
                // activity with this one already closed.
                dismiss();
                if (callback != null) callback.agree();
            }
        });
        cancelBtn = findViewById(R.id.base_cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) callback.cancel();
            }
        });
    }

    public Button getOkBtn() {
        return okBtn;
    }

    public Button getCancelBtn() {
        return cancelBtn;
    }

    public void setCallback(ProtocolDialogCallback callback) {
        this.callback = callback;
    }
}
