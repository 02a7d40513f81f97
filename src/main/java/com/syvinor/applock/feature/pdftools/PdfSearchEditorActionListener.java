/*
 * Makes the keyboard's action key on a text field act like a tap on the btn_save view found under
 * the stored root.
 */
package com.syvinor.applock.feature.pdftools;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.view.AutoSetText;

public final class PdfSearchEditorActionListener implements TextView.OnEditorActionListener {
    public final View root;

    public PdfSearchEditorActionListener(View view) {
        this.root = view;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        AutoSetText autoSetText = (AutoSetText) this.root.findViewById(R.id.btn_save);
        // If the root has no such view, nothing happens.
        if (autoSetText != null) {
            autoSetText.performClick();
        }
        // Returns true for every action id, whether or not a button was found, so the editor
        // action counts as consumed.
        return true;
    }
}
