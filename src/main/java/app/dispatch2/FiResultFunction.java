/*
 * Wraps two overloads of Fi.a as one Function1; kind 0 casts the argument to qi_2 and any other
 * value casts it to Ai before the call, so the argument must match the kind.
 */
package app.dispatch2;

import com.inmobi.media.Ai;
import com.inmobi.media.Fi;
import com.inmobi.media.qi_2;

import kotlin.jvm.functions.Function1;

/** Function1 routing its argument to an Fi method chosen by kind. */
public final class FiResultFunction implements Function1 {
    public final Fi target;
    public final int kind;

    public FiResultFunction(Fi target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p) {
        switch (kind) {
            case 0: return Fi.a(target, (qi_2) p);
            default: return Fi.a(target, (Ai) p);
        }
    }
}
