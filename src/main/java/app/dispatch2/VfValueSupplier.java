/*
 * Exposes eight vf_2 accessors on the captured target through one Function0, calling the chosen
 * accessor again on each invoke instead of once.
 */
package app.dispatch2;

import com.inmobi.media.vf_2;

import kotlin.jvm.functions.Function0;

/** Function0 returning the result of a vf_2 accessor chosen by kind. */
public final class VfValueSupplier implements Function0 {
    public final vf_2 target;
    public final int kind;

    public VfValueSupplier(vf_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 6 map to g, c, e, h, b, a and f in that order; kind 7 and any other value
        // fall through to d.
        switch (kind) {
            case 0: return vf_2.g(target);
            case 1: return vf_2.c(target);
            case 2: return vf_2.e(target);
            case 3: return vf_2.h(target);
            case 4: return vf_2.b(target);
            case 5: return vf_2.a(target);
            case 6: return vf_2.f(target);
            default: return vf_2.d(target);
        }
    }
}
