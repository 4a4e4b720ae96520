/*
 * Test helpers that read and drive the Robolectric UI. texts walks a view tree depth-first in
 * child order and keeps the text of each visible, non-empty TextView. dialog asks ShadowDialog for
 * the latest dialog, and click looks in that dialog's window for a view whose text matches
 * exactly, then clicks it.
 */
package com.lanveza.vivogamesdklib;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Test helper: what is on screen, as the visible texts of a view tree ("[text]" for buttons). */
final class Screen {
    private Screen() {
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The height that a layout gives the view, in dp. */
    static int heightDp(View view) {
        // Divides the layout height in pixels by the density and rounds, so 150 px at density 1.5
        // gives 100 dp; MATCH_PARENT and WRAP_CONTENT are negative constants and give no real
        // size.
        return Math.round(view.getLayoutParams().height / view.getResources().getDisplayMetrics().density);
    }

    /** The dialog shown last, or null when none is showing. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, so only a showing one counts.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static void click(Dialog dialog, String buttonText) {
        // The button must exist, since find returns null when no text matches and performClick
        // would then throw.
        find(dialog.getWindow().getDecorView(), buttonText).performClick();
    }

    private static View find(View view, String text) {
        // contentEquals needs the whole text to match, not part of it; visibility is not checked
        // here, unlike in collect.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(View view, List<String> out) {
        // A hidden or gone view drops its whole subtree, children included.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString();
            // Button is a TextView subclass, so a button reading OK is listed as "[OK]".
            out.add(view instanceof Button ? "[" + text + "]" : text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
