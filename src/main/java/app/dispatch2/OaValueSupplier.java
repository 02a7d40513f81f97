package app.dispatch2;

import com.inmobi.media.Oa;

import kotlin.jvm.functions.Function0;

/** Function0 returning the result of an Oa accessor chosen by kind. */
public final class OaValueSupplier implements Function0 {
    public final Oa target;
    public final int kind;

    public OaValueSupplier(Oa target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            // Only kind 0 passes the fixed tag "IncompleteLogFinalizer". Any other kind calls the
            // one-argument overload.
            case 0: return Oa.a(target, "IncompleteLogFinalizer");
            default: return Oa.a(target);
        }
    }
}
