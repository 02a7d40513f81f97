/*
 * Adapts one stored object to Guava's Supplier; the int chosen at construction fixes, for the
 * object's whole life, whether get() hands back the object or reads a field or value from it.
 */
package androidx.media3.exoplayer;

import com.google.common.base.Supplier;

import java.util.concurrent.atomic.AtomicBoolean;

/** Supplies the held object, or a value read from it, depending on the variant. */
public final class a0_2 implements Supplier {
    /**
     * Branch selector for get(); 0 to 11 pick a case, any other value takes the default branch.
     */
    public final int a;

    public final Object b;

    public a0_2(Object object, int i) {
        this.a = i;
        this.b = object;
    }

    @Override
    public final Object get() {
        switch(this.a) {
            case 0:
                // Cases that only cast return b itself; a wrong type throws ClassCastException
                // here, not in the constructor.
                return (h1_2) this.b;
            case 1:
                return (k5.f_2) this.b;
            case 2:
                return (f5.f0_2) this.b;
            case 3:
                return (j5.u_2) this.b;
            case 4:
                return (j2_2) this.b;
            case 5:
                return ((c1_2) this.b).H;
            case 6:
                // Read on every call, so each get() sees the flag's current value, boxed as a
                // Boolean.
                return ((AtomicBoolean) this.b).get();
            case 7:
                return (com.google.android.exoplayer2.r0_2) this.b;
            case 8:
                return (com.google.android.exoplayer2.k2_2) this.b;
            case 9:
                return (hf.z_2) this.b;
            case 10:
                return (xf.f_2) this.b;
            case 11:
                return (vf.w_2) this.b;
            default:
                return ((com.google.android.exoplayer2.j0_2) this.b).z;
        }
    }
}
