/*
 * Exposes eight Hd static methods through one Function1, each taking the captured Hd and the
 * argument cast to InMobiNative. Kinds map to methods in a fixed order that does not follow the
 * method names, so changing a case changes which callback a caller gets.
 */
package app.dispatch2;

import com.inmobi.ads.InMobiNative;
import com.inmobi.media.Hd;

import kotlin.jvm.functions.Function1;

/** Function1 forwarding InMobiNative to a Hd method. */
public final class HdNativeFunction implements Function1 {
    public final Hd target;
    public final int kind;

    public HdNativeFunction(Hd target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p) {
        // Values of 7 and above, and negative values, fall through to Hd.f.
        switch (kind) {
            case 0: return Hd.a(target, (InMobiNative) p);
            case 1: return Hd.g(target, (InMobiNative) p);
            case 2: return Hd.b(target, (InMobiNative) p);
            case 3: return Hd.d(target, (InMobiNative) p);
            case 4: return Hd.e(target, (InMobiNative) p);
            case 5: return Hd.c(target, (InMobiNative) p);
            case 6: return Hd.h(target, (InMobiNative) p);
            default: return Hd.f(target, (InMobiNative) p);
        }
    }
}
