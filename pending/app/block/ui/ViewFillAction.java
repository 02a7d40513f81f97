/*
 * Wraps a deferred call that fills one LinearLayout and AutoSetText through AppBlockFragment's
 * static fillView, returning Kotlin's Unit so it fits wherever a no-argument Kotlin function is
 * expected. The owner, layout and text are fixed at construction and passed unchanged on every
 * invoke.
 */
package app.block.ui;

import android.widget.LinearLayout;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import com.syvinor.applock.appbase.view.AutoSetText;

public final class ViewFillAction implements Function0 {
    /**
     * Mode selector read in invoke; 0 takes the first branch and any other value, including
     * negatives, takes the second.
     */
    public final int switching_field;
    public final AppBlockFragment owner;
    public final LinearLayout layout;
    public final AutoSetText text;

    public ViewFillAction(final AppBlockFragment owner, final LinearLayout layout, final AutoSetText text, final int switching_field) {
        this.switching_field = switching_field;
        this.owner = owner;
        this.layout = layout;
        this.text = text;
    }

    @Override
    public final Object invoke() {
        int switching_field = this.switching_field;
        // Both modes fill the same layout and text, so the mode does not change the result.
        if (switching_field == 0) {
            // The owning fragment is passed explicitly because fillView is called statically
            // rather than on the fragment.
            AppBlockFragment.fillView(this.owner, this.layout, this.text);
            return Unit.INSTANCE;
        }
        AppBlockFragment.fillView(this.owner, this.layout, this.text);
        return Unit.INSTANCE;
    }
}
