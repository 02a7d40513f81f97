/*
 * Turns two boolean tests against the captured Set into Function1 predicates: kind 0 casts the
 * argument to wl_2 and calls Ml.a, any other kind casts it to N4 and calls Zi.a, and the boolean
 * result is boxed for return.
 */
package app.dispatch2;

import com.inmobi.media.Ml;
import com.inmobi.media.N4;
import com.inmobi.media.Zi;
import com.inmobi.media.wl_2;

import java.util.Set;

import kotlin.jvm.functions.Function1;

/** Function1 returning a boolean test of its argument against the captured set. */
public final class SetPredicate implements Function1 {
    public final Set set;
    public final int kind;

    public SetPredicate(Set set, int kind) {
        this.kind = kind;
        this.set = set;
    }

    @Override
    public final Object invoke(Object p) {
        boolean result;
        switch (kind) {
            case 0: result = Ml.a(set, (wl_2) p); break;
            default: result = Zi.a(set, (N4) p); break;
        }
        return result;
    }
}
