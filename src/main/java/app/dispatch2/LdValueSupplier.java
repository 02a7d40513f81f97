/*
 * Presents five Ld accessors as Function0 values; each invoke calls the chosen accessor again on
 * the captured Ld, so no result is cached here.
 */
package app.dispatch2;

import com.inmobi.media.Ld;

import kotlin.jvm.functions.Function0;

/** Function0 returning the result of an Ld accessor chosen by kind. */
public final class LdValueSupplier implements Function0 {
    public final Ld target;
    public final int kind;

    public LdValueSupplier(Ld target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Kind 4, and any value outside 0 to 3, reaches Ld.d.
        switch (kind) {
            case 0: return Ld.c(target);
            case 1: return Ld.e(target);
            case 2: return Ld.b(target);
            case 3: return Ld.a(target);
            default: return Ld.d(target);
        }
    }
}
