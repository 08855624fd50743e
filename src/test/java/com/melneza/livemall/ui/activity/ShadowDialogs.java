package com.melneza.livemall.ui.activity;

import android.app.Dialog;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import static com.melneza.livemall.CoreTestViews.settle;
import static com.melneza.livemall.CoreTestViews.text;

/** Test helper: taps a text in the dialog shown last. */
class ShadowDialogs {

    static void click(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView view = text(dialog.getWindow().getDecorView(), label);
        if (view == null) {
            throw new AssertionError("no \"" + label + "\" in the dialog");
        }
        view.performClick();
        settle();
    }
}
