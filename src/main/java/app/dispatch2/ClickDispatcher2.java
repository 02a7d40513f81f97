/*
 * Lets one listener class serve two click handlers on the same bf_2 target: the kind fixed at
 * construction decides whether each click reaches bf_2.a (kind 0) or bf_2.b (any other value).
 */
package app.dispatch2;

import android.view.View;

import com.inmobi.media.bf_2;

/** OnClickListener forwarding to a bf_2 handler chosen by kind. */
public final class ClickDispatcher2 implements View.OnClickListener {
    public final bf_2 target;
    public final int kind;

    public ClickDispatcher2(bf_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View p1) {
        switch (kind) {
            case 0: bf_2.a(target, p1); break;
            default: bf_2.b(target, p1); break;
        }
    }
}
