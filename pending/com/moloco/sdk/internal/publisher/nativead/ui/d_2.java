/*
 * Click listener whose variant code picks the action. Codes 0 and 1 pass the stored function and
 * the clicked view to helpers. Every other code runs the function directly and ignores the view.
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import android.view.View;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.o0_2;

import app.block.ui.ConfirmDialog;

import kotlin.jvm.functions.Function0;

public final class d_2 implements View.OnClickListener {
    public final Function0 b;
    // Selects which of the merged lambdas runs.
    public final int a;

    /**
     * The variant comes first here, unlike sibling merged-lambda classes that take their captured
     * value first, so check the order at call sites.
     */
    public d_2(int variant, Function0 action) {
        this.a = variant;
        this.b = action;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Any return value of b is dropped because onClick is void. Codes 4 and above, including
        // out-of-range values, all end in the same plain invoke.
        switch (this.a) {
            case 0:
                g_2.a(this.b, view);
                return;
            case 1:
                o0_2.a(this.b, view);
                return;
            case 2: {
                ConfirmDialog.Companion companion = ConfirmDialog.Companion;
                this.b.invoke();
                return;
            }
            case 3: {
                ConfirmDialog.Companion companion = ConfirmDialog.Companion;
                this.b.invoke();
                return;
            }
            case 4:
                this.b.invoke();
                return;
            case 5:
                this.b.invoke();
                return;
            default:
                this.b.invoke();
                return;
        }
    }
}
