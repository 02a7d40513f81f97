/*
 * Exposes fifteen Xn accessors on the captured target through one Function0 class; each invoke
 * calls the chosen accessor again, so nothing is cached.
 */
package app.dispatch2;

import com.inmobi.media.Xn;

import kotlin.jvm.functions.Function0;

/** Function0 returning the result of an Xn accessor chosen by kind. */
public final class XnValueSupplier implements Function0 {
    public final Xn target;
    public final int kind;

    public XnValueSupplier(Xn target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Kind numbers do not follow the method names: for example, kind 10 calls Xn.a and kind 0
        // calls Xn.e, while 14 or any value outside 0 to 13 calls Xn.h.
        switch (kind) {
            case 0: return Xn.e(target);
            case 1: return Xn.b(target);
            case 2: return Xn.j(target);
            case 3: return Xn.n(target);
            case 4: return Xn.c(target);
            case 5: return Xn.k(target);
            case 6: return Xn.o(target);
            case 7: return Xn.l(target);
            case 8: return Xn.m(target);
            case 9: return Xn.i(target);
            case 10: return Xn.a(target);
            case 11: return Xn.f(target);
            case 12: return Xn.d(target);
            case 13: return Xn.g(target);
            default: return Xn.h(target);
        }
    }
}
