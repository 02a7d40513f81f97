/*
 * Click handler for bottom sheet buttons, with the behavior chosen by variant. Variants 0 and 1
 * run the action and close the sheet only when it returns true, so the sheet stays open on false.
 * Variant 2 saves the REPLACE output mode and any other variant saves KEEP_BOTH. Both of those
 * close the sheet and then run the action.
 */
package com.syvinor.applock.appcommon.backup;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.syvinor.applock.feature.bratelin.ShrinkOutputMode;
import com.syvinor.applock.feature.bratelin.BrateLinPrefs;

import kotlin.jvm.functions.Function0;

public final class BottomSheetActionClickListener implements View.OnClickListener {
    public final int variant;
    public final BottomSheetDialog sheet;
    public final Function0 action;

    public BottomSheetActionClickListener(BottomSheetDialog sheet, Function0 actionCallback, int variant) {
        this.variant = variant;
        this.sheet = sheet;
        this.action = actionCallback;
    }

    /**
     * Same fields as the other constructor; argument order does not change the behavior, only
     * variant does.
     */
    public BottomSheetActionClickListener(Function0 actionCallback, BottomSheetDialog sheet, int variant) {
        this.variant = variant;
        this.action = actionCallback;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        switch (variant) {
            case 0:
                // The action must return a Boolean; a null or non-Boolean result throws on this
                // cast and the sheet stays open.
                if ((Boolean) this.action.invoke()) {
                    this.sheet.dismiss();
                }
                return;
            case 1:
                if ((Boolean) this.action.invoke()) {
                    this.sheet.dismiss();
                }
                return;
            case 2:
                // The mode is stored before the action runs, so the action already sees the new
                // output mode.
                BrateLinPrefs.INSTANCE.setOutputMode(ShrinkOutputMode.REPLACE);
                this.sheet.dismiss();
                this.action.invoke();
                return;
            default:
                BrateLinPrefs.INSTANCE.setOutputMode(ShrinkOutputMode.KEEP_BOTH);
                this.sheet.dismiss();
                this.action.invoke();
                return;
        }
    }
}
