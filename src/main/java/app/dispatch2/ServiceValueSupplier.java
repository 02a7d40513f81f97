/*
 * Gathers thirty zero-argument static accessors from many classes behind a single Function0 class
 * that holds only a kind and no other state. invoke calls the chosen accessor again on every call
 * and returns whatever it yields.
 */
package app.dispatch2;

import com.inmobi.media.Pl;
import com.inmobi.media.Qq;
import com.inmobi.media.Sq;
import com.inmobi.media.T9;
import com.inmobi.media.Ti;
import com.inmobi.media.Vj;
import com.inmobi.media.X3;
import com.inmobi.media.Y5;
import com.inmobi.media.Zg;
import com.inmobi.media.bm_2;
import com.inmobi.media.ha_2;
import com.inmobi.media.hi_2;
import com.inmobi.media.i3_2;
import com.inmobi.media.jm;
import com.inmobi.media.l5_2;
import com.inmobi.media.mk_2;
import com.inmobi.media.pi_2;
import com.inmobi.media.y7_2;

import kotlin.jvm.functions.Function0;

/** Function0 returning the value of a static accessor chosen by kind. */
public final class ServiceValueSupplier implements Function0 {
    /**
     * Selects the accessor: values 0 to 28 each match a case, and 29 or any other value, including
     * negatives, takes y7_2.c.
     */
    public final int kind;

    public ServiceValueSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return Pl.j();
            case 1: return Qq.a();
            case 2: return Sq.a();
            case 3: return T9.a();
            case 4: return T9.c();
            case 5: return Ti.a();
            case 6: return Vj.a();
            case 7: return X3.b();
            // Y5 supplies six accessors across kinds 8 to 13 in the order C, c, a, D, d, b, so
            // these kind numbers do not follow the method names.
            case 8: return Y5.C();
            case 9: return Y5.c();
            case 10: return Y5.a();
            case 11: return Y5.D();
            case 12: return Y5.d();
            case 13: return Y5.b();
            case 14: return Zg.c();
            case 15: return Zg.b();
            case 16: return Zg.a();
            case 17: return bm_2.a();
            case 18: return com.inmobi.media.e_2.a();
            case 19: return ha_2.b();
            case 20: return hi_2.a();
            case 21: return hi_2.g();
            case 22: return i3_2.b();
            case 23: return jm.c();
            case 24: return l5_2.b();
            case 25: return mk_2.a();
            case 26: return pi_2.c();
            // Kinds 27 and 28 and the default all read from y7_2, through f, a and c respectively.
            case 27: return y7_2.f();
            case 28: return y7_2.a();
            default: return y7_2.c();
        }
    }
}
